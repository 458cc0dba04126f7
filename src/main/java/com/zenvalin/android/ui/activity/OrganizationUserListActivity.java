/*
 * Pages through the members of one organization and opens a member's score screen when the member
 * is tapped. setView finds the views by id and wires the refresh layout. initData starts a
 * refresh, which resets the paging and calls initListData. That method sends orgId and currentPage
 * with a GET request. The response handlers read flag to decide whether to replace or append, keep
 * isHasMore and currentPage up to date, and show an empty view whenever the adapter ends up with
 * no items.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.OrganizationUserListAdapter;
import com.zenvalin.android.entity.OrganizationUserListJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView listView;
    private OrganizationUserListAdapter adapter;
    private BGARefreshLayout refreshLayout;

    /**
     * One-based page number; reset to 1 on refresh, raised by one per load-more and lowered again
     * when that load-more fails.
     */
    private int currentPage = 1;
    /**
     * 当前刷新的方式
     * 0表示下拉刷新
     * 1表示上拉加载
     */
    private int flag = 0;
    private String orgId;
    /**
     * Cleared by an empty page or code -3; as on the news list, a refresh sets it true again.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    /**
     * Starts this screen. orgId is sent with every page request.
     */
    public static void toActivity(Context context, String orgId) {
        Intent intent = new Intent(context, OrganizationUserListActivity.class);
        intent.putExtra("orgId", orgId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.common_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("组织成员");
        orgId = getIntent().getStringExtra("orgId");
        // These fields have no injection annotation, so they are looked up here. This must happen
        // before the adapter and the refresh layout are used below.
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new OrganizationUserListAdapter(context, new OrganizationUserListAdapter.OnClickListener() {
            @Override
            public void onClick(OrganizationUserListJson data) {
                // Opens the member's score screen. Its toActivity takes the name first and the id
                // second.
                OtherPartScoreActivity.toActivity(context, data.trueName, "" + data.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }


    @Override
    public void initData() {
        // The first page is loaded through the refresh path, so startup and pull-to-refresh share
        // the same reset of currentPage, flag and isHasMore.
        refreshLayout.beginRefreshing();
    }

    /**
     * 获取列表数据
     */
    protected void initListData() {
        String url = CUrl.getOrganizationUserList;
        final Map<String, String> post = new HashMap<>();
        post.put("orgId", "" + orgId);
        post.put("currentPage", "" + currentPage);
        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.get(post, url, new BaseParser<OrganizationUserListJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<OrganizationUserListJson> list) {
                helper.restore();
                isFirstLoad = false;
                // A refresh replaces the list and scrolls back to the top. A load-more only
                // appends.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else
                    adapter.addAll(list);
                // An empty page clears isHasMore in either mode, including an empty first page.
                if (list.size() <= 0)
                    isHasMore = false;
                // After merging, an adapter with no items gets the empty view in place of the
                // list.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            /**
             *
             * @param obj 可能为空
             * @param message 异常信息
             */
            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                // A failed load-more steps the page back so the same page is asked for again. A
                // failed refresh clears the old items, so the empty view below then shows the
                // error message.
                if (flag == 1)
                    currentPage--;
                if (flag == 0)
                    adapter.clear();
                if (obj != null) {
                    if (obj.getCode() == -3) {
                        isHasMore = false;

                    }
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(message);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // There is no early return here: each load-more raises the page and sends a request, and
        // the method returns isHasMore as it stands before the response arrives.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
