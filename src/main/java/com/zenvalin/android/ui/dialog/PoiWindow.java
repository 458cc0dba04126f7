/*
 * Focusable popup listing AMap input tips for a typed keyword. searchKey sends an asynchronous
 * tips request for the stored city code; the listener fills the adapter with one row per tip when
 * the result code is 0 and ignores other codes. flag decides whether new tips replace the list (0)
 * or are appended (1); the refresh callbacks only change flag and currentPage and start no
 * request. A touch outside the popup closes it.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.zenvalin.android.R;
import com.zenvalin.android.adapter.LocationListPopListAdapter;
import com.zenvalin.android.entity.LocationListPop;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiWindow extends PopupWindow implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    protected LoadViewHelper helper;
    private Inputtips.InputtipsListener listener;
    private int currentPage = 1;
    private int flag = 0;
    /**
     * Starts false and is only ever set to false, so load-more always reports no more data.
     */
    private boolean isHasMore = false;
    private boolean isFirstLoad = true;
    private Context context;
    private LocationListPopListAdapter adapter;
    private String cityCode;
    Inputtips inputTips;

    public PoiWindow(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.location_list_pop, null));
        setOutsideTouchable(true);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // For a 1920 px screen the popup is (int)(1920 / 1.5) = 1280 px tall.
        int height = (int)(context.getResources().getDisplayMetrics().heightPixels / 1.5);
        setHeight( height );
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches drop focus, close the popup and are consumed; other touches
                // restore focus and re-apply settings with update().
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    setFocusable(false);
                    dismiss();
                    return true;
                }
                setFocusable(true);
                update();
                return false;
            }
        });

        // Must run before listView and refreshLayout are used below.
        x.view().inject(this, getContentView());

        adapter = new LocationListPopListAdapter(context);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // Built before the Inputtips that receives it; a nonzero code leaves the list as it was.
        listener = new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {

                if (rCode == 0) {
                    setData(tipList);
                }
            }
        };

        inputTips = new Inputtips(context, listener);
    }

    public void initLoadViewHelper(View view) {
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
        });
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }

    /**
     * Each tip becomes a type-0 row with its adcode as city code and its name as address; no
     * coordinates are set.
     */
    private void setData(List<Tip> tipList) {
        if (flag == 0) {
            adapter.clear();
        }
        if (tipList.size() <= 0) {
            isHasMore = false;
        }

        List<LocationListPop> datas = new ArrayList<>();
        for (Tip poiItem : tipList) {
            LocationListPop data = new LocationListPop();
            data.cityCode = poiItem.getAdcode();
            data.address  = poiItem.getName();
            data.type = 0;
            datas.add(data);
        }
        adapter.addAll(datas);
    }

    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        new BGANormalRefreshViewHolder(context, true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging state for the next tips result; no request is sent from here.
        currentPage = 1;
        flag = 0;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        // Makes the next tips result append to the list.
        flag = 1;
        return isHasMore;
    }

    public void searchKey(String newText) {
        // A new keyword replaces the list.
        flag = 0;
        try {
            // A failed request is only printed; the list stays unchanged.
            inputTips.requestInputtips(newText, cityCode);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Used as the city of every later searchKey request.
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public BGARefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
