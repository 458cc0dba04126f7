/*
 * Lists the articles of one special topic, split by category tabs shown in a horizontal strip
 * above a vertical list. initData fetches the categories, marks the first as selected and stores
 * its id, then starts a refresh. That refresh reaches the delegate method, which loads page 1
 * through initListData. Tapping a category swaps specialCategoryId and refreshes again, and
 * pulling up loads the next page and appends it. currentPage, flag and isHasMore are shared
 * between the delegate methods and the request callbacks.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.SpecialArticleListAdapter;
import com.zenvalin.android.adapter.SpecialCategoryAdapter;
import com.zenvalin.android.entity.SpecialArticleListJson;
import com.zenvalin.android.entity.SpecialCategoryJson;
import com.zenvalin.android.entity.SpecialTopicList;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialArticleListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.listView)
    private RecyclerView listView;

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    /**
     * The page to request, counted from 1; a refresh resets it and a load-more raises it.
     */
    private int currentPage = 1;
    /**
     * 0 means the next result replaces the list (refresh), and 1 means it is appended (load-more).
     */
    private int flag = 0;
    /**
     * Set false by an empty page or by error code -3; while false, load-more requests nothing.
     */
    private boolean isHasMore = true;
    /**
     * Lets the full-screen loading view appear only until the first successful list load.
     */
    private boolean isFirstLoad = true;
    SpecialArticleListAdapter adapter;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.sortHeadView)
    RecyclerView sortHeadView;
    SpecialCategoryAdapter specialCategoryAdapter;
    /**
     * Empty until the category request returns; a category tap or the first category sets it.
     */
    private String specialCategoryId = "";
    SpecialTopicList data;

    public static void toActivity(Context context, SpecialTopicList data) {
        Intent in = new Intent(context, SpecialArticleListActivity.class);
        in.putExtra("data", data);
        context.startActivity(in);
    }

    @Override
    protected int getContentView() {
        return R.layout.specialarticlelist_activity;
    }

    @Override
    protected void setView() {
        // Expects the topic placed under "data" by toActivity; its name becomes the header and its
        // id selects the categories.
        data = (SpecialTopicList) getIntent().getExtras().get("data");
        setHeadText("" + data.name);
        adapter = new SpecialArticleListAdapter(context, new SpecialArticleListAdapter.OnClickListener() {
            @Override
            public void onClick(SpecialArticleListJson data) {
                SpecialArticleDetailsActivity.toActivity(context, data);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        specialCategoryAdapter = new SpecialCategoryAdapter(context, new SpecialCategoryAdapter.OnitemClick() {
            @Override
            public void onclick(SpecialCategoryJson data) {
                specialCategoryId = "" + data.id;
                refreshLayout.beginRefreshing();
            }
        });
        sortHeadView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sortHeadView.setAdapter(specialCategoryAdapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        initSpecialCategoryData();
    }

    protected void initSpecialCategoryData() {
        String url = CUrl.getSpecialCategoryList;
        Map<String, String> parmas = new HashMap();
        parmas.put("specialTopicId", data.id + "");
        // The category request also sends currentPage, which is 1 when initData runs at start.
        parmas.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(parmas, url, new BaseParser<SpecialCategoryJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<SpecialCategoryJson> object) {
                // An empty category list selects nothing and leaves specialCategoryId empty, but
                // the refresh below still starts.
                if (object.size() > 0) {
                    specialCategoryId = "" + object.get(0).id;
                    object.get(0).selected = true;
                }
                specialCategoryAdapter.addAll(object);
                refreshLayout.beginRefreshing();
            }

            @Override
            public void pareserError(CoreDomain object, String message) {
                // Any error on the category request shows the "no columns" toast and closes the
                // screen.
                showToastMsg("暂无栏目");
                finish();
            }
        });
    }

    protected void initListData() {
        String url = CUrl.getSpecialArticleList;
        Map<String, String> parmas = new HashMap();
        parmas.put("specialCategoryId", specialCategoryId + "");
        parmas.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(parmas, url, new BaseParser<SpecialArticleListJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<SpecialArticleListJson> object) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh drops the old rows before adding the new page.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page ends paging; for example, an empty page 3 sets isHasMore false, so
                // the next pull-up returns false at once.
                if (object.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(object);
            }

            @Override
            public void pareserError(CoreDomain object, String message) {
                helper.restore();
                // Code -3 is treated as "no data": on a refresh it empties the list, and in either
                // mode it stops further paging.
                if (object != null && object.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    isHasMore = false;
                }
                // A failed load-more lowers the page again, so after a failed page 3 the counter
                // is back at 2 and the next pull-up asks for 3 again.
                if (flag == 1) {
                    currentPage--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // False tells the layout there is nothing more to load, and no further page is asked for.
        if (!isHasMore) {
            return false;
        }
        // The page counter is raised before the request and lowered again if the request fails.
        currentPage++;
        flag = 1;
        initListData();
        // The request is asynchronous, so isHasMore has not yet been changed by its result and
        // this still returns true.
        return isHasMore;
    }
}
