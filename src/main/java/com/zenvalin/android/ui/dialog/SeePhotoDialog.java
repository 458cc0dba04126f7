/*
 * Shows a list of image URLs as a swipeable, zoomable gallery anchored to the bottom of the
 * screen, opened at a chosen URL. getViews builds one loading image view per URL, each wrapped in
 * a PhotoViewAttacher for pinch zoom. setData hands those views to the pager and wires page
 * changes to the "n/total" indicator. A tap on any photo dismisses the dialog. The urls list is
 * read again on every page change, so its order must match the built views.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.adapter.ViewPagerAdapter;
import core.windget.CustomViewPage;
import core.windget.ProgressLoadImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SeePhotoDialog extends BaseDialog {
	@ViewInject(R.id.news_image_gallery_pager) CustomViewPage viewPager;
	@ViewInject(R.id.news_image_gallery_indicator) TextView news_image_gallery_indicator;
	/**
	 * Image addresses in pager order; pager position i shows urls.get(i).
	 */
	private List<String> urls;
	/**
	 * URL to open on; when null the gallery starts at the first image.
	 */
	private String currentUrl;

	public SeePhotoDialog(Context context, List<String> urls ,String currentUrl) {
		super(context, 1.0, 1.0);
		this.urls = urls;
		this.currentUrl = currentUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  
		layoutParams.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.height =WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		// setData uses the injected pager and indicator fields, so it runs only after
		// super.onCreate.
		setData(urls);
	}
	
	private void setData(final List<String> urls){
		final List<View> views = getViews(urls);
		ViewPagerAdapter pagerAdapter= new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				((ProgressLoadImageView)views.get(position)).load(urls.get(position));
				// int addition happens before string concatenation here, so position 2 of 5 reads
				// "3/5".
				news_image_gallery_indicator.setText(position + 1 + "/" + urls.size()); 
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		if(currentUrl != null){
			// indexOf finds the first match by equals, so a URL listed twice opens at its first
			// copy.
			int pos = urls.indexOf(currentUrl);
			viewPager.setCurrentItem(pos);
			news_image_gallery_indicator.setText(pos + 1 + "/" + urls.size()); 
		}else{
			viewPager.setCurrentItem(0);
			news_image_gallery_indicator.setText("1" + "/" + urls.size()); 
		}
	}


	@Override
	public void show() {
		super.show();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.see_photo_dialog;
	}
	
	private List<View> getViews(List<String> bannerInfos){
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < bannerInfos.size(); i++) {
			final ProgressLoadImageView image = new ProgressLoadImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The attacher works on the inner view from getAutoLoadImageView, not on the wrapper,
			// and is final so the load listener below can reach it.
			final PhotoViewAttacher attacher = new PhotoViewAttacher(image.getAutoLoadImageView());
			attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					dismiss();
				}
			});
			views.add(image);
			image.load(bannerInfos.get(i));
			image.setOnloadListener(new ProgressLoadImageView.OnloadListener() {
				@Override
				public void onLoadingComplete(View view) {
					// Recomputes the attacher's zoom state for the newly loaded drawable, so
					// scaling starts from the fitted image.
					attacher.update();
				}
			});
		}
		return views;
	}
}
