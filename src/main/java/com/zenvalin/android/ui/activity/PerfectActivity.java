/*
 * Profile screen that first shows the user detail cached in CAppContext, then reloads it from the
 * usercenter endpoint. Tapping an editable field opens a text, list, date or hobby dialog. The
 * result goes to save, which posts a single key/value pair to perfect_details. On success, save
 * calls initData again, so both the views and the shared cached copy are refreshed from the server
 * instead of being patched locally.
 */
package com.zenvalin.android.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.UserdetailJson;
import com.zenvalin.android.table.Age;
import com.zenvalin.android.table.EntityBase;
import com.zenvalin.android.table.Sex;
import com.zenvalin.android.ui.CAppContext;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.SelectDateDialog;
import com.zenvalin.android.ui.dialog.SelectDialog;
import com.zenvalin.android.ui.dialog.SelectHobbyDialog;
import com.zenvalin.android.ui.dialog.SelectInputDialog;
import com.zenvalin.android.util.CUrl;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料：逐项修改，每项选完即提交 perfect_details.
 */
public class PerfectActivity extends CBaseActivity {
    @ViewInject(R.id.trueName)
    TextView trueName;
    @ViewInject(R.id.nickName)
    TextView nickName;
    @ViewInject(R.id.emSex)
    TextView emSex;
    @ViewInject(R.id.age)
    TextView age;
    @ViewInject(R.id.joinTime)
    TextView joinTime;
    @ViewInject(R.id.hobbyStr)
    TextView hobbyStr;
    @ViewInject(R.id.profile)
    TextView profile;

    @Override
    protected int getContentView() {
        return R.layout.perfect_activity;
    }

    @Override
    protected void setView() {
        setHeadText("个人资料");
        // Fills the views from the shared cache before the request in initData returns. setData
        // ignores null, so with no cache the views keep their layout text.
        setData(CAppContext.getsUserdetailJson());
    }

    @Override
    public void initData() {
        HttpUtil.post(new HashMap<String, String>(), CUrl.usercenter, new BaseParser<UserdetailJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, UserdetailJson data) {
                // Updates the shared cache first, then the views, so both hold the copy the server
                // just returned.
                CAppContext.setsUserdetailJson(data);
                setData(data);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null on.
                showToastMsg("" + message);
            }
        });
    }

    private void setData(UserdetailJson data) {
        if (data == null) {
            return;
        }
        trueName.setText(data.trueName);
        nickName.setText(data.nickName);
        emSex.setText(data.emSex);
        // An age of 0 or less shows as empty: 0 gives "" and 35 gives "35".
        age.setText(data.age > 0 ? "" + data.age : "");
        // Formats as year-month-day with a new formatter on each call; a null joinTime shows as
        // empty.
        joinTime.setText(data.joinTime == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(data.joinTime));
        hobbyStr.setText(data.hobbyStr);
        profile.setText(data.profile);
    }

    /**
     * Sends one field per request. The progress dialog is shown with back-dismiss off and is
     * closed in both the success and error paths, so it never stays open after a reply.
     */
    private void save(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        showProgressDialog("正在提交数据", false);
        HttpUtil.post(params, CUrl.perfect_details, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                // Reloads the whole profile instead of setting the edited view, so the text shown
                // is what the server returns.
                initData();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg("" + message);
            }
        });
    }

    /**
     * Opens a text dialog prefilled with the view's current text, using hint as its label. The
     * confirmed text is saved under key.
     */
    private void input(final String key, String hint, String acceptedChars, TextView current) {
        new SelectInputDialog(context, acceptedChars, hint, current.getText().toString(), new SelectInputDialog.OnSelectSuccess() {
            @Override
            public void succress(String result) {
                save(key, result);
            }
        }).show();
    }

    /**
     * Saves the name of the chosen EntityBase, not its id, under the given key.
     */
    private void select(List data, final String key) {
        new SelectDialog(context, data, new SelectDialog.OnSelectSuccess() {
            @Override
            public void succress(EntityBase result) {
                save(key, result.getName());
            }
        }).show();
    }

    /**
     * xUtils binds these six views to this method during the inject step in CoreActivity.onCreate.
     * trueName is not in the list, so it cannot be edited here.
     */
    @Event({R.id.nickName, R.id.emSex, R.id.age, R.id.joinTime, R.id.hobbyStr, R.id.profile})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.nickName:
                input("nickName", "昵称", "", nickName);
                break;
            case R.id.emSex:
                select(Sex.getAll(), "emSex");
                break;
            case R.id.age:
                select(Age.getAll(), "age");
                break;
            case R.id.joinTime:
                // The picker opens at the current date. The dialog returns the date as a string,
                // which is saved unchanged under joinTime.
                new SelectDateDialog(context, Calendar.getInstance(), new SelectDateDialog.OnselectListener() {
                    @Override
                    public void commplete(String date) {
                        save("joinTime", date);
                    }
                }).show();
                break;
            case R.id.hobbyStr:
                new SelectHobbyDialog(context, new SelectHobbyDialog.OnSelectCommpleteListener() {
                    @Override
                    public void commplete(List<String> selectedIds) {
                        // The selected ids are joined with commas, so ["3","7"] becomes "3,7" and
                        // an empty selection becomes "". The key is hobbyIds, while the view shows
                        // hobbyStr after the reload.
                        save("hobbyIds", TextUtils.join(",", selectedIds));
                    }
                }).show();
                break;
            case R.id.profile:
                input("profile", "个人简介", "", profile);
                break;
            default:
                break;
        }
    }
}
