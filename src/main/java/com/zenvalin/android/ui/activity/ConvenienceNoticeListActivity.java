/*
 * Shows a paged list of notice articles with pull-to-refresh and load-more. setView wires the
 * adapter and refresh layout, and initData sends the first request. initListData posts the
 * category and page number; its callbacks replace the list (flag 0) or append to it (flag 1), end
 * both refresh animations and restore the loading helper. currentPage, flag and isHasMore are
 * shared between the refresh-layout callbacks and the response handlers.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.ConvenienceNoticeListAdapter;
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
 * 便民公告
 */
public class ConvenienceNoticeListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    /**
     * 1-based page sent to the server; refresh resets it to 1 and load-more raises it before
     * requesting.
     */
    private int currentPage = 1;
    /**
     * 0 means the response replaces the list and 1 means it appends; it also decides whether an
     * error rolls the page back.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view.
     */
    private boolean isFirstLoad = true;

    ConvenienceNoticeListAdapter adapter;


    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ConvenienceNoticeListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.conveniencenotice_activity;
    }

    @Override
    protected void setView() {
        setHeadText("便民公告");

        adapter = new ConvenienceNoticeListAdapter(context, new ConvenienceNoticeListAdapter.OnClickListener() {
            @Override
            public void onClick(ArticleListJson data) {
                // Tapping a row opens the detail screen for that row's ArticleListJson.
                ArticleDetailsNoStudyActivity.toActivity(context, data);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);


        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // initListData calls helper.showLoading and helper.restore, so this setup must happen
        // before the first request.
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        initListData();
    }

    protected void initListData() {
        String url = CUrl.getArticleList;

        Map<String, String> post = new HashMap<String, String>();
        post.put("cgId", "14");//便民公告分类id为14 固定
        // Sent as a string, e.g. "3" on the second load-more after a refresh.
        post.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(post, url, new BaseParser<ArticleListJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ArticleListJson> list) {
                helper.restore();
                // Any successful response ends first-load mode, even an empty one.
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // A refresh clears the old rows before adding, so a refresh that returns nothing
                // leaves the list empty.
                if (flag == 0) {
                    adapter.clear();
                }

                // An empty page ends paging; isHasMore then makes later load-more calls return
                // false until the next refresh.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);

            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                // Server code 3 stops further paging when rows are already shown; with an empty
                // list it only restores the view.
                if (obj != null && obj.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        helper.restore();
                    }

                }
                // A failed load-more undoes its increment so the next try asks for the same page,
                // e.g. page 3 fails and currentPage returns to 2.
                if (flag == 1) {
                    currentPage--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        // A refresh turns paging back on after an empty page or code 3 switched it off.
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Once isHasMore is false no page is asked for, and false tells the layout to stop; a failed
        // request sets the page back.
        if (!isHasMore) {
            return false;
        }
        // flag 1 makes the response append and lets an error roll currentPage back.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
