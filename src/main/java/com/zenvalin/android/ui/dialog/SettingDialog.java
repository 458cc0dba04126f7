/*
 * Settings dialog that shows the message-notification switch, the cache size, the app version and
 * a logout button that is visible only when a user is logged in. Values are read once in onCreate,
 * and xUtils routes clicks on the listed ids to onClick. onClick toggles the notification state
 * and redraws its icon, clears the cache, logs out, or closes the dialog.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.tools.MessageNotifyTool;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.AppContext;
import core.activity.BaseDialog;

public class SettingDialog extends BaseDialog {
    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;
    @ViewInject(R.id.head_title)
    protected TextView head_title;
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;
    @ViewInject(R.id.notice_volice)
    private ImageView notice_volice;
    @ViewInject(R.id.content)
    private EditText content;
    @ViewInject(R.id.cache_size)
    TextView cache_size;
    @ViewInject(R.id.version)
    TextView version;
    @ViewInject(R.id.btn_login_out)
    View btn_login_out;
    public SettingDialog(Context context) {
        super(context, 1, 1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon mirrors the stored state with the same mapping that onClick uses after a
        // toggle.
        notice_volice.setImageResource(MessageNotifyTool.getMessageState() ? R.drawable.check_btn_open : R.drawable.check_btn_close);
        // The size from AppContext is shown with an "M" suffix.
        cache_size.setText(AppContext.getInstance().getCacheSize() + "M");
        version.setText(AppContext.getInstance().getVersionName());
        head_title.setText("设置");
        head_operate.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        btn_login_out.setVisibility(AppContext.getInstance().isLogin()?View.VISIBLE:View.INVISIBLE);
    }

    @Event({R.id.head_goback, R.id.notice_volice, R.id.clear_cache,R.id.btn_login_out})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                dismiss();
                break;
            case R.id.notice_volice:
                // The state is flipped and then read back, so the icon shows whatever
                // MessageNotifyTool actually stored.
                MessageNotifyTool.changeMessageState(!MessageNotifyTool.getMessageState());
                notice_volice.setImageResource(MessageNotifyTool.getMessageState() ? R.drawable.check_btn_open : R.drawable.check_btn_close);
                break;
            case R.id.clear_cache:
                AppContext.getInstance().clearCache();
                showToastMsg("清除缓存成功");
                break;
            case R.id.btn_login_out:
                // The dialog closes right after logging out.
                AppContext.getInstance().loginOut();
                dismiss();
                break;
            default:
                break;
        }
    }
}
