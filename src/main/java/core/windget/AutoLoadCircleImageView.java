/*
 * Circle image view that fetches its bitmap through the shared ImageLoader singleton. Each view
 * builds one option set in its constructor, with disk and memory caching and EXIF handling. load
 * records the path as the view tag, keeps the last non-blank path in imageUrl, and asks
 * ImageLoader to display that URL into this view.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.util.MyLogger;
import core.view.CircleImageView;

/**
 * <p>
 * Circle image view that loads its image with ImageLoader.
 * </p>
 */
public class AutoLoadCircleImageView extends CircleImageView {

    private static String tag = "AutoLoadCircleImageView";// log tag
    private String imageUrl = "";// image path
    private DisplayImageOptions options;

    public AutoLoadCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built once per view and reused by every load call, so cached bitmaps are shared across
        // loads of the same URL.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        setScaleType(this.getScaleType());

    }

    public AutoLoadCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);// default

    }

    public AutoLoadCircleImageView(Context context) {
        this(context, null, 0);
    }

    /**
     * <p>
     * Load bitmap by image path.
     * </p>
     *
     * @param imagePath image path.
     */
    public void load(String imagePath) {
        MyLogger.d(tag, imagePath);
        setTag(imagePath);
        // trim() needs a non-null path; a blank or whitespace-only path leaves imageUrl unchanged,
        // so the previously loaded URL is requested again.
        if (!imagePath.trim().equals(""))
            imageUrl = imagePath;
        ImageLoader.getInstance().displayImage(imageUrl, this, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Sets the loaded bitmap on this view directly on completion.
                        setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }
                },
                new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                }
        );
    }
}
