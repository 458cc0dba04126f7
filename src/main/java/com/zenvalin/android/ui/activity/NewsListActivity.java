/*
 * Shows a paged list of articles for one category id, with pull-to-refresh and load-more through
 * BGARefreshLayout. Both gestures set currentPage and flag and then call initListData, which posts
 * the category and page and then either replaces the adapter contents (flag 0) or appends to them
 * (flag 1). Tapping an article opens NewsDetailsActivity when the caller allowed studying,
 * otherwise ArticleDetailsNoStudyActivity.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.NewsListAdapter;
import com.zenvalin.android.entity.ArticleListJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章列表
 */
public class NewsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    NewsListAdapter adapter;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * 1-based page number sent to the server.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the list, 1 means it is appended.
     */
    private int flag = 0;
    /**
     * Returned by the load-more callback; set to false once an empty page or error code -3 comes
     * back.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; later ones rely on the refresh layout's
     * own indicators.
     */
    private boolean isFirstLoad = true;
    private String cgId = "";
    private Boolean canStudy = false;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    public static void toActivity(Context context, String cgid, String title, Boolean canStudy) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra("cgId", cgid);
        intent.putExtra("title", title);
        intent.putExtra("canStudy", canStudy);
        context.startActivity(intent);
    }

    public NewsListActivity() {
    }


    @Override
    protected int getContentView() {
        return R.layout.conveniencenotice_activity;
    }

    @Override
    protected void setView() {

        cgId = getIntent().getStringExtra("cgId");
        String title = getIntent().getStringExtra("title");
        canStudy = getIntent().getBooleanExtra("canStudy", false);

        setHeadText(title);

        adapter = new NewsListAdapter(context, new NewsListAdapter.OnClickListener() {
            @Override
            public void onClick(ArticleListJson data) {
                if (canStudy) {
                    // The numeric id is turned into a string because the details screen takes its
                    // id as text.
                    NewsDetailsActivity.toActivity(context, data.id+"",data.url,data.title);
                }else{
                    ArticleDetailsNoStudyActivity.toActivity(context, data);
                }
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

        initListData();
    }

    protected void initListData() {

        String url = CUrl.getArticleList;

        Map<String, String> post = new HashMap<>();
        post.put("cgId", "" + cgId);
        post.put("currentPage", "" + currentPage);

        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.post(post, url, new BaseParser<ArticleListJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ArticleListJson> list) {
                // Both refresh and load-more indicators are ended whichever gesture started the
                // request.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page ends paging; the next load-more gesture still sends one more
                // request but returns false.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                if (obj != null) {
                    // With items already shown, code -3 marks the end of paging; with none shown,
                    // the list stays empty.
                    if (obj.getCode() == -3) {
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                            helper.restore();
                        } else {
                            helper.restore();
                        }
                    }
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Back to page 1 with flag 0, so the response replaces what is shown.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // After pages 1 and 2, a load-more sets currentPage to 3 and flag to 1, so page 3 is
        // appended.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
