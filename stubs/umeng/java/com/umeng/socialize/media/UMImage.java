// Stand-in for the Umeng share SDK (UShare 6.x) UMImage: an image to share, given as a bitmap or
// as a URL string. Nothing is loaded or uploaded.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.bitmap = null;
        this.url = url;
    }

    /** The image URL, or null when the image was given as a bitmap. */
    public String toUrl() {
        return url;
    }
}
