/*
 * A tile for one picked video, built on the same layout as the image tile: it shows the bean's
 * image with a delete button and a status button, and uploads the video file to the file endpoint.
 * uploadVideo sends the file, shows a percentage overlay, saves the returned id on the bean and
 * then calls the listener. A bean that already has an id skips the upload and calls the listener
 * straight away. setBean must run before any upload, because every action checks the bean first.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.FileJson;
import com.zenvalin.android.entity.UpLoadVideoBean;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelVideoview extends LinearLayout {
	UpLoadVideoBean bean;
	@ViewInject(R.id.image)
	AutoLoadImageView image;
	@ViewInject(R.id.del)
	ImageView del;
	@ViewInject(R.id.success)
	ImageView success;
	private File cachPath;
	private String localPath;
	@ViewInject(R.id.progressBar)
	ImageView progressBar;
	@ViewInject(R.id.loding_fram)
	View loding_fram;
	@ViewInject(R.id.ratio)
	TextView ratio;
	private AnimationDrawable mHeaderChrysanthemumAd;
	public DelVideoview(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.m_src_local_imageview, this);
		x.view().inject(this);
		if(attrs!=null)
			imageSrc = attrs.getAttributeResourceValue(nameSpace, "src",0);
		init();
	}

	public DelVideoview(Context context) {
		this(context, null);
	}

	private String nameSpace = "http://com.tmlh.manager";
	private int imageSrc;
	private void init() {
		cachPath = AppContext.getInstance().getCacheDir();
		image.setImageResource(imageSrc);
		mHeaderChrysanthemumAd = (AnimationDrawable) progressBar
				.getDrawable();
		del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ViewGroup parent = (ViewGroup) getParent();
				// Delete removes this tile from whatever container holds it.
				if(parent.getChildCount()>0){
					parent.removeView(DelVideoview.this);
				}
			}
		});

		success.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(bean != null){
					if(CommonUtil.isNullOrEmpty(bean.getId())){
						// The retry passes back the map saved by the last uploadVideo call, and no
						// listener, so its result reaches no caller.
						uploadVideo(post,null);
					}
				}
			}
		});

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean != null){

				}
			}
		});

		showProgess(false);
		// showProgess(false) has just shown the status button, so it is hidden here until an
		// upload finishes.
		success.setVisibility(INVISIBLE);


	}
	
	public void hideDelete(){
		del.setVisibility(GONE);
	}

	void showProgess(Boolean show) {
		if(show){
			loding_fram.setVisibility(VISIBLE);
			del.setVisibility(INVISIBLE);
			success.setVisibility(INVISIBLE);
			progressBar.setVisibility(VISIBLE);
			mHeaderChrysanthemumAd.start();
		}else{
			loding_fram.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			mHeaderChrysanthemumAd.stop();
			success.setVisibility(VISIBLE);
			del.setVisibility(VISIBLE);
		}
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setBean(UpLoadVideoBean bean) {
		this.bean = bean;
		if(CommonUtil.isNullOrEmpty(bean.getId())){
			image.load("file://"+bean.getImageUrl());
		}else{
			image.load(bean.getImageUrl());
		}
		del.setImageResource(R.drawable.m_bt_push_del);
	}



	private HashMap<String,String> post;
	public void uploadVideo(HashMap<String,String> post,final OnUploadCommpleteListener listener) {
		if(bean != null) {
			// Kept for the status button's retry.
			this.post = post;
			showProgess(true);
			if (CommonUtil.isNullOrEmpty(bean.getId())) {
				List<String> imagePaths = new ArrayList<>();
				// The file sent is the video path, not the image shown in the tile.
				imagePaths.add(bean.getVideoUrl());
				HttpUtil.post(null, CUrl.addFile, imagePaths, new BaseParser<FileJson>() {

					@Override
					public void pareserAll(CoreDomain coreDomain, FileJson obj) {
						showProgess(false);
						// The id marks the bean as uploaded for later calls.
						bean.setId(obj.getId() + "");
						success.setImageResource(R.drawable.icon_zidiv_xuanzhe);
						if (listener != null) {
							listener.commplete(bean);
						}
					}

					@Override
					public void pareserError(CoreDomain coreDomain, String message) {
						CommonUtil.showToast(getContext(), message);
						super.pareserError(coreDomain, message);
						showProgess(false);
						// Failure leaves the id empty, so the status button can retry.
						success.setImageResource(R.drawable.icon_zidiv_quxiao);
					}

					@Override
					public void onLoading(long count, long current, boolean isDownloading) {
						super.onLoading(count, current,isDownloading);
						// Integer percentage of bytes sent. For example, 3 of 12 units sent shows
						// 25%.
						ratio.setText(((current * 100) / count) + "%");
					}
				});
			} else {
				showProgess(false);
				if (listener != null) {
					listener.commplete(bean);
				}
			}
		}
	}

	public UpLoadVideoBean getBean() {
		return bean;
	}

	public interface  OnUploadCommpleteListener{
		void commplete(UpLoadVideoBean bean);
	}

}
