/*
 * An ImageView that remembers the last URL passed to setImageUrl and loads it through the shared
 * ImageLoader, which AppContext.onCreate initialises.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 记住自己地址并用 ImageLoader 加载的 ImageView.
 */
public class CustomImageView extends ImageView {
    private String url;

    public CustomImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        this.url = url;
        ImageLoader.getInstance().displayImage(url, this);
    }

    public String getUrl() {
        return url;
    }
}
