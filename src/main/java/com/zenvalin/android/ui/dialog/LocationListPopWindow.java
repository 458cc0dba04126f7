/*
 * Popup list of AMap POI search results with pull-to-refresh and load-more paging. The
 * three-argument seach stores keyword and city, builds page 0 of a query and starts an
 * asynchronous search; onPoiSearched then fills the adapter with POI rows or, when none match,
 * suggested-city rows. flag and currentPage are shared by the refresh callbacks, nextSearch and
 * the result callback: flag 0 replaces the list, flag 1 appends. Refresh and load-more reuse the
 * keyword and city stored by the last three-argument seach, so that call must come first.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenvalin.android.R;
import com.zenvalin.android.adapter.LocationListPopListAdapter;
import com.zenvalin.android.entity.LocationListPop;
import com.zenvalin.android.ui.activity.CMapActivity;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationListPopWindow extends PopupWindow implements BGARefreshLayout.BGARefreshLayoutDelegate, PoiSearch.OnPoiSearchListener {
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    protected LoadViewHelper helper;

    /**
     * Zero-based page index of the current query; nextSearch raises it and a network error during
     * load-more lowers it again.
     */
    private int currentPage = 0;
    /**
     * 0 makes setData and showSuggestCity clear the adapter before adding; 1, set by load-more,
     * appends.
     */
    private int flag = 0;
    /**
     * Returned to the refresh layout by load-more; set false when a search yields nothing.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    private boolean isExp = false;
    /**
     * Static, so one category value is shared by all instances and used in every query.
     */
    static String poiCategory="";
    private WindowManager mWindowManager;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;
    private Context context;
    private LocationListPopListAdapter adapter;
    private String queryStr;
    private String cityCode;

    public LocationListPopWindow(CMapActivity context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.location_list_pop, null));
        setOutsideTouchable(true);
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With a 1920 px screen the popup is (int)(1920 / 2.2) = 872 px tall.
        int height = (int)(context.getResources().getDisplayMetrics().heightPixels / 2.2);
        setHeight( height);
        setAnimationStyle(R.style.AnimBottom);
        // Outside touches are consumed without closing anything; other touches keep the popup
        // unfocusable and re-apply its settings with update() before normal handling continues.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    setFocusable(false);
                    return true;
                }
                setFocusable(false);
                update();
                return false;
            }
        });

        // Injection fills listView and refreshLayout, so it has to run before any of the calls
        // below use them.
        x.view().inject(this, getContentView());

        adapter = new LocationListPopListAdapter(context);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }
        });
    }

    /**
     * The helper wraps the refresh layout; seach shows its loading view on a first load, and each
     * search result and each nextSearch timer restores the content.
     */
    public void initLoadViewHelper(View view) {
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
        });
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }

    /**
     * POI搜索回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A response whose query differs from the current one, for example an earlier
                // keyword answering after a new seach, is dropped without touching the list.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    if (poiItems != null && poiItems.size() > 0) {
                        setData(poiItems);
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        showToastMsg("未查到");
                        isHasMore = false;
                    }
                }
            } else {
                showToastMsg("未查到");
                isHasMore = false;
            }
        } else if (rCode == 27) {
            showToastMsg("网络错误");
            // Undoes the increment nextSearch made, so a load-more that fails on page 3 leaves
            // currentPage at 2 and the next load-more asks for page 3 again.
            if (flag == 1) {
                currentPage--;
            }
        } else if (rCode == 32) {
            showToastMsg("签名错误");
        } else {
            showToastMsg("未查到");
            isHasMore = false;
        }
        // Reached in every branch, including dropped responses, so the loading view and both
        // refresh spinners always stop.
        helper.restore();
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Each POI becomes a type-0 row with coordinates, city and province, the title as address and
     * province + city + snippet as detail, e.g. "ProvinceA" + "CityB" + "Road 1" gives
     * "ProvinceACityBRoad 1".
     */
    private void setData(List<PoiItem> poiItems) {
        if (flag == 0) {
            adapter.clear();
        }
        if (poiItems.size() <= 0) {
            isHasMore = false;
        }

        List<LocationListPop> datas = new ArrayList<>();
        for (PoiItem poiItem : poiItems) {
            LocationListPop data = new LocationListPop();
            data.lat = poiItem.getLatLonPoint().getLatitude();
            data.lng = poiItem.getLatLonPoint().getLongitude();
            data.cityCode = poiItem.getCityCode();
            data.city = poiItem.getCityName();
            data.provinceName  = poiItem.getProvinceName();
            data.address  = poiItem.getTitle();
            data.detailAddress  = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getSnippet();
            data.type = 0;
            datas.add(data);
        }
        adapter.addAll(datas);
    }

    /**
     * Each suggested city becomes a type-1 row carrying only the city code and the city name as
     * address, replacing or appending by flag as setData does.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        if (flag == 0) {
            adapter.clear();
        }
        if (cities.size() <= 0) {
            isHasMore = false;
        }

        List<LocationListPop> datas = new ArrayList<>();
        for (SuggestionCity poiItem : cities) {
            LocationListPop data = new LocationListPop();
            data.cityCode = poiItem.getCityCode();
            data.address  = poiItem.getCityName();
            data.address  = poiItem.getCityName();
            data.type = 1;
            datas.add(data);
        }
        adapter.addAll(datas);
    }

    /**
     * POI详情回调
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    /**
     * 下一页
     */
    public void nextSearch() {
        // A page is requested only while one remains: with 3 pages and currentPage 1, page 2 is
        // fetched, but at currentPage 2 the check 3 - 1 > 2 fails and nothing is sent.
        if (query != null && poiSearch != null && poiResult != null
                && poiResult.getPageCount() - 1 > currentPage) {
            currentPage++;
            query.setPageNum(currentPage); // 设置查后一页
            poiSearch.searchPOIAsyn();
        }

        // Runs whether or not a request went out, so the load-more spinner stops after 400 ms even
        // on the last page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                helper.restore();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        }, 400);
    }

    /**
     * 初始化 刷新器
     */
    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        refreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 0, as the first search in seach(String, String, Boolean) does.
        currentPage = 0;
        flag = 0;
        isHasMore = true;
        // Rebuilds the query from the stored queryStr and cityCode at page 0 and searches again.
        seach();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage is raised inside nextSearch when it sends a request.
        flag = 1;
        nextSearch();
        // The request is asynchronous, so this value comes from the previous response, not the one
        // just sent.
        return isHasMore;
    }

    /**
     * 开始进行poi搜索
     */
    public void seach(String queryStr,String cityCode,Boolean firstLoad) {
        // The adapter is cleared at once rather than when results arrive; flag is left as it is,
        // and appending to the emptied list gives the same rows as replacing.
        isFirstLoad = firstLoad;
        if(isFirstLoad){
            helper.showLoading("");
        }
        adapter.clear();
        currentPage = 0;
        isHasMore = true;
        this.queryStr = queryStr;
        this.cityCode = cityCode;

        query = new PoiSearch.Query(queryStr, poiCategory, cityCode);
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }
    public void seach() {

        // Repeats the query setup of the three-argument seach at currentPage, without clearing the
        // adapter or showing the loading view.
        query = new PoiSearch.Query(queryStr, poiCategory, cityCode);
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查当前页

        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Only read by the next seach(); a call to the three-argument seach overwrites it.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public BGARefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LocationListPopListAdapter getAdapter() {
        return adapter;
    }

}
