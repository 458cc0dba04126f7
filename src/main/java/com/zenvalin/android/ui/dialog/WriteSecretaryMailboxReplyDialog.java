/*
 * Same bottom-anchored text input dialog used for a reply: a live trimmed-length counter, and a
 * send button that turns red at minLength. Send checks the trimmed length again, passes the
 * untrimmed text to the callback and closes the dialog. Cancel just closes it. Showing the dialog
 * toggles the keyboard after 300 ms on a Timer thread.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalin.android.R;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class WriteSecretaryMailboxReplyDialog extends BaseDialog {
    @ViewInject(R.id.send_btn)
    Button send_btn;
    @ViewInject(R.id.cancle_btn)
    Button cancle_btn;
    @ViewInject(R.id.size_tv)
    TextView size_tv;
    @ViewInject(R.id.message)
    EditText message;

    /**
     * May be null; a valid send then only closes the dialog.
     */
    private OnSelectSuccess listener;
    private String hint;
    /**
     * Minimum trimmed length for sending; 10 unless the four-argument constructor supplies another
     * value.
     */
    private int minLength=10;
    public WriteSecretaryMailboxReplyDialog(Context context, String hint, OnSelectSuccess listener) {
        super(context, 0.95, 0.8);
        this.listener=listener;
        this.hint=hint;
    }
    public WriteSecretaryMailboxReplyDialog(Context context, String hint, OnSelectSuccess listener, int minLength) {
        super(context, 0.95, 0.8);
        this.listener=listener;
        this.hint=hint;
        this.minLength=minLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default hint is set inside initView, so the caller's hint set afterwards takes
        // priority when it is non-null.
        initView();
        //窗口贴底显示，高度自适应
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Places the window at the bottom center with height wrapping its content.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        if (hint!=null) {
            message.setHint(hint);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.writecomment_dialog_layout;
    }

    private void initView(){
        message.setHint("说点什么吧");

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with minLength 5, " hi " trims to 2 characters, so the toast reports
                // the limit and the dialog stays open.
                if(message.getText().toString().trim().length()<minLength){
                    showToastMsg("字数不能少于"+minLength+"个字符");
                }else{
                    if(listener!=null){
                        // The callback gets the text as typed, including surrounding spaces.
                        listener.succress(message.getText().toString());
                    }
                    dismiss();
                }

            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter and the button color both use the trimmed length; the color is only
                // a hint, and the click handler decides.
                size_tv.setText(s.toString().trim().length()+"");
                if(s.toString().trim().length()>=minLength){
                    send_btn.setBackgroundResource(R.drawable.btn_red_selector);
                }else{
                    send_btn.setBackgroundResource(R.color.darkgray);
                }
            }
        };
        message.addTextChangedListener(watcher);

    }

    @Override
    public void show() {
        super.show();
        // The 300 ms delay lets the window appear before the keyboard is toggled from the Timer
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // A toggle hides the keyboard if it is already visible when the task runs.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }
    /**
     * Receives the reply text after the length check passes.
     */
    public  interface  OnSelectSuccess{
        void succress(String comment);
    }
}
