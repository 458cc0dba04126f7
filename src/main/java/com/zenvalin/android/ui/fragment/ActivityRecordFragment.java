/*
 * Shows a pull-to-refresh vertical list of article records for one category id, fetched from the
 * article-list endpoint. getInstance stores the id in the fragment arguments, and initView reads
 * it back, builds the adapter and makes this fragment the refresh layout's delegate. initData
 * starts a refresh, which the layout reports to onBGARefreshLayoutBeginRefreshing; that resets the
 * page and flag and calls initListData, whose callbacks stop the indicators and replace or append
 * the list according to flag. Pull-up loading is declined, so only the first page is ever
 * requested.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.ActivityRecordListAdapter;
import com.zenvalin.android.entity.ArticleListJson;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.ArticleDetailsNoStudyActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动回顾
 *
 */
public class ActivityRecordFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Filled from the inflated layout by xUtils view injection, so these are null until that
     * injection has run.
     */
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * One-based page number sent as "currentPage"; nothing in this class moves it past 1.
     */
    private int currentPage = 1;
    private int flag = 0;//0：刷新;1:加载
    /**
     * Cleared when an appended page comes back empty, or when the server answers code 3 while the
     * list already has items.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; it is cleared only by a successful
     * response, so a failed first load shows it again on the next try.
     */
    private boolean isFirstLoad = true;
    private String cgId = "";

    ActivityRecordListAdapter adapter;
    /**
     * The id travels in the arguments Bundle, which Android keeps when it recreates the fragment.
     */
    public static ActivityRecordFragment getInstance(String cgId) {
        ActivityRecordFragment fragment = new ActivityRecordFragment();
        Bundle bd = new Bundle();
        bd.putString("cgId",cgId);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.specialtopiclist_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    protected void initView() {
        // Precondition: the fragment must come from getInstance, since getArguments() returns null
        // otherwise.
        cgId = getArguments().getString("cgId");
        // The adapter is made once per fragment instance, so a second initView on a recreated view
        // reuses it and its items.
        if(adapter == null){
            adapter = new ActivityRecordListAdapter(context, new ActivityRecordListAdapter.OnClickListener() {
                @Override
                public void onClick(ArticleListJson data) {
                    ArticleDetailsNoStudyActivity.toActivity(context,data);
                }
            });
        }
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // Routes the layout's pull-down and pull-up gestures to the two callbacks at the end of
        // this class.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Showing the refresh header makes the layout call onBGARefreshLayoutBeginRefreshing, so
        // the first load takes the same path as a manual pull.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getArticleList;
        Map<String, String> post = new HashMap<>();
        post.put("cgId",""+cgId);
        post.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(post,url, new BaseParser<ArticleListJson>() {


            @Override
            public void pareserAll(CoreDomain coreDomain, List<ArticleListJson> list) {
                // Both indicators are stopped whichever gesture started the request.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // With flag 0 the page replaces the list; otherwise it is appended, and an empty
                // page marks that no more data exists.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                } else {
                    if (list.size() > 0) {

                    } else {
                        isHasMore = false;
                    }
                    adapter.addAll(list);
                }
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                // Code 3 is handled without a toast; any other failure shows the message.
                if (obj != null && obj.getCode() == 3) {
                    if (ActivityRecordFragment.this.adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        helper.restore();
                    }

                } else {
                    showToastMsg(message);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 and flag 0 before the request makes the response replace the list.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout not to load more, and no request is sent.
        return false;
    }
}
