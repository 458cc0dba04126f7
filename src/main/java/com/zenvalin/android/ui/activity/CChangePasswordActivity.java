/*
 * Lets the user change their password: a submit tap validates the old, new and confirm fields, and
 * only when all pass posts the old and new password to the change-password endpoint. The first
 * failing check shows a toast and stops; a success shows the server message and closes the screen.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CChangePasswordActivity extends CBaseActivity {

    public static void toActivity(Context context){
        Intent intent = new Intent(context,CChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.c_fragment_changepassword_phone;
    }

    @ViewInject(R.id.oldpassword)
    EditText oldpassword;

    @ViewInject(R.id.password)
    EditText password;

    @ViewInject(R.id.rpassword)
    EditText rpassword;

    @Override
    public void initData() {

    }

    @Override
    protected void setView() {
        setHeadText("修改密码");
    }


    /**
     * sign_up is bound here but has no case in the switch, so its taps do nothing.
     */
    @Event({R.id.btn_step2, R.id.head_goback, R.id.sign_up})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                finish();
                break;
            case R.id.btn_step2:
                checkFormat2();
                break;
        }
    }

    private void checkFormat2() {
        // Emptiness checks run before the match check, so an empty field is reported before a
        // mismatch.
        if (v(oldpassword).equals("")) {
            showToastMsg("请输入旧密码");
        } else if (v(password).equals("")) {
            showToastMsg("请输入新密码");
        } else if (v(rpassword).equals("")) {
            showToastMsg("请输入确认新密码");
        } else if (!password.getText().toString().equals(rpassword
                .getText().toString())) {
            showToastMsg("两次密码输入不一致");
        } else {
            showProgressDialog("", false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("oldPassword", oldpassword.getText().toString());
            // The confirm field is sent as the new password; the match check above makes it equal
            // to the new-password field.
            params.put("newPassword", rpassword.getText().toString());
            HttpUtil.post(params, CUrl.changepassword, new BaseParser<String>() {

                @Override
                public void pareserError(CoreDomain coreDomain,
                                         String message) {
                    // On failure the screen stays open with the typed values, so the user can
                    // correct and resubmit.
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserAll(CoreDomain coreDomain, String object) {
                    closeProgressDialog();
                    showToastMsg(coreDomain.getMessage());
                    finish();
                }

            });
        }

    }

}
