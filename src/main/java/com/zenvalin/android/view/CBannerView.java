/*
 * Turns a list of articles into clickable, stretched banner images inside a BGABanner. setData
 * builds one image per article, hands the images to the banner, then starts each image loading
 * from its article's photo. Tapping an image opens the news details screen for that article.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleListJson;
import com.zenvalin.android.ui.activity.NewsDetailsActivity;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class CBannerView extends LinearLayout {

    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    public CBannerView(Context context) {
        super(context);
        inflate(context, R.layout.c_view_banner, this);
        x.view().inject(this);
    }

    public CBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.c_view_banner, this);
        x.view().inject(this);
    }

    public void setData(List<ArticleListJson> bannerInfos) {
        setVisibility(VISIBLE);
        List<View> views = getViews(bannerInfos);
        mBGABanner.setData(views);

        // getViews makes exactly one view per article, so index i pairs each view with
        // bannerInfos.get(i).
        int count = views.size();
        for (int i = 0; i < count; i++) {
            ((AutoLoadImageView) views.get(i)).load(bannerInfos.get(i).photo);
        }

    }

    private List<View> getViews(List<ArticleListJson> bannerInfos) {
        List<View> views = new ArrayList<>();

        for (int i = 0; i < bannerInfos.size(); i++) {
            AutoLoadImageView image = new AutoLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The article is attached to the view as a tag keyed by a resource id, which lets the
            // shared click logic find which item was tapped.
            image.setTag(R.layout.c_view_banner, bannerInfos.get(i));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson vo = (ArticleListJson) v.getTag(R.layout.c_view_banner);
                    // Appending an empty string passes "null" instead of null when id or title is
                    // missing.
                    NewsDetailsActivity.toActivity(getContext(), vo.id+"", vo.url, vo.title+"");
                }
            });
            views.add(image);
        }

        return views;
    }
}
