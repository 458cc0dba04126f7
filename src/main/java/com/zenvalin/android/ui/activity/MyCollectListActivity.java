/*
 * Lists the user's saved items page by page, with pull-to-refresh and load-more, and opens a
 * tapped item according to its collect type. Both refresh-layout callbacks set currentPage and
 * flag and then call initListData, which posts the page number. The reply handler reads flag to
 * decide whether to replace the rows (0) or append to them (1). These fields are shared between
 * the callbacks and the pending reply, so starting a new refresh or load-more changes what that
 * reply does.
 */
package com.zenvalin.android.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.MyCollectListAdapter;
import com.zenvalin.android.entity.ArticleCollectJson;
import com.zenvalin.android.entity.SpecialArticleListJson;
import com.zenvalin.android.entity.VolunteerArticleListJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ①资讯
 *
 ② 专题
 ③共产党服务队
 *
 */
public class MyCollectListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    MyCollectListAdapter adapter;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    /**
     * Next page to request. It starts at 1 and every refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * 0 means the pending request is a refresh, whose reply replaces the rows. 1 means a
     * load-more, whose reply appends to them.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful reply, so the full-screen loading view shows on each
     * attempt until one succeeds.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int getContentView() {
        return R.layout.common_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("我的收藏");
        adapter = new MyCollectListAdapter(context, new MyCollectListAdapter.OnitemClick() {
            @Override
            public void onclick(ArticleCollectJson data) {
                // null2String guards the switch, since switching on a null String throws
                // NullPointerException. An unmatched type falls to default, and nothing opens.
                switch (CommonUtil.null2String(data.emCollectType)) {// ①资讯 ② 专题 ③共产党服务队
                    case "资讯":
                        // Concatenating with an empty string turns a null field into the text
                        // "null" instead of throwing.
                        NewsDetailsActivity.toActivity(
                                context, "" + data.articleId, "" + data.url, "" + data.title);
                        break;
                    case "专题":
                        // The detail screen takes a SpecialArticleListJson, so the record's id,
                        // title and url are copied into a new one, with the id converted to a long
                        // by null2Long.
                        SpecialArticleListJson spData = new SpecialArticleListJson();
                        spData.id = CommonUtil.null2Long(data.articleId);
                        spData.title = data.title;
                        spData.url = data.url;
                        SpecialArticleDetailsActivity.toActivity(context, spData);
                        break;
                    case "共产党服务队":
                        VolunteerArticleListJson vtData = new VolunteerArticleListJson();
                        vtData.id = CommonUtil.null2Long(data.articleId);
                        vtData.title = data.title;
                        vtData.url = data.url;
                        break;
                    default:

                        break;
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
        });
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);

    }

    @Override
    public void initData() {

        // Starting the refresh from code goes through onBGARefreshLayoutBeginRefreshing, which
        // resets paging and loads page 1.
        refreshLayout.beginRefreshing();

    }

    /**
     * 获取数据
     */
    protected void initListData() {
        String url = CUrl.myCollect;
        Map<String, String> post = new HashMap<String, String>();
        post.put("currentPage", "" + currentPage);

        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(post, url, new BaseParser<ArticleCollectJson>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ArticleCollectJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Only a refresh clears the old rows, so page 1 replaces the list while later
                // pages add to it.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page is taken as the end of the data. isHasMore stays false until the
                // next refresh sets it back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);

            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                // A failed refresh leaves currentPage at 1 and keeps the rows already shown,
                // because nothing is cleared on the error path.
                if (flag == 1)
                    currentPage--;
                // Code 3 with rows already shown marks the list as finished. With no rows, or with
                // any other error, only the loading view is restored.
                if (obj != null && obj.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else
                        helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }

    /**
     * 开始刷新数据
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();

    }

    /**
     * 开始load更多数据
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request and is rolled back on failure, so a failed page is
        // asked for again next time.
        currentPage++;
        flag = 1;
        initListData();

        // After an empty page has arrived, this still sends a request for the next page but
        // reports false until a refresh resets isHasMore.
        return isHasMore;
    }


}
