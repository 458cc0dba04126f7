/*
 * Binds a phone number on first login: the user asks for an SMS code, then submits the phone and
 * code. initView installs VText validators on the two inputs, and the xUtils @Event handler routes
 * the back, get-code and sign-in buttons. getCode asks the verify-code endpoint for a code, and
 * requestBindMobile posts phone and code to the bind endpoint and closes the host activity on
 * success. Each request opens a progress dialog that both of its callbacks close.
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

public class CBindMobileFragment extends CBaseFragment {
 

    /**
     * Set only when the host is CSignInOrUpActivity; otherwise the back button does nothing.
     */
    private CSignInOrUpActivity activity;

    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.phone)
    EditText phone;
    /**
     * Created in initView; the click handler and checkFormat read them, so they depend on initView
     * having run.
     */
    private VText v_phone, v_code;

    public static CBindMobileFragment newInstance() {
        CBindMobileFragment fragment = new CBindMobileFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c_fragment_bind_phone, container, false);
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
        setHeadText("第一次登录请绑定手机号码");
        // The third argument is the field label handed to VText along with the input and its
        // regex.
        v_phone = VText.validate(phone,VText.Regex.PHOEN,"手机号码");
        v_code = VText.validate(code,VText.Regex.TEXT,"验证码");
    }
    @Event({R.id.head_goback,R.id.btn_sign_in,
            R.id.btn_getcode})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_sign_in:
                checkFormat();
                break;
            case R.id.btn_getcode:
                // Only the phone is checked before asking for a code; the code field may still be
                // empty.
                if (v_phone.getHasError()) {
                    showToastMsg(v_phone.getErrorMessage());
                } else {
                    getCode(v_phone.getText());
                }
                break;
            default:
                break;

        }
    }

    private void getCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // This fragment sends type "3", where the password-reset fragment sends "2" to the same
        // endpoint.
        params.put("type", "3");
        showProgressDialog("正在获取验证码", true);
        HttpUtil.post(params, CUrl.getMobileVerifyCode, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                // Falls back to the callback's own message when no CoreDomain was parsed.
                showToastMsg(coreDomain != null ? coreDomain.getMessage() : message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                closeProgressDialog();
                // The success toast shows the server message carried in coreDomain.
                showToastMsg(coreDomain.getMessage());
            }
        });
    }

    private void checkFormat(){
        // Fields are checked in order, phone then code, so only the first failing field's error is
        // shown.
        if (v_phone.getHasError()) {
            showToastMsg(v_phone.getErrorMessage());
        } else if (v_code.getHasError()) {
            showToastMsg(v_code.getErrorMessage());
        } else {
            requestBindMobile(v_phone.getText(),v_code.getText());
        }
    }
    private void requestBindMobile(String mobile, String code) {
        showProgressDialog("", false);
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("code", code);
        HttpUtil.post(params, CUrl.bindMobile, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                closeProgressDialog();
                // On success the toast shows the returned string, and the whole host activity is
                // finished, not just this fragment.
                showToastMsg(object);
                getActivity().finish();
            }
        });
    }
    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }
}
