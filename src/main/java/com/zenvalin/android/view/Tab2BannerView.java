/*
 * Fills a banner carousel with image pages, either from advert entries that carry URLs or from
 * drawable resource ids. Each setData builds one AutoLoadImageView per entry through the matching
 * getViews overload, hands the list to the banner, then loads each image by the same index, so
 * views and entries stay aligned. Advert pages open WebUrlActivity on tap, and resource pages have
 * no click action.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.TopAdvertJson;
import com.zenvalin.android.ui.activity.WebUrlActivity;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class Tab2BannerView extends LinearLayout {

    public Tab2BannerView(Context context) {
        super(context);
        inflate(context, R.layout.c_view_banner,this);
        x.view().inject(this);
    }
    public Tab2BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.c_view_banner,this);
        x.view().inject(this);
    }
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;
    /**
     * Also makes this view visible; an empty list gives a banner with no pages.
     */
    public void setData(final List<TopAdvertJson> bannerInfos) {
        setVisibility(VISIBLE);
        List<View> views = getViews(bannerInfos);
        mBGABanner.setData(views);
        int count = views.size();
        // count equals bannerInfos.size() because getViews makes one view per entry, so index i
        // always has a matching entry.
        for (int i=0;i<count;i++) {
            ((AutoLoadImageView)views.get(i)).load(bannerInfos.get(i).imageUrl);
        }
    }

    private List<View> getViews(final List<TopAdvertJson> bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0;i < bannerInfos.size();i++){
            AutoLoadImageView image = new AutoLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Copies the loop index into a final local so each listener keeps its own position;
            // the entry is read from the list at tap time.
            final int postion = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopAdvertJson data = bannerInfos.get(postion);
                    WebUrlActivity.toActivity(getContext(),data.title,data.url,"true");
                }
            });
            views.add(image);
        }
        return views;
    }
    /**
     * Same flow for drawable resource ids, with no click handler on the pages.
     */
    public void setData(int[] bannerInfos) {
        setVisibility(VISIBLE);
        List<View> views = getViews(bannerInfos);
        mBGABanner.setData(views);
        int count = views.size();
        for (int i=0;i<count;i++) {
            ((AutoLoadImageView)views.get(i)).load(bannerInfos[i]);
        }
    }

    private List<View> getViews(int[] bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0;i < bannerInfos.length;i++){
            AutoLoadImageView image = new AutoLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(image);
        }
        return views;
    }

}
