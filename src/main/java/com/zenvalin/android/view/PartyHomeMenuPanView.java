/*
 * Lays out pages of menu grids in a BGABanner with no auto-scroll. Each inner list given to
 * setData becomes one MenuItemView page, and all pages share the column count from the layout
 * attributes and the caller's click listener.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.GridMenuAdapter;
import com.zenvalin.android.entity.GridMenu;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PartyHomeMenuPanView extends LinearLayout {
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;
    private List<View> views = new ArrayList<>();
    /**
     * The attribute read in the constructor falls back to 3 when columnCount is absent. So 4 is
     * kept only if that read throws, and a layout without the attribute gets 3 columns.
     */
    private int numColumns = 4;
    GridMenuAdapter.OnClickListener onClickListener;

    public PartyHomeMenuPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PartyHomeMenuPanView);

        try {
            numColumns = typedArray.getInt(R.styleable.PartyHomeMenuPanView_columnCount, 3);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The TypedArray is recycled in finally, so it is released even when reading the
            // attribute fails.
            typedArray.recycle();
        }
        inflate(context, R.layout.c_view_banner_noauto, this);
        x.view().inject(this);
    }

    /**
     * The listener is stored before the pages are built because getViews passes the field to each
     * new page. Every call replaces all pages.
     */
    public void setData(final List<List<GridMenu>> datas, GridMenuAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        views.clear();
        views = getViews(datas);
        mBGABanner.setData(views);
    }

    private List<View> getViews(final List<List<GridMenu>> datas) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            List<GridMenu> data = datas.get(i);
            // Each page gets a 45dp height value converted to pixels for the current density.
            MenuItemView view = new MenuItemView(getContext(), numColumns, CommonUtil.dip2px(getContext(), 45.0f), 13, onClickListener);
            view.setData(data);
            views.add(view);
        }
        return views;
    }
}
