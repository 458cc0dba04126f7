/*
 * ImageView that loads images through the shared ImageLoader and, when its height is not fixed by
 * the parent, sizes itself from its width. The height comes either from a caller-set ratio or from
 * the drawable's own aspect. The load overloads share one option set, built on first use unless
 * setOptions supplied one, that shows a common placeholder while loading, for empty URIs and on
 * failure. The inner LoadListener also puts the placeholder back when a load fails.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zxg.common.R;

import core.util.MyLogger;

import java.util.Random;

/**
 * <p>
 * AutoloadImageView, this image view will set width & height by original
 * imagesize.
 * </p>
 */
public class AutoLoadImageView extends ImageView {

    private static String tag = "AutoLoadImageView";// log tag
    private String imageUrl = "";// image path

    private int screenWidth = 0;
    private int screenHeight;

    private DisplayImageOptions options;// ImageLoader options

    private Boolean firstLoad = true;
    /**
     * Zero or negative means the height follows the drawable's aspect ratio instead.
     */
    private float ratio = 0;

    /**
     * When positive, the measured height is width * ratio.
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public AutoLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        setScaleType(this.getScaleType());
    }

    public AutoLoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);// default

    }

    public AutoLoadImageView(Context context) {
        this(context, null);
    }

    /**
     * Picks each channel in 0 to 255 and writes it as two uppercase hex digits. For example, 10
     * becomes "A", then "0A", so a color such as "#0AFF3C" reaches Color.parseColor and comes back
     * as an opaque ColorDrawable.
     */
    public static Drawable getRandColor() {
        Random random = new Random();
        String r, g, b;
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        return new ColorDrawable(Color.parseColor("#" + r + g + b));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height fixed by the parent wins; the aspect logic below is used only for AT_MOST or
        // UNSPECIFIED heights.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        try {
            // Width is taken from the spec whatever its mode, so an UNSPECIFIED width of 0 gives a
            // 0 by 0 view.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            // Without a drawable the measured height stays 0.
            if (getDrawable() != null) {
                // Example with width 1080: ratio 0.5 gives 540, while a 800x600 drawable gives
                // 1080 * 600 / 800 = 810, multiplying before the integer division.
                if (ratio > 0)
                    height = (int) (width * ratio);
                else
                    height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            }
            setMeasuredDimension(width, height);
        } catch (Exception e) {
            e.printStackTrace();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void load(String imagePath, SimpleImageLoadingListener loadListener) {

        if (imagePath != null) {

            MyLogger.d(tag, imagePath);
            imageUrl = imagePath;
            // Lazily built, so the first load without explicit options fixes the shared set for
            // all later loads on this view.
            if (options == null)
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.common_loading_pic)
                        .showImageForEmptyUri(R.drawable.common_loading_pic)
                        .showImageOnFail(R.drawable.common_loading_pic)
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer())
                        .build();
            ImageLoader.getInstance().displayImage(imageUrl, this, options, loadListener);

        }
    }

    /**
     * <p>
     * Load bitmap by image path.
     * </p>
     *
     * @param imagePath image path.
     */
    public void load(String imagePath, DisplayImageOptions options) {
        if (imagePath != null) {
            MyLogger.d(tag, imagePath);
            imageUrl = imagePath;
            // The passed options serve this call only; they are not stored in the options field.
            ImageLoader.getInstance().displayImage(imageUrl, this, options);
        }

    }

    /**
     * <p>
     * Load bitmap by image path.
     * </p>
     *
     * @param imagePath image path.
     */
    public void load(String imagePath) {
        if (imagePath != null) {

            SimpleImageLoadingListener loadListener = new LoadListener();

            MyLogger.d(tag, imagePath);
            imageUrl = imagePath;
            if (options == null)
                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.common_loading_pic)
                        .showImageForEmptyUri(R.drawable.common_loading_pic)
                        .showImageOnFail(R.drawable.common_loading_pic)
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .considerExifParams(true)
                        .displayer(new SimpleBitmapDisplayer())
                        .build();
            ImageLoader.getInstance().displayImage(imageUrl, this, options, loadListener);
        }
    }

    /**
     * <p>
     * Load bitmap by drawable resource id.
     * </p>
     *
     * @param resId resource id
     */
    public void load(int resId) {
        imageUrl = "drawable://" + resId;

        SimpleImageLoadingListener loadListener = new LoadListener();

        if (options == null) {
            // The disk cache entry for this resource URI is removed only while options are still
            // unbuilt, that is before this view's first lazily-built load.
            ImageLoader.getInstance().getDiskCache().remove(imageUrl);
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.common_loading_pic)
                    .showImageForEmptyUri(R.drawable.common_loading_pic)
                    .showImageOnFail(R.drawable.common_loading_pic)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
        }
        ImageLoader.getInstance().displayImage(imageUrl, this, options, loadListener);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // Stores the string only; nothing is reloaded until a load call.
        this.imageUrl = imageUrl;
    }

    public void setOptions(DisplayImageOptions options) {
        // Replaces the set used by later load calls that take no options argument.
        this.options = options;
    }

    /**
     * An inner class so it can set the placeholder on the enclosing view; ProgressLoadImageView
     * creates it with autoLoadImageView.new.
     */
    public class LoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            super.onLoadingFailed(imageUri, view, failReason);
            // Runs after the library's own failure handling and puts the placeholder on this view.
            setImageResource(R.drawable.common_loading_pic);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }
    }

}
