/*
 * Shows a single page of menu tiles above a grid of recommended articles, inside a pull-to-refresh
 * layout. initView wires the article adapter and makes this fragment the refresh delegate.
 * initData then fills the menu from MenuTools and posts a request whose parsed list replaces the
 * grid contents. A pull to refresh and a login event both rerun initData, so the menu and the
 * article list are rebuilt each time.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.GridMenuAdapter;
import com.zenvalin.android.adapter.IndexArticleListAdapter;
import com.zenvalin.android.entity.ArticleListJson;
import com.zenvalin.android.entity.GridMenu;
import com.zenvalin.android.tools.MenuTools;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.NewsDetailsActivity;
import com.zenvalin.android.ui.activity.NewsListActivity;
import com.zenvalin.android.util.CUrl;
import com.zenvalin.android.view.PartyHomeMenuPanView;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 党务建设
 */
@SuppressWarnings("unchecked")
public class PartyAffairsFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Returned by the load-more callback; it starts false and no code in this class changes it, so
     * load-more is always declined.
     */
    private boolean isHasMore = false;
    private boolean isFirstLoad = true;
    private int flag = 0;
    private int currentPage = 1;
    private IndexArticleListAdapter recommendAdapter;

    @ViewInject(R.id.gridview)
    MyGridview gridview;
    @ViewInject(R.id.myScrollView)
    ScrollView myScrollView;
    @ViewInject(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.menuPanView)
    PartyHomeMenuPanView partyHomeMenuPanView;

    /**
     * No arguments are stored because nothing in this class reads a Bundle.
     */
    public static PartyAffairsFragment getInstance() {
        PartyAffairsFragment fragment = new PartyAffairsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.partyaffairs_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        initEventBus();
        setHeadText("党务建设");
        // INVISIBLE rather than GONE keeps the back button's space in the header, so the title
        // position does not shift.
        head_goback.setVisibility(View.INVISIBLE);
        recommendAdapter = new IndexArticleListAdapter(context, new IndexArticleListAdapter.OnClickListener() {
            @Override
            public void onClick(ArticleListJson data) {
                // The id is turned into a string by concatenation, so a numeric id such as 42 is
                // passed as "42" together with the article url and title.
                NewsDetailsActivity.toActivity(context, data.id + "", data.url, data.title);
            }
        });
        gridview.setAdapter(recommendAdapter);
        initRefreshLayout(refreshLayout);
        // Registering this fragment routes a pull to onBGARefreshLayoutBeginRefreshing and a
        // load-more to onBGARefreshLayoutBeginLoadingMore below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        intMemuData();
        intRecommendData();
    }

    /**
     * 党员之家
     */
    private void intMemuData() {
        // The pan view takes a list of pages; wrapping the single list from MenuTools gives it
        // exactly one page of tiles.
        List<List<GridMenu>> menuData = new ArrayList<>();
        menuData.add(MenuTools.getPartyAffairsMenu());
        partyHomeMenuPanView.setData(menuData, new GridMenuAdapter.OnClickListener() {
            @Override
            public void onClick(GridMenu data) {
                // Dispatch is on the tile's displayed title, so a title from MenuTools that
                // matches none of these four cases does nothing. Each case first sends a
                // logged-out user to login and returns without opening anything; a logged-in user
                // gets NewsListActivity with a fixed category id, "9" to "12", and the same title.
                switch (data.getTitle()) {
                    case "党课学习"://党课学习
                        if (!appContext.isLogin()) {
                            startLogin();
                            return;
                        }
                        NewsListActivity.toActivity(context, "9", "党课学习", true);
                        break;
                    case "两学一做"://两学一做
                        if (!appContext.isLogin()) {
                            startLogin();
                            return;
                        }
                        NewsListActivity.toActivity(context, "10", "两学一做", true);
                        break;
                    case "微社区党建"://微社区党建
                        if (!appContext.isLogin()) {
                            startLogin();
                            return;
                        }
                        NewsListActivity.toActivity(context, "11", "微社区党建", true);
                        break;
                    case "季度之星"://季度之星
                        if (!appContext.isLogin()) {
                            startLogin();
                            return;
                        }
                        NewsListActivity.toActivity(context, "12", "季度之星", true);
                        break;
                }
            }
        });
    }

    /**
     * 荐读文章
     */
    private void intRecommendData() {
        String url = CUrl.getConstructionArticleList;
        // The parameter map is empty, so currentPage and flag never reach the server and each
        // reload fetches the same full list.
        Map<String, String> post = new HashMap<>();
        HttpUtil.post(post, url, new BaseParser<ArticleListJson>() {
            @Override
            public void pareserAll(CoreDomain obj, List<ArticleListJson> list) {
                // The response replaces rather than extends the adapter contents, so repeated
                // refreshes or logins never duplicate articles.
                recommendAdapter.clear();
                recommendAdapter.addAll(list);
                // Both end calls are made because the request may have been started by either a
                // pull or a load-more; stopping both clears whichever indicator is showing.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                // The error path ends both states too, so a failed request does not leave the
                // indicator spinning.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
        // After login the whole screen is reloaded, because the menu checks login state and the
        // list may change.
        initData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // These resets have no effect on the request, since intRecommendData sends no page; the
        // reload still fetches the complete list.
        currentPage = 1;
        flag = 0;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return isHasMore;
    }

}
