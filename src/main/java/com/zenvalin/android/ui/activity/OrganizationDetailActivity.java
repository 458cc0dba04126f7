/*
 * Shows the details of one organization: a description, a credit text, a member list and a grid of
 * certificate photos. setView reads the id from the intent and attaches the loading helper to the
 * scroll view. initData then posts the id and covers the content with a loading view. On success
 * the views are filled and the content is shown again. On failure the helper shows a retry view
 * with the server message.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationDetailJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import com.zenvalin.android.view.NineGridlayout;
import com.zenvalin.android.view.OrganizationMemberListView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationDetailActivity extends CBaseActivity {
    /**
     * Read in setView from the extra toActivity puts in, so each instance keeps its own id.
     */
    private String organizationId;
    @ViewInject(R.id.description)
    TextView description;
    @ViewInject(R.id.organizationMemberListView)
    OrganizationMemberListView organizationMemberListView;
    @ViewInject(R.id.photos)
    NineGridlayout photos;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.credit)
    TextView credit;


    /**
     * Starts this screen. The id is posted as "id" by initData.
     */
    public static void toActivity(Context context, String id) {

        Intent intent = new Intent(context, OrganizationDetailActivity.class);
        intent.putExtra("organizationId", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.organization_detail_activity;
    }


    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    protected void setView() {
        organizationId = getIntent().getStringExtra("organizationId");
        setHeadText("支部风采");
        initLoadViewHelper(scrollView);
    }

    @Override
    public void initData() {
        String url = CUrl.getOrganizationDetail;
        final Map<String, String> post = new HashMap<>();
        post.put("id", "" + organizationId);
        helper.showLoading("正在加载数据");
        HttpUtil.post(post, url, new BaseParser<OrganizationDetailJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, OrganizationDetailJson obj) {
                setData(obj);
                helper.restore();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                // The retry view replaces the content and shows the server message.
                helper.showRetry(msg, null);
            }
        });
    }

    @Event(value = {R.id.shareDetail})
    private void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private void setData(OrganizationDetailJson data) {
        // The description is decoded twice. The first pass turns escaped entities into markup
        // text, and the second pass parses that markup. Concatenating the result with "" turns it
        // into plain text. For example, "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>" and then "Hi".
        description.setText("" + Html.fromHtml(Html.fromHtml(data.description).toString()));
        // Every comma becomes a line break, so "a,b" is shown on two lines.
        credit.setText("" + data.credit.replaceAll(",","\n"));
        // The member list view gets the organization id and the total member count as strings.
        organizationMemberListView.intData("" + data.id,"" + data.totalCount);

        List<String> images = data.certificateImage;
        // The certificate images are handed to the grid together with the size arguments 200 and
        // 200.
        photos.setImgs(images, 200, 200);
    }
}
