/*
 * Shows the articles of one class under a horizontal strip of its categories, and reloads the list
 * when a category is tapped. Startup is a chain: initData fetches the categories for classId, the
 * success callback marks the first one selected and stores its id in cgId, and then the first page
 * of that category's articles is requested. Pull-to-refresh, load-more and category taps all end
 * in initListData, which posts cgId and currentPage. The fields currentPage, flag and isHasMore
 * are shared between the layout callbacks that set them and the response handlers that read them:
 * flag 0 makes a response replace the list and flag 1 makes it append. If the category request
 * fails, the screen closes.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.zenvalin.android.R;
import com.zenvalin.android.adapter.ArticleCategoryAdapter;
import com.zenvalin.android.adapter.NewsListAdapter;
import com.zenvalin.android.entity.ArticleCategoryJson;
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

public class NewsListWithCategoryActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    private NewsListAdapter adapter;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    /**
     * One-based page number sent with each list request. A refresh resets it to 1, each load-more
     * raises it by one, and a failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * 当前刷新的方式
     * 0表示下拉刷新
     * 1表示上拉加载
     */
    private int flag = 0;
    /**
     * Set to false when a load-more page comes back empty or the server answers with code -3. A
     * refresh sets it back to true, and load-more does nothing while it is false.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until a list response succeeds, so the full loading view covers each list request
     * until then.
     */
    private boolean isFirstLoad = true;



    @ViewInject(R.id.sortHeadView)
    RecyclerView sortHeadView;
    private ArticleCategoryAdapter articleCategoryAdapter;
    private String classId = "";
    /**
     * Category id sent with every list request. It starts as the first category returned and is
     * replaced by each category the user taps.
     */
    private String cgId = "";

    /**
     * Starts this screen. classId selects which categories are fetched, and title becomes the
     * header text.
     */
    public static void toActivity(Context context,String classId,String title) {
        Intent intent = new Intent(context,NewsListWithCategoryActivity.class);
        intent.putExtra("classId",classId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }
    @Override
    protected void setView() {
        classId = getIntent().getStringExtra("classId");
        String title = getIntent().getStringExtra("title");
        setHeadText(title);

        if (adapter == null){
            adapter = new NewsListAdapter(context, new NewsListAdapter.OnClickListener() {
                @Override
                public void onClick(ArticleListJson data) {
                    if (data!=null){
                        // Opens the detail screen, passing the article's id, url and title as
                        // strings.
                        NewsDetailsActivity.toActivity(context,""+data.id,""+data.url,""+data.title);
                    }

                }
            });
        }
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);


        articleCategoryAdapter = new ArticleCategoryAdapter(context, new ArticleCategoryAdapter.OnitemClick() {
            @Override
            public void onclick(ArticleCategoryJson data) {
            // A tap only swaps cgId and starts the refresh animation. The refresh callback then
            // resets the paging and loads page 1 of the new category.
            cgId = ""+data.id;
            refreshLayout.beginRefreshing();
            }
        });
        sortHeadView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        sortHeadView.setAdapter(articleCategoryAdapter);


        initRefreshLayout(refreshLayout);
        // This activity receives the layout's refresh and load-more callbacks, which drive all
        // later list requests.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

    }

    @Override
    protected int getContentView() {
        return R.layout.news_list_withcategory_activity;
    }

    @Override
    public void initData() {
        // Only the category request starts here. The article list is requested from its success
        // callback, so the list always waits for cgId.
        getArticleCategory();
    }

    protected void getArticleCategory(){
        String url = CUrl.getArticleCategory;
        Map<String,String> post = new HashMap<>();
        post.put("classId",""+classId);
        post.put("currentPage",""+currentPage);
        HttpUtil.post(post, url, new BaseParser<ArticleCategoryJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ArticleCategoryJson> list) {
                // The first category, if any, is marked selected so the strip and cgId agree.
                if (list.size() > 0) {
                    list.get(0).selected = true;
                    cgId = ""+list.get(0).id;
                }
                // The categories are appended to the strip before the first list request is sent
                // with the chosen cgId.
                articleCategoryAdapter.addAll(list);

                initListData();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                showToastMsg(msg);
                // Without categories there is no cgId to load, so the message is shown and the
                // screen closes.
                finish();
            }
        });
    }
    /**
     * 获取列表数据
     */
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
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh (flag 0) clears the list and resets the pinned header before adding
                // the page. Only a load-more marks the end of the data when a page is empty.
                if (flag == 0) {
                    adapter.clear();
                    setHeader(coreDomain);//第一页时设置置顶数据
                    adapter.addAll(list);
                } else {
                    if (list.size() <= 0)
                        isHasMore = false;
                    adapter.addAll(list);
                }
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                if (obj != null) {
                    // Code -3 means no data. On a refresh the old items are cleared, and in either
                    // mode further load-more is stopped.
                    if (obj.getCode() == -3) {
                        if (flag == 0) {
                            adapter.clear();
                        }
                        isHasMore = false;
                    }
                }
                // Undoes the raise made in onBGARefreshLayoutBeginLoadingMore, so a retry asks for
                // the same page. For example, page 2 is shown, the request for 3 fails, the page
                // returns to 2, and the next load-more asks for 3 again.
                if (flag == 1) {
                    currentPage--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }
    /**
     * Parses the response's extra field as a JSON array of articles and passes it to the adapter
     * as pinned header items. A parse error is caught and printed, and the header is left
     * unchanged.
     */
    protected void setHeader(CoreDomain coreDomain) {
        try {
            if (coreDomain.getExtral() != null) {
                if (adapter instanceof NewsListAdapter) {
                    List<ArticleListJson> header = JSON.parseArray(coreDomain.getExtral(), ArticleListJson.class);
                    adapter.setHeader(header);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        // flag 0 tells the pending response to replace the list rather than append to it.
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Past the end no further page is asked for.
        if (!isHasMore) {
            return false;
        }
        currentPage++;
        flag = 1;
        initListData();
        // Returns isHasMore as it stands when the request is sent; the response may clear it
        // later.
        return isHasMore;
    }
}
