/*
 * Shows a full-screen splash banner without a title bar, with one image view for each drawable id
 * in brand. onCreate sets up the window before setContentView, registers the activity with
 * AppContext, injects views with xUtils and fills the banner. Tapping the last image leaves the
 * splash: it goes to MainActivity when AppContext reports a login and to CSignInOrUpActivity
 * otherwise, finishing this activity either way.
 */
package com.zenvalin.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zenvalin.android.R;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.AppContext;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.List;

public class FlashActivity extends Activity {
    private FlashActivity context;

    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    List<String> images = new ArrayList<String>();
    /**
     * Each drawable id becomes one banner page; with a single entry that page is also the last, so
     * the first tap leaves.
     */
    int[] brand = {
            R.drawable.welcome,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {        //去除标题栏
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.flash_activity_main);
        context = this;
        AppContext appContext = (AppContext) getApplication();
        appContext.addActivity(this);
        // Injection needs the content view in place, so it follows setContentView; mBGABanner
        // stays null until this runs.
        x.view().inject(context);
        initData();
    }

    public void initData() {
        setData(brand);
    }

    public void setData(int[] bannerInfos) {
        List<View> views = getViews(bannerInfos);
        // The banner gets the views first, then each view loads its drawable; views and ids share
        // indexes.
        mBGABanner.setData(views);

        int count = views.size();
        // count equals bannerInfos.length because getViews makes one view per id.
        for (int i = 0; i < count; i++) {
            ((AutoLoadImageView) views.get(i)).load(bannerInfos[i]);

        }

    }


    /**
     * Builds one FIT_XY image view per string, each with an empty click handler; nothing is loaded
     * into them here.
     */
    private List<View> getViews(List<String> bannerInfos) {

        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            final AutoLoadImageView image = new AutoLoadImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            views.add(image);
        }

        return views;
    }

    private List<View> getViews(int[] bannerInfos) {

        List<View> views = new ArrayList<>();

        for (int i = 0; i < bannerInfos.length; i++) {
            final AutoLoadImageView image = new AutoLoadImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The index tag lets the shared click handler tell which page was tapped.
            image.setTag(i);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (Integer) view.getTag();

                    // only the last page leaves the splash screen
                    if (pos == bannerInfos.length - 1) {
                        if (AppContext.getInstance().isLogin()) {
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(context, CSignInOrUpActivity.class));
                            finish();
                        }
                    }
                }
            });

            views.add(image);
        }

        return views;
    }
}
