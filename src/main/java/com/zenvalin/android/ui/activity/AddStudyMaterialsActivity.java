/*
 * Screen for editing the study materials of one meeting. It loads the current article and link
 * selections into a SelectArticleAndUrlView, then posts the user's selection back. toActivity
 * passes the meeting id as an Intent extra, setView reads it into meetingId, and both initData's
 * load request and doSubmmit's save request send that id. Each request opens a progress dialog,
 * which its callbacks close on both success and error.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvalin.android.R;
import com.zenvalin.android.entity.PartyStudyMaterials;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import com.zenvalin.android.view.SelectArticleAndUrlView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class AddStudyMaterialsActivity extends CBaseActivity {
    /**
     * The id comes with the Intent, so a screen the system recreates still has it.
     */
    private String meetingId = null;
    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;
    @ViewInject(R.id.head_title)
    protected TextView head_title;
    @ViewInject(R.id.selectArticleAndUrlView)
    SelectArticleAndUrlView selectArticleAndUrlView;

    public static void toActivity(Context context, String id) {
        Intent intent = new Intent(context, AddStudyMaterialsActivity.class);
        intent.putExtra("meetingId", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.add_studymaterials_activity;
    }

    @Override
    protected void setView() {
        head_title.setText("添加学习内容");
        // initData and doSubmmit both read this field, so if the extra was not supplied they send
        // null.
        meetingId = getIntent().getStringExtra("meetingId");
        head_operate.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", meetingId );
        showProgressDialog("正在加载数据", false);
        HttpUtil.post(map, CUrl.getPartyStudyMaterials,
                new BaseParser<PartyStudyMaterials>() {

                    @Override
                    public void pareserError(CoreDomain domain, String errorMsg) {
                        closeProgressDialog();
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of failing.
                        showToastMsg("" + errorMsg);
                    }

                    @Override
                    public void pareserAll(CoreDomain domain,PartyStudyMaterials object) {
                        closeProgressDialog();
                        // Articles are handed over only when the list is non-empty, so an empty
                        // result leaves the view's articles as they were.
                        if(object.getArticles().size()>0){
                            selectArticleAndUrlView.setArticles(object.getArticles());
                        }
                        // Links arrive as a structured list and are serialized to a JSON string
                        // for the view. doSubmmit later reads that string form back as the urls
                        // field.
                        if(object.getUrlsJson() != null&&object.getUrlsJson().size()>0){
                            selectArticleAndUrlView.setUrlStr(JSON.toJSONString(object.getUrlsJson()));
                        }
                    }

                });
    }

    @Event({R.id.btn_sign_in, R.id.head_goback})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                finish();
                break;
            case R.id.btn_sign_in://完善学习资料
                doSubmmit();
                break;

            default:
                break;
        }
    }

    private void doSubmmit() {
        Map<String, String> map = new HashMap<String, String>();
        // The same meetingId is sent as "partyId" to a different endpoint.
        map.put("partyId", meetingId );
        // Both values are read from the view at the moment of the tap, so they include any changes
        // made after loading.
        map.put("articleIds", selectArticleAndUrlView.getArticleIds());
        map.put("urls", selectArticleAndUrlView.getUrlStr());
        showProgressDialog("正在提交数据", false);
        HttpUtil.post(map, CUrl.perfectStudyMaterials, new BaseParser<String>() {

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                closeProgressDialog();
                showToastMsg("" + errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain domain, String object) {
                closeProgressDialog();
                // The screen closes only after the server accepts the save. On error it stays open
                // and keeps the user's selection.
                finish();

            }

        });


    }

}
