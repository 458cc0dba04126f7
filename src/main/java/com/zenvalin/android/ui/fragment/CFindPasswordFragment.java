/*
 * Resets a password in two steps shown as two panels of one layout. Step 1 sends the phone and SMS
 * code to the step-one endpoint, and on success swaps the panels. Step 2 checks the new password
 * and its confirmation locally, then posts phone, code and both passwords, and on success calls
 * the host's onLogin. initView hides step 2 and installs validators on all four inputs, and the
 * @Event handler routes the back, get-code, step-1 and step-2 buttons. Step 2 reads phone and code
 * from the step-1 validators, so the values verified in step 1 are the ones sent again.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CFindPasswordFragment extends CBaseFragment {
 

    /**
     * Set only when the host is CSignInOrUpActivity; the back button and step 2's success handler
     * both use it.
     */
    private CSignInOrUpActivity activity;

    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.rpassword)
    EditText rpassword;
    @ViewInject(R.id.phone)
    EditText phone;
    /**
     * Only one of these panels is visible at a time: step 1 at start, step 2 after a successful
     * step-1 request.
     */
    @ViewInject(R.id.step1_lay)
    View step1_lay;
    @ViewInject(R.id.step2_lay)
    View step2_lay;
    /**
     * Built in initView and read by every check and request below, so they depend on initView
     * having run.
     */
    private VText v_phone, v_code, vtext_password, vtext_rpassword;

    public static CFindPasswordFragment newInstance() {
        CFindPasswordFragment fragment = new CFindPasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c_fragment_findpassword_phone, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof CSignInOrUpActivity) {
            activity = (CSignInOrUpActivity) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Hiding step 2 at start makes the user begin with the phone and code panel.
        step2_lay.setVisibility(View.GONE);
        setHeadText("找回密码");
        v_phone = VText.validate(phone,VText.Regex.PHOEN,"手机号码");
        v_code = VText.validate(code,VText.Regex.TEXT,"验证码");
        vtext_password = VText.validate(password,VText.Regex.TEXT,"密码");
        vtext_rpassword = VText.validate(rpassword,VText.Regex.TEXT,"确认密码");
    }
    @Event({R.id.head_goback,R.id.btn_step2,R.id.btn_step1,
            R.id.btn_getcode})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_step2:
                checkFormat2();
                break;
            // Only the phone is validated before asking for a code.
            case R.id.btn_getcode:
                if (v_phone.getHasError()) {
                    showToastMsg(v_phone.getErrorMessage());
                } else {
                    getCode(v_phone.getText());
                }
                break;
            case R.id.btn_step1:
                checkFormat1();

                break;
            default:
                break;

        }
    }

    private void getCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Type "2" is sent here, while the bind-phone fragment sends "3" to the same endpoint.
        params.put("type", "2");
        showProgressDialog("正在获取验证码", true);
        HttpUtil.post(params, CUrl.getMobileVerifyCode, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                // The error toast shows only the callback's message, even when a CoreDomain is
                // present.
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }
        });
    }
    private void checkFormat1(){
        // The phone is checked before the code, so at most one error toast appears per tap.
        if (v_phone.getHasError()) {
            showToastMsg(v_phone.getErrorMessage());
        } else if (v_code.getHasError()) {
            showToastMsg(v_code.getErrorMessage());
        } else {
            showProgressDialog("", false);
            Map<String, String> params = new HashMap<>();
            params.put("phone", v_phone.getText());
            params.put("code", v_code.getText());
            HttpUtil.post(params, CUrl.getpasswordStep1, new BaseParser<String>() {
                @Override
                public void pareserError(CoreDomain coreDomain, String message) {
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserAll(CoreDomain coreDomain, String object) {
                    closeProgressDialog();
                    showToastMsg(object);
                    // The panels change only on success; after an error the user stays on step 1
                    // and can retry.
                    step1_lay.setVisibility(View.GONE);
                    step2_lay.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    private void checkFormat2() {
            // The checks run in order: password, confirmation, then equality; for example "abc"
            // against "abd" passes both validators but stops at the mismatch toast with no
            // request.
            if (vtext_password.getHasError()) {
                showToastMsg(vtext_password.getErrorMessage());
            } else if (vtext_rpassword.getHasError()) {
                showToastMsg(vtext_rpassword.getErrorMessage());
            } else if (!vtext_password.getText().equals(vtext_rpassword.getText())) {
                showToastMsg("两次密码输入不一致");
            } else {
                //保存密码
                showProgressDialog("", false);
                Map<String, String> params = new HashMap<>();
                // The phone and code come from the step-1 fields, which are hidden but still hold
                // the values that step 1 accepted.
                params.put("phone", v_phone.getText());
                params.put("code", v_code.getText());
                params.put("newPassword", vtext_password.getText());
                // Both passwords are sent even though their equality was already checked locally.
                params.put("rePassword", vtext_rpassword.getText());
                HttpUtil.post(params, CUrl.getpassword, new BaseParser<String>() {
                    @Override
                    public void pareserError(CoreDomain coreDomain, String message) {
                        closeProgressDialog();
                        showToastMsg(message);
                    }

                    @Override
                    public void pareserAll(CoreDomain coreDomain, String object) {
                        closeProgressDialog();
                        showToastMsg(coreDomain.getMessage());
                        // Precondition: the host must be CSignInOrUpActivity, because activity is
                        // null for any other host.
                        activity.onLogin();

                    }
                });
            }
    }


    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }
}
