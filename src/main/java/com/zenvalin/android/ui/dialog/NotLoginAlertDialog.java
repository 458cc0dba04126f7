/*
 * Sign-in prompt dialog: the sign-in button reports onDismiss and the close image reports onClose
 * to the optional listener, and both then close the dialog.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvalin.android.R;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

public class NotLoginAlertDialog extends BaseDialog{
    @ViewInject(R.id.btn_sign_in)
    Button btn_sign_in;

    private final OnResultListener listener;

    @Override
    protected int getContentViewId() {
        return R.layout.notlogin_alert_dialog;
    }

    public NotLoginAlertDialog(Context context,OnResultListener listener) {
        super(context, 1, 1);
        this.listener=listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn_sign_in.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The listener runs before dismiss(), so it is called while the dialog is still
                // showing; with a null listener the button only closes it.
                if(listener!=null){
                    listener.onDismiss();
                }
                dismiss();
            }
        });
        // The close image is looked up with findViewById rather than injected like the sign-in
        // button.
        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onClose();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnResultListener{
        void onDismiss();
        void onClose();
    }
}
