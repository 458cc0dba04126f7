/*
 * Runs a BGABanner carousel of images. The list form of setData builds one centre-cropped
 * AutoLoadImageView per advert, hands the views to the banner, then starts each image loading from
 * its advert's URL. Tapping an advert opens either a news-detail screen or a web page, depending
 * on its type. The int-array form builds the same kind of pages but loads each image from a
 * resource id and attaches no click handling.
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
import com.zenvalin.android.ui.activity.NewsDetailsActivity;
import com.zenvalin.android.ui.activity.WebUrlActivity;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class PartyHomeBannerView extends LinearLayout {
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    public PartyHomeBannerView(Context context) {
        super(context);
        inflate(context, R.layout.c_view_banner, this);
        x.view().inject(this);
    }

    public PartyHomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.c_view_banner, this);
        x.view().inject(this);
    }

    /**
     * The view becomes visible here, so it can stay hidden until there is data. Views are created
     * and given to the banner before their images start loading, and view i loads advert i's
     * image.
     */
    public void setData(final List<TopAdvertJson> bannerInfos) {
        setVisibility(VISIBLE);
        List<View> views = getViews(bannerInfos);
        mBGABanner.setData(views);
        int count = views.size();
        for (int i = 0; i < count; i++) {
            ((AutoLoadImageView) views.get(i)).load(bannerInfos.get(i).imageUrl);
        }
    }

    /**
     * Each listener captures its own index, so a tap reads the advert for that page from the list
     * passed to setData.
     */
    private List<View> getViews(final List<TopAdvertJson> bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            AutoLoadImageView image = new AutoLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int postion = i;
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopAdvertJson data = bannerInfos.get(postion);
                    // Only the type "article" opens the news screen, with the advert's article id,
                    // URL and title. Any other type, including one missing from the data, opens
                    // the URL in the web screen.
                    if (CommonUtil.null2String(data.type).equals("article")) {
                        NewsDetailsActivity.toActivity(getContext(), data.articleId, data.url, data.title);
                    } else
                        WebUrlActivity.toActivity(getContext(), data.title, data.url, "true");
                }
            });
            views.add(image);
        }
        return views;
    }
    /**
     * Shows local images. bannerInfos[i] is loaded into view i, and these pages do nothing when
     * tapped.
     */
    public void setData(int[] bannerInfos) {
        setVisibility(VISIBLE);
        List<View> views = getViews(bannerInfos);
        mBGABanner.setData(views);
        int count = views.size();
        for (int i = 0; i < count; i++) {
            ((AutoLoadImageView) views.get(i)).load(bannerInfos[i]);
        }
    }

    private List<View> getViews(final int[] bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.length; i++) {
            AutoLoadImageView image = new AutoLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(image);
        }
        return views;
    }
}
