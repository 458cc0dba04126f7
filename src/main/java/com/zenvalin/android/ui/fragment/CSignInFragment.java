/*
 * Handles password login: it checks that both fields are non-empty, posts the credentials with the
 * push client id, and on success saves the login state. It then routes the user through phone
 * binding, first-login hobby selection or the main screen. Navigation goes through the hosting
 * CSignInOrUpActivity, captured in onActivityCreated.
 */
package com.zenvalin.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvalin.android.R;
import com.zenvalin.android.tools.MessageNotifyTool;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.util.CTextUtils;
import com.zenvalin.android.util.CUrl;
import com.igexin.sdk.PushManager;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CSignInFragment extends CBaseFragment {

    /**
     * Null unless the host is a CSignInOrUpActivity. The click handler checks for null, but the
     * login success callback calls it directly.
     */
    private CSignInOrUpActivity activity;
    @ViewInject(R.id.edit_mobile)
    EditText edit_mobile;
    @ViewInject(R.id.edit_pwd)
    EditText edit_pwd;

    @ViewInject(R.id.tv_sign_up)
    TextView mSignUpTV;
    @ViewInject(R.id.tv_forgot_pwd)
    TextView mForgotPwdTV;


    public static CSignInFragment newInstance() {
        CSignInFragment fragment = new CSignInFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c_fragment_sign_in, container, false);

        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Restyles each link's existing layout text through CTextUtils.getRedBoldUnderline with
        // R.color.white, so the wording itself comes from the layout.
        mSignUpTV.setText(CTextUtils.getRedBoldUnderline(getActivity(),mSignUpTV.getText().toString(),R.color.white));
        mForgotPwdTV.setText(CTextUtils.getRedBoldUnderline(getActivity(),mForgotPwdTV.getText().toString(),R.color.white));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof CSignInOrUpActivity) {
            activity = (CSignInOrUpActivity) context;
        }
    }

    @Event({R.id.btn_sign_in, R.id.tv_forgot_pwd, R.id.tv_sign_up})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                checkFormat();
                break;

            case R.id.tv_sign_up:
                if (activity != null) {
                    activity.onSignUp();
                }
                break;
            case R.id.tv_forgot_pwd:
                if (activity != null) {
                    activity.onFindPassword();
                }
                break;

        }
    }

    /**
     * 校验表单
     */
    private void checkFormat() {
        // Both values are trimmed, so input made only of spaces counts as empty and is sent
        // without surrounding spaces.
        String mobile = edit_mobile.getText().toString().trim();
        String pwd = edit_pwd.getText().toString().trim();

        if (mobile.isEmpty()) {
            showToastMsg("帐号格式不正确");
        } else if (pwd.isEmpty()) {
            showToastMsg("密码不能为空");
        } else {
            requestSignIn(mobile, pwd);
        }
    }

    /**
     * 提交登录信息
     */
    private void requestSignIn(final String mobile, final String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("userName", mobile);
        params.put("password", pwd);
        // Includes the push SDK's client id for this device so the server can link the login to
        // it.
        params.put("ClientID", PushManager.getInstance().getClientid(context));

        showProgressDialog("正在登录", true);
        HttpUtil.post(params, CUrl.login, new BaseParser<String >() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());

                // Login state is stored before any routing branch, so the bind-mobile and hobby
                // paths also leave the user logged in.
                activity.setmIsFinish(true);
                MessageNotifyTool.setLoginMobile(mobile);
                // The user id is taken from the response envelope's extral field, not from the
                // data payload.
                MessageNotifyTool.setUid(coreDomain.getExtral());
                MessageNotifyTool.setLoginPwd(pwd);
                appContext.setIsLogin(true);

                // With empty data, routing skips the JSON checks and goes straight to the
                // main-screen step.
                if (!CommonUtil.isNullOrEmpty(data)){
                    JSONObject json = JSON.parseObject(data);

                    if (json!= null){
                        // getBooleanValue returns false for a missing key, so a response without
                        // isBindPhone also leads to phone binding.
                        if (!json.getBooleanValue("isBindPhone")){
                            //需要绑定手机
                            activity.onBindMobile();
                            return;
                        }

                        // Phone binding takes precedence. For example,
                        // {"isBindPhone":false,"isFirstLogin":true} opens only the bind screen,
                        // and {"isBindPhone":true,"isFirstLogin":true} opens hobby selection.
                        if (json.getBooleanValue("isFirstLogin")){
                            //需要选择爱好
                            activity.onSelecyHobby();
                            return;
                        }
                    }

                }

                // Starts MainActivity only if it is not already running, so returning to an
                // existing main screen does not stack a second copy.
                if (!AppContext.getInstance().isActivityRuning(MainActivity.class) && appContext.isLogin()) {
                    Intent it = new Intent(context, MainActivity.class);
                    startActivity(it);
                }

                // The sign-in host closes in both the direct and the MainActivity-launch case.
                activity.finish();

            }
        });
    }

    @Override
    public void onVisableChange(boolean flag) {

    }

}
