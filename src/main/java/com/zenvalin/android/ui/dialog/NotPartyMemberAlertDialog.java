/*
 * Prompt dialog that behaves like the not-logged-in prompt with its own layout: the sign-in button
 * reports onDismiss, the close image reports onClose, and each then closes the dialog.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvalin.android.R;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

public class NotPartyMemberAlertDialog extends BaseDialog{
	@ViewInject(R.id.btn_sign_in)
	Button btn_sign_in;

    /**
     * Optional; when null both buttons only close the dialog.
     */
    private OnResultListener listener;

	@Override
	protected int getContentViewId() {
		return R.layout.notpartymember_alert_dialog;
	}

    public NotPartyMemberAlertDialog(Context context,OnResultListener listener) {
		super(context, 1, 1);
        this.listener=listener;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn_sign_in.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Notifies before dismiss(), so the callback runs while the dialog is still on
                // screen.
                if(listener!=null){
                    listener.onDismiss();
                }
                dismiss();
            }
        });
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
