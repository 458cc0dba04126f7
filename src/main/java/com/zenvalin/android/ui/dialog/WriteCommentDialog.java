/*
 * Input dialog anchored to the bottom of the screen for writing a comment, with a live count of
 * trimmed characters. The send button turns red once the trimmed length reaches minLength. On
 * click the length is checked again, and the untrimmed text goes to the callback before the dialog
 * closes. Showing the dialog toggles the soft keyboard after a short delay.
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

public class WriteCommentDialog extends BaseDialog {
    @ViewInject(R.id.send_btn)
    Button send_btn;
    @ViewInject(R.id.cancle_btn)
    Button cancle_btn;
    @ViewInject(R.id.size_tv)
    TextView size_tv;
    @ViewInject(R.id.message)
    EditText message;

    /**
     * May be null; sending then just closes the dialog.
     */
    private OnSelectSuccess listener;
    private String hint;
    /**
     * Minimum trimmed length for sending; 10 unless the four-argument constructor gives another
     * value.
     */
    private int minLength=10;
    public WriteCommentDialog(Context context,  String hint,OnSelectSuccess listener) {
        super(context, 0.95, 0.8);
        this.listener=listener;
        this.hint=hint;
    }
    public WriteCommentDialog(Context context,  String hint,OnSelectSuccess listener,int minLength) {
        super(context, 0.95, 0.8);
        this.listener=listener;
        this.hint=hint;
        this.minLength=minLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the default hint first, so a non-null caller hint set below replaces it.
        initView();
        //窗口贴底显示，高度自适应
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        // Anchors the window to the bottom center and lets its height follow the content.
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
                // Example: "  abc  " trims to 3 characters, which is below 10, so a toast is shown
                // and nothing is sent.
                if(message.getText().toString().trim().length()<minLength){
                    showToastMsg("字数不能少于"+minLength+"个字符");
                }else{
                    if(listener!=null){
                        // The untrimmed text is passed on, even though only the trimmed length was
                        // checked.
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
                // Only the background changes; the button stays clickable, and onClick enforces
                // the limit.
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
        // Keyboard is toggled 300 ms after showing, on the Timer thread, giving the window time to
        // appear first; the timer then ends its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // toggleSoftInput flips the keyboard's visibility, so it hides a keyboard that is
                // already showing.
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 300);
    }
    /**
     * Receives the comment text when send passes the length check.
     */
    public  interface  OnSelectSuccess{
        void succress(String comment);
    }
}
