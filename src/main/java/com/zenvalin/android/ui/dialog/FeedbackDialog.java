/*
 * Feedback form whose header shows the feedback title with the operate icon hidden; the back icon
 * closes it and the submit button sends the text under the key "content" to CUrl.writeFeedback
 * through HttpUtil.post. A progress dialog covers the request. An error keeps the dialog open and
 * shows the returned info as a toast, while success shows the server message and closes.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;

public class FeedbackDialog extends BaseDialog {

    @ViewInject(R.id.head_title)
    protected TextView head_title;
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;
    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;
    @ViewInject(R.id.content)
    private EditText content;
    @ViewInject(R.id.submmit)
    private Button submmit;


    public FeedbackDialog(Context context) {
        super(context, 1, 1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.feedback_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText("意见反馈");
        head_operate.setVisibility(View.INVISIBLE);
    }

    private void doSubmmit() {
        // Only an exactly empty string is rejected; whitespace-only text is sent.
        if (content.getText().toString().equals("")){
            showToastMsg("意见不能为空");
        } else {
            HashMap<String,String> post = new HashMap<>();
            post.put("content",content.getText().toString());
            showProgressDialog("正在提交数据",false);
            HttpUtil.post(post,CUrl.writeFeedback,new BaseParser<String>() {

                @Override
                public void pareserError(CoreDomain coreDomain, String info) {
                    closeProgressDialog();
                    // Concatenating with "" yields a String even when info is null.
                    showToastMsg("" + info);
                }

                @Override
                public void pareserAll(CoreDomain coreDomain, String coreVo_) {
                    closeProgressDialog();
                    // The dialog closes only on success, so after an error the typed text stays
                    // for another try.
                    showToastMsg(coreDomain.getMessage());
                    dismiss();
                }
            });
        }
    }

    /**
     * xUtils binds both view ids to this private method through the annotation.
     */
    @Event({ R.id.head_goback,R.id.submmit})
    private void onClick(View view) {
        switch(view.getId()) {
            case R.id.head_goback:
                dismiss();
                break;
            case R.id.submmit:
                doSubmmit();
            default:
                break;
        }
    }
}
