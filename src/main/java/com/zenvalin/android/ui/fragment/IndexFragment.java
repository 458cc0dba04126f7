/*
 * Builds the home tab: a banner, a fixed menu panel and a grid of recommended articles, all inside
 * a pull-to-refresh layout. initView creates the article adapter and registers this fragment as
 * the refresh delegate. initData then sends two independent POST requests, one for the banner and
 * one for the articles, and fills the menu locally from MenuTools. A pull-to-refresh runs initData
 * again, and the article callback ends both refresh states on success and on error so the spinner
 * stops either way.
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
import com.zenvalin.android.entity.TopAdvertJson;
import com.zenvalin.android.tools.MenuTools;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.ArticleDetailsNoStudyActivity;
import com.zenvalin.android.ui.activity.CommunityMienActivity;
import com.zenvalin.android.ui.activity.ConvenienceNoticeListActivity;
import com.zenvalin.android.ui.activity.MicroCommunityActivity;
import com.zenvalin.android.ui.activity.NewsListWithCategoryActivity;
import com.zenvalin.android.ui.activity.SecretaryMailboxListActivity;
import com.zenvalin.android.util.CUrl;
import com.zenvalin.android.view.PartyHomeBannerView;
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

public class IndexFragment extends CBaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.bannerView)
    PartyHomeBannerView cBannerView;
    @ViewInject(R.id.menuPanView)
    PartyHomeMenuPanView partyHomeMenuPanView;
    @ViewInject(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.gridview)
    MyGridview gridview;
    @ViewInject(R.id.myScrollView)
    ScrollView myScrollView;

    /**
     * Backs the recommended grid; its click listener opens the detail screen for the tapped
     * article.
     */
    IndexArticleListAdapter recommendAdapter;

    /**
     * Returned to the layout when it asks to load more; it starts false and nothing here sets it
     * to true.
     */
    private boolean isHasMore = false;
    private boolean isFirstLoad = true;
    private int flag = 0;
    private int currentPage = 1;

    /**
     * Plain factory with no arguments bundle; the fragment needs no input to build its content.
     */
    public static IndexFragment getInstance() {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.index_fragment, container, false);
    }

    protected void initView() {
        super.initView();
        setHeadText("e桥壹线");
        // INVISIBLE hides the back arrow but keeps its layout space, so the header title does not
        // shift.
        head_goback.setVisibility(View.INVISIBLE);
        cBannerView.setFocusable(true);
        recommendAdapter=new IndexArticleListAdapter(context, new IndexArticleListAdapter.OnClickListener() {
            @Override
            public void onClick(ArticleListJson data) {
                ArticleDetailsNoStudyActivity.toActivity(context,data);
            }
        });
        gridview.setAdapter(recommendAdapter);
        // setDelegate comes after the layout is initialised so that pull and load-more callbacks
        // reach this fragment.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // The two requests are independent and may finish in either order; the menu is built
        // synchronously between them.
        intBannerData();
        intMemuData();
        intRecommendData();

    }

    //轮播图
    private void intBannerData() {
        String url = CUrl.getBannerPage;
        Map<String, String> post = new HashMap<>();
        // Sends an empty parameter map; the banner request takes no input.
        HttpUtil.post(post, url, new BaseParser<TopAdvertJson>() {

            @Override
            public void pareserAll(CoreDomain obj, List<TopAdvertJson> list) {
                // Hands the whole parsed list to the banner view on each success, including after
                // a refresh.
                cBannerView.setData(list);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                isDataLoad = false;
            }
        });
    }

    private void intMemuData() {

        // The panel takes a list of pages; here there is one page, built from the MenuTools home
        // menu.
        List<List<GridMenu>> menuData = new ArrayList<>();
        menuData.add(MenuTools.getIndexMenu());
        partyHomeMenuPanView.setData(menuData, new GridMenuAdapter.OnClickListener() {
            @Override
            public void onClick(GridMenu data) {
                // Dispatches on the item title string, so a title that matches no case does
                // nothing when tapped.
                switch (data.getTitle()) {
                    case "社区新闻":
                        NewsListWithCategoryActivity.toActivity(context,"1", "社区新闻");
                        break;
                    case "便民公告":
                        ConvenienceNoticeListActivity.toActivity(context);
                        break;
                    case "微社区":
                        MicroCommunityActivity.toActivity(context);
                        break;
                    case "书记信箱":
                        // Sends the user to login only when the item is flagged as needing login
                        // and the app reports no login; otherwise it opens the mailbox list.
                        if (data.getNeedLogin() && !appContext.isLogin()) {
                            startLogin();
                        } else {
                            SecretaryMailboxListActivity.toActivity(context);
                        }
                        break;
                    case "社区风采":
                        CommunityMienActivity.toActivity(context);
                        break;
                }
            }
        });
    }

    //推荐列表
    private void intRecommendData() {
        String url = CUrl.getIndexNewArticleList;
        Map<String, String> post = new HashMap<>();
        HttpUtil.post(post, url, new BaseParser<ArticleListJson>() {

            @Override
            public void pareserAll(CoreDomain obj, List<ArticleListJson> list) {
                // Clearing before addAll replaces the grid content, so a refresh does not append
                // duplicates.
                recommendAdapter.clear();
                recommendAdapter.addAll(list);
                // Both end calls run because this callback serves both an initial load and a
                // pull-to-refresh.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                // Stops the spinners on failure too; the grid keeps whatever it showed before.
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets the paging fields to their start values before reloading everything through
        // initData.
        currentPage = 1;
        flag = 0;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout not to start a load-more.
        return isHasMore;
    }

}
