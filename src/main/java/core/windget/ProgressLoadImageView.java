/*
 * Layout that pairs an AutoLoadImageView with a circular progress bar, both taken from an inflated
 * layout. load shows the bar and passes the path to the inner view with a LoadListener subclass.
 * On completion that listener hides the bar and tells the optional OnloadListener. Each measure
 * also walks up the parents and asks the nearest enclosing AbsListView to lay out again.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zxg.common.R;

import core.progressbar.CircularProgressBar;
import core.util.MyLogger;

public class ProgressLoadImageView  extends RelativeLayout{

    private AutoLoadImageView autoLoadImageView;
    private CircularProgressBar circularProgressBar;
    private static String tag = "ProgressLoadImageView";// log tag
    private String imageUrl = "";// image path

    private int screenWidth = 0;
    private int screenHeight;

    private Boolean firstLoad = true;

    public AutoLoadImageView getAutoLoadImageView() {
        return autoLoadImageView;
    }

    /**
     * Forwards to the inner image view, which does the actual drawing.
     */
    public   void setScaleType(ImageView.ScaleType scaleType) {
        autoLoadImageView.setScaleType(scaleType);
    }

    public interface  OnloadListener{
        void onLoadingComplete (View imageView);
    }

    OnloadListener onloadListener;

    public void setOnloadListener(OnloadListener onloadListener) {
        this.onloadListener = onloadListener;
    }




    public ProgressLoadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Attaches the layout to this view, which is why the child lookups below search this view.
        inflate(context,R.layout.progress_loadimage_view,this);

        autoLoadImageView = (AutoLoadImageView) findViewById(R.id.autoLoadImageView);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.circularProgressBar);

        // The bar stays hidden until a load starts.
        circularProgressBar.setVisibility(GONE);
    }

    public ProgressLoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);// default

    }

    public ProgressLoadImageView(Context context) {
       this(context, null);


    }

    /**
     * <p>
     * Load bitmap by image path.
     * </p>
     *
     * @param imagePath image path.
     */
    public void load(String imagePath) {

        if(imagePath != null) {

            circularProgressBar.setVisibility(VISIBLE);

            MyLogger.d(tag, imagePath);
            setTag(imagePath);
            // A blank path keeps the previous imageUrl, which is then requested again.
            if (!imagePath.trim().equals(""))
                imageUrl = imagePath;

            // Only completion hides the bar; on failure the inner listener shows the placeholder
            // and the bar stays visible.
            autoLoadImageView.load(imageUrl, autoLoadImageView.new LoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    circularProgressBar.setVisibility(GONE);
                    if(onloadListener!=null)
                        onloadListener.onLoadingComplete(autoLoadImageView);
                }

            });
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
        circularProgressBar.setVisibility(VISIBLE);
        imageUrl = "drawable://" + resId;
        autoLoadImageView.load(imageUrl, autoLoadImageView.new LoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                circularProgressBar.setVisibility(GONE);

                if(onloadListener!=null)
                    onloadListener.onLoadingComplete(autoLoadImageView);

            }
        });
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // Stores the string only; no load is started.
        this.imageUrl = imageUrl;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after the normal measurement on every measure pass.
        if(getParent()!=null && getParent() instanceof ViewGroup)
            measureRoot((ViewGroup) getParent());

    }

    // Walks up the parents and asks the first enclosing AbsListView to lay out again
    private void  measureRoot(ViewGroup viewRoot)
    {
        // The walk stops once a parent is not a ViewGroup. For example, this view inside a
        // LinearLayout inside a ListView makes measureRoot(LinearLayout) find the ListView and
        // request its layout.
        if(viewRoot.getParent()!=null && viewRoot.getParent() instanceof ViewGroup) {
            if(viewRoot.getParent() instanceof AbsListView)
                viewRoot.getParent().requestLayout();
            else {
                    measureRoot((ViewGroup) viewRoot.getParent());
            }
        }

    }


}
