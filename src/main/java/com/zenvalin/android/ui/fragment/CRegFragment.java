/*
 * Runs the registration form: the user requests an SMS code, picks an identity from a
 * server-loaded dialog and an organization from a separate activity, and submits the form. Text
 * fields are wrapped in VText validators in initView, and checkFormat reads them in a fixed order,
 * stopping at the first error. The chosen identity and organization ids are stored as tags on
 * their TextViews, written by the dialog and by onActivityResult and read back by checkFormat. On
 * success the fragment hands control to the hosting CSignInOrUpActivity when it is one, and
 * otherwise finishes the activity.
 */
package com.zenvalin.android.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationListJson;
import com.zenvalin.android.entity.PartyIdentity;
import com.zenvalin.android.entity.vo.RegVo;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.CSelectOrganizationActivity;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CRegFragment extends CBaseFragment {
    /**
     * Set only when the host is a CSignInOrUpActivity, so every use below null-checks it before
     * calling its navigation methods.
     */
    private CSignInOrUpActivity activity;
    @ViewInject(R.id.mobile)
    EditText mobile;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.rpassword)
    EditText rpassword;
    @ViewInject(R.id.trueName)
    EditText trueName;
    @ViewInject(R.id.identificationCard)
    EditText identificationCard;
    @ViewInject(R.id.identity)
    TextView identity;
    @ViewInject(R.id.organization)
    TextView organization;

    /**
     * Source of the identity dialog; its indices line up with the dialog item array, and each
     * fetch replaces it.
     */
    List<PartyIdentity> identitys = new ArrayList<>();

    /**
     * Validator wrappers created in initView; click handlers and checkFormat query them for errors
     * and text, so they must not run before initView.
     */
    private VText vmobile;
    private VText vcode;
    private VText vpassword;
    private VText vrpassword;
    private VText vtrueName;
    private VText videntificationCard;

    public static CRegFragment newInstance() {
        CRegFragment fragment = new CRegFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.c_fragment_reg, container, false);

        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadText("用户注册");
        head_operate.setVisibility(View.INVISIBLE);

        // Only the mobile field uses the PHOEN pattern; the other five fields share the TEXT
        // pattern and differ only in the label passed for error messages.
        vmobile = VText.validate(mobile, VText.Regex.PHOEN, "手机号码");
        vcode = VText.validate(code, VText.Regex.TEXT, "验证码");
        vpassword = VText.validate(password, VText.Regex.TEXT, "密码");
        vrpassword = VText.validate(rpassword, VText.Regex.TEXT, "确认密码");
        vtrueName = VText.validate(trueName, VText.Regex.TEXT, "姓名");
        videntificationCard = VText.validate(identificationCard, VText.Regex.TEXT, "身份证号码");

    }

    /**
     * Builds a title array parallel to identitys, so the clicked index i picks both the displayed
     * title and the matching id.
     */
    private void showIdentityDialog(){
        int size = identitys.size();
        final String[] strs = new String[size];
        for (int i =0; i< size; i++){
            strs[i] = identitys.get(i).title;
        }

        new AlertDialog.Builder(getActivity()).setItems(strs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                identity.setText(strs[i]);
                // The id goes into the tag rather than the text, because checkFormat reads the tag
                // to fill identityId.
                identity.setTag(identitys.get(i).id);
            }
        }).show();
    }

    /**
     * 获取身份列表
     */
    private void getIdentity() {
        Map<String, String> params = new HashMap<>();

        showProgressDialog("正在提交数据", true);
        // Sends an empty parameter map and opens the dialog only after the list arrives, so each
        // tap on choose_identity triggers a new request.
        HttpUtil.post(params, CUrl.getPartyIdentity, new BaseParser<PartyIdentity>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<PartyIdentity> datas) {
                closeProgressDialog();
                super.pareserAll(coreDomain, datas);
                // The fetched list replaces the old one before the dialog reads it, keeping dialog
                // indices aligned with the current data.
                identitys = datas;

                showIdentityDialog();
            }
        });
    }

    private void getCode(String phone) {
        Map<String, String> params = new HashMap<>();
        // Sends the phone number together with a fixed type value of "1"; on success the server's
        // message is shown as a toast.
        params.put("phone", phone);
        params.put("type", "1");
        showProgressDialog("正在获取验证码", true);
        HttpUtil.post(params, CUrl.getMobileVerifyCode, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast is guarded, so a different host leaves activity null and the navigation
        // branches do nothing.
        if (context instanceof CSignInOrUpActivity) {
            activity = (CSignInOrUpActivity) context;
        }
    }

    @Event({R.id.head_goback, R.id.btn_sign_in, R.id.tv_forgot_pwd, R.id.tv_sign_up, R.id.choose_identity, R.id.choose_organization, R.id.btn_getcode})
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
                // The code is requested only when the mobile validator reports no error; otherwise
                // its message is shown and no request is made.
                if (vmobile.getHasError()){
                    showToastMsg(vmobile.getErrorMessage());
                }else {
                    getCode(vmobile.getText());
                }

                break;
            case R.id.choose_identity:
                getIdentity();
                break;
            case R.id.choose_organization:
                // Request code 1 must match the case in onActivityResult that reads the chosen
                // organization.
                startActivityForResult(new Intent(context, CSelectOrganizationActivity.class), 1);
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
        // A missing tag becomes an empty string, so no selection yet yields "" rather than the
        // text "null".
        String identityId = identity.getTag() == null ? "": identity.getTag()+"";
        String organizationId = organization.getTag() == null ? "": organization.getTag()+"";
        RegVo vo = new RegVo();
        vo.setIdentityId(identityId);
        vo.setOrganizationId(organizationId);

        // Checks run in order: mobile, code, password, repeat password, match, name, identity. The
        // first failure shows a toast and returns without sending anything.
        if (vmobile.getHasError()){
            showToastMsg(vmobile.getErrorMessage());
            return;
        }else{
            vo.setPhone(vmobile.getText());
        }

        if (vcode.getHasError()){
            showToastMsg(vcode.getErrorMessage());
            return;
        }else{
            vo.setCode(vcode.getText());
        }

        if (vpassword.getHasError()){
            showToastMsg(vpassword.getErrorMessage());
            return;
        }
        if (vrpassword.getHasError()){
            showToastMsg(vrpassword.getErrorMessage());
            return;
        }

        // Both fields can pass TEXT on their own and still differ; for example "abc" and "abd"
        // reach this check and stop with a mismatch toast.
        if (!vpassword.getText().equals(vrpassword.getText())){
            showToastMsg("两次密码输入不一致");
            return;
        }
        vo.setPassword(vpassword.getText());

        if (vrpassword.getHasError()){
            showToastMsg(vrpassword.getErrorMessage());
            return;
        }

        if (vtrueName.getHasError()){
            showToastMsg(vtrueName.getErrorMessage());
            return;
        }else{
            vo.setTrueName(vtrueName.getText());
        }

        // The ID card text is copied without a validator check. The organization id is also never
        // required, while an empty identity id blocks submission.
        vo.setIdCard(videntificationCard.getText());

        if (CommonUtil.isNullOrEmpty(identityId)){
            showToastMsg("请选择身份");
            return;
        }

        // Reached only when every check passed, so vo holds phone, code, password, name, ID card
        // and both ids.
        requestRegister(vo);

    }

    /**
     * 提交注册信息
     */
    private void requestRegister(RegVo vo) {

        Map<String, String> params = new HashMap<>();
        // The request body comes entirely from the fields of vo converted by
        // CommonUtil.objectToMap.
        params = CommonUtil.objectToMap(vo);

        showProgressDialog("正在注册", true);
        HttpUtil.post(params, CUrl.register, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());

                // After a successful registration the user goes to the login screen when the host
                // supports it; otherwise the host activity is closed.
                if (activity != null){
                    activity.onLogin();
                }else{
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    public void onVisableChange(boolean flag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results without extras before checking the request code.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            switch (requestCode) {
                case 1:
                    try {
                        // A null or non-OrganizationListJson extra throws inside the try and is
                        // only logged, which leaves the previous organization text and tag in
                        // place.
                        OrganizationListJson result = (OrganizationListJson) data.getSerializableExtra("data");
                        organization.setText(result.name);
                        organization.setTag(result.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
