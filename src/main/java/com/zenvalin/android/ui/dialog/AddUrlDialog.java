package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvalin.android.R;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.util.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 添加网站
 *
 */

public class AddUrlDialog extends BaseDialog {

    @ViewInject(R.id.title)
    EditText       title;
    @ViewInject(R.id.content)
    EditText       content;
    @ViewInject(R.id.send_btn)
    Button         send_btn;

    /**
     * May be null; the send button then only closes the dialog.
     */
    private OnSelectSuccess listener;

    public AddUrlDialog(Context context,OnSelectSuccess listener) {
        super(context, 0.95, 0.8);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Runs after super.onCreate so these gravity and height values are the last ones written
        // to the window attributes.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM|Gravity.CENTER;
        p.height= LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.addurl_dialog_layout;
    }

    private void initView(){
        send_btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(CommonUtil.isNullOrEmpty(title)){
                    CommonUtil.showToast(getContext(), "网站标题不能为空");
                }else if(CommonUtil.isNullOrEmpty(content)){
                    CommonUtil.showToast(getContext(), "网站url地址不能为空");
                }else{
                    String url = content.getText().toString().trim().toLowerCase();
                    if(!url.startsWith("http://") && !url.startsWith("https://")){
                        content.setText("http://"+ content.getText().toString().trim());
                    }
                    if(listener != null){
                        // The title is passed untrimmed; the URL is the trimmed, prefixed text
                        // when a prefix was added, otherwise the text exactly as typed.
                        listener.succress(title.getText().toString(),content.getText().toString());
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The Timer runs its task on a background thread after 300 ms; toggleSoftInput flips the
        // keyboard state, so it opens the keyboard only if it is hidden at that moment.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 300);
    }

    // 完成选择接口
    public interface OnSelectSuccess {
        void succress(String title,String url);
    }
}
