/*
 * Shows a pull-to-refresh vertical list of special topics, fetched by POSTing a page number to the
 * server, and opens an article list activity when an item is tapped. initView builds the adapter
 * and wires the refresh layout with this fragment as its delegate. initData starts a refresh,
 * whose callback resets paging and calls initListData. The parser callback ends both refresh and
 * load-more states, then either replaces the adapter's contents or appends to them, depending on
 * flag. Load-more returns false, so only refresh issues requests.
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
import com.zenvalin.android.adapter.SpecialTopicListAdapter;
import com.zenvalin.android.entity.SpecialTopicList;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.SpecialArticleListActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTopicListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private int currentPage = 1;
    private SpecialTopicListAdapter adapter;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.specialtopiclist_fragment, container, false);
        return rootView;

    }

    public static SpecialTopicListFragment getInstance() {
        SpecialTopicListFragment fragment = new SpecialTopicListFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        // The adapter is created only once, so items already loaded survive when the view is
        // rebuilt and the same adapter is reattached.
        if (adapter == null) {
            adapter = new SpecialTopicListAdapter(context, new SpecialTopicListAdapter.OnListener() {
                @Override
                public void onClick(final SpecialTopicList data) {
                    SpecialArticleListActivity.toActivity(context, data);
                }
            });
        }
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        // The delegate must be set before initData calls beginRefreshing, or the refresh callback
        // would not reach this fragment.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 with flag 0 makes the next response replace the list rather than
        // append to it.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means no load-more request is started from here.
        return false;
    }


    protected void initListData() {
        String url = CUrl.getSpecialTopicList;
        Map<String, String> post = new HashMap<>();
        post.put("currentPage", currentPage + "");
        // The loading overlay shows only until the first success, because isFirstLoad is cleared
        // only in pareserAll; after an error the next attempt shows it again.
        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.post(post, url, new BaseParser<SpecialTopicList>() {

            @Override
            public void pareserAll(final CoreDomain coreDomain, final List<SpecialTopicList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // With flag 0 the list is cleared and refilled; otherwise items are appended, and
                // an empty page marks that there are no more pages.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                } else {
                    if (list.size() <= 0) {
                        isHasMore = false;
                    }
                    adapter.addAll(list);
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                helper.restore();
                // A domain code of 3 produces no toast: if items are already listed, it only marks
                // that there are no more pages. Any other error shows the message.
                if (coreDomain != null && coreDomain.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        helper.restore();
                    }
                } else {
                    showToastMsg(message);
                }
                // Both states are ended in every branch, so the spinner stops whether or not the
                // error was toasted.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }
}
