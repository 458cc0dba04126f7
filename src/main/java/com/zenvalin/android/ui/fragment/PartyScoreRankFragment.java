/*
 * Shows a paged ranking list whose column headings and request depend on the "type" argument given
 * to getInstance. initData starts the refresh layout, and its delegate callbacks set currentPage
 * and flag before initListData posts type and page to the server. The parser replaces the adapter
 * contents when flag is 0 (refresh) or appends them when flag is 1 (load more). An empty appended
 * page, or a code-3 error with rows already shown, sets isHasMore to false.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.PartyScoreRankListAdapter;
import com.zenvalin.android.entity.ScoreRankJson;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.adapter.ArrayWapperRecycleAdapter;
import core.listener.RecyclerItemClickListener;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学分排行榜
 */
@SuppressWarnings("unchecked")
public class PartyScoreRankFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "PartyScoreRankFragment";
    /**
     * currentPage and flag are shared between the refresh callbacks and the parser: flag 0 means
     * replace the list, flag 1 means append to it.
     */
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; later ones rely on the refresh layout's
     * own indicator.
     */
    private boolean isFirstLoad = true;
    private String type;

    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private ArrayWapperRecycleAdapter adapter;

    @ViewInject(R.id.menu1)
    private TextView menu1;
    @ViewInject(R.id.menu2)
    private TextView menu2;
    @ViewInject(R.id.menu3)
    private TextView menu3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // type stays null without arguments, and the switch in initView throws a
        // NullPointerException on a null string, so the fragment must be built through
        // getInstance.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        return inflater.inflate(R.layout.party_score_rank_fragment, container, false);
    }

    public static PartyScoreRankFragment getInstance(String type) {
        PartyScoreRankFragment fragment = new PartyScoreRankFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // "1" and "2" each get their own pair of headings; any other value gets the default pair.
        switch (type) {
            case "1":
                menu2.setText("支部排名");
                menu3.setText("平均学分");
                break;
            case "2":
                menu2.setText("姓名");
                menu3.setText("学分");
                break;
            default:
                menu2.setText("组织名称");
                menu3.setText("平均学分");
                break;
        }
        adapter = new PartyScoreRankListAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        listView.addOnItemTouchListener(new RecyclerItemClickListener(context, listView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception from the adapter lookup, such as an out-of-range index, is caught
                // and printed so a tap cannot crash the list.
                try {
                    ScoreRankJson item = (ScoreRankJson) adapter.getItem(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void initData() {
        // Starting the refresh programmatically runs the same delegate path as a pull, so the
        // first load also begins at page 1 with flag 0.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        Map<String, String> post = new HashMap<>();
        // Both values are sent as strings; concatenation turns a null type into the text "null"
        // instead of failing.
        post.put("type", "" + type);
        post.put("currentPage", "" + currentPage);
        if (isFirstLoad) helper.showLoading("正在加载数据");
        HttpUtil.post(post, CUrl.partyScoreRank, new BaseParser<ScoreRankJson>() {
            @Override
            public void pareserAll(CoreDomain obj, List<ScoreRankJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Example: a refresh sets flag 0 and page 1, so page 1 replaces the list. Each
                // load-more moves the page to 2, 3 and so on with flag 1 and appends it, and the
                // first empty page clears isHasMore.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                } else {
                    if (list.size() <= 0) isHasMore = false;
                    adapter.addAll(list);
                }
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                // Only code 3 changes paging: with rows already shown, isHasMore becomes false;
                // with an empty list, the paging state is left unchanged.
                if (obj != null && obj.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        helper.restore();
                    }
                }
                // Both states are ended on errors as well, so whichever indicator started the
                // request stops.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }


    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page and append mode are set before posting so the parser sees flag 1. The returned
        // isHasMore is the value held when this request starts, not its outcome.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
