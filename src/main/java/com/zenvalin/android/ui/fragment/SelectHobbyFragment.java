/*
 * Lets the user pick hobbies from a server list and submits the chosen ids. initData fetches the
 * list, and addComtain turns each entry into a checkbox inside hobby_contain, tagged with its id.
 * The submit button makes checkFormat scan those checkboxes, require at least one to be checked,
 * and pass the ids to submmit. submmit posts them comma-joined and closes the hosting activity on
 * success. The activity field is set in onActivityCreated only when the context is a
 * CSignInOrUpActivity.
 */
package com.zenvalin.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.HobbyJson;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择兴趣爱好界面
 * <p/>
 * Use the {@link SelectHobbyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SelectHobbyFragment extends CBaseFragment {
    @ViewInject(R.id.hobby_contain)
    ViewGroup hobby_contain;
    /**
     * Null under any other host activity; onClick then skips the back action, and submmit falls
     * back to getActivity().
     */
    private CSignInOrUpActivity activity;

    public static SelectHobbyFragment newInstance() {
        SelectHobbyFragment fragment = new SelectHobbyFragment();
        return fragment;
    }

    /**
     * Android requires a public no-argument constructor so it can recreate the fragment after a
     * configuration change or process restart.
     */
    public SelectHobbyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_hobby, container, false);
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
        setHeadText("请选择兴趣爱好");
        // Clears any children the layout declares, so the container holds only the checkboxes
        // built from the server list.
        hobby_contain.removeAllViews();
    }

    @Override
    public void initData() {
        super.initData();
        getHobby();
    }

    private void getHobby() {
        // The dialog is opened before posting, and both parser branches close it.
        showProgressDialog("", true);
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(params, CUrl.getHobby, new BaseParser<HobbyJson>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<HobbyJson> list) {
                super.pareserAll(coreDomain, list);
                closeProgressDialog();
                addComtain(list);
            }
        });
    }

    private void addComtain(List<HobbyJson> list) {
        // Clearing first means a repeated fetch replaces the checkboxes instead of adding a second
        // set.
        hobby_contain.removeAllViews();
        for (HobbyJson hobbyJson : list) {
            // Inflated with a null parent and cast directly, so the root of hobby_check_box must
            // be a CheckBox; it is attached by addView below.
            CheckBox cb = (CheckBox) LayoutInflater.from(context).inflate(R.layout.hobby_check_box, null);
            cb.setText(hobbyJson.title);
            // The tag holds the hobby id that checkFormat reads back; boxes whose tag is null are
            // never submitted.
            cb.setTag(hobbyJson.id);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the text colour follows the checked state here; the state itself is
                    // kept by the CheckBox and read at submit time.
                    if (isChecked) {
                        buttonView.setTextColor(Color.WHITE);
                    } else {
                        buttonView.setTextColor(Color.BLACK);
                    }
                }
            });
            hobby_contain.addView(cb);
        }
    }

    /**
     * xUtils binds clicks on these three ids to this method; sign_up falls through to default and
     * does nothing.
     */
    @Event({R.id.head_goback, R.id.btn_sign_in, R.id.sign_up})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_goback://返回
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_sign_in://提交
                checkFormat();
                break;
            default:
                break;
        }

    }

    private void checkFormat() {
        List<String> selectIds = new ArrayList<>();
        for (int i = 0; i < hobby_contain.getChildCount(); i++) {
            View v = hobby_contain.getChildAt(i);
            // Children that are not CheckBoxes are skipped, so other views in the container do not
            // break the scan.
            if (v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                Object id = cb.getTag();
                if (cb.isChecked() && id != null) {
                    selectIds.add(id + "");
                }
            }
        }
        // Example: with nothing checked, the toast is shown and no request is sent; checking the
        // boxes tagged 3 and 7 gives selectIds ["3", "7"].
        if (selectIds.size() <= 0) {
            showToastMsg("请至少选择一个兴趣爱好");
        } else {
            submmit(selectIds);
        }
    }

    private void submmit(List<String> selectIds) {
        showProgressDialog("正在提交数据", false);
        Map<String, String> params = new HashMap<>();
        // The ids are joined with commas, so ["3", "7"] is posted as hobbyIds=3,7.
        params.put("hobbyIds", TextUtils.join(",", selectIds));
        HttpUtil.post(params, CUrl.perfect_details, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                super.pareserAll(coreDomain, data);
                // The server's own message is toasted before the screen closes.
                showToastMsg(coreDomain.getMessage());
                if (activity != null) {
                    activity.finish();
                } else {
                    // getActivity() is the fallback when the host is not a CSignInOrUpActivity, so
                    // the host still closes after a successful submit.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }
}
