/*
 * A tile for one picked image: it shows the picture with a delete button and a status button, and
 * uploads the file to the photo endpoint on request. setBean treats the image as local or already
 * uploaded depending on whether the bean has an id, and can shrink a local file first. uploadFile
 * posts the file, shows a percentage overlay, stores the returned id on the bean and then tells
 * the listener. Once the bean has an id, further uploads are skipped and the listener is called at
 * once.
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
import com.zenvalin.android.entity.UpLoadImageBean;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.ImageUtil;
import core.windget.AutoLoadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelImageview extends LinearLayout {
	UpLoadImageBean bean; 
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
	public DelImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.m_src_local_imageview, this);
		x.view().inject(this);
		if(attrs!=null)
			imageSrc = attrs.getAttributeResourceValue(nameSpace, "src",0);
		init();
	}

	public DelImageview(Context context) {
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
					parent.removeView(DelImageview.this);
				}
			}
		});

		success.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(bean != null){
					if(CommonUtil.isNullOrEmpty(bean.getId())){
						// The status button retries only while no id is stored. A retry passes no
						// listener, so its result reaches no caller.
						uploadFile(null);
					}
				}
			}
		});

		showProgess(false);
		// showProgess(false) has just shown the status button, so it is hidden again here. It
		// first appears when an upload finishes.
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

	public UpLoadImageBean getBean() {
		return bean;
	}

	public void setBean(UpLoadImageBean bean) {
		this.bean = bean;
		if(CommonUtil.isNullOrEmpty(bean.getId())){
			// Builds a path in the app cache directory from the picked file path.
			String savePath = cachPath+CommonUtil.getPathName(bean.getImageUrl(),File.separator);
			if(bean.getIsCompress()) {
				// Shrinks the image to fit 1080 by 1080. The bean switches to the resized copy
				// only if that file was actually written; otherwise the original file is kept.
				ImageUtil.saveResizedImage(bean.getImageUrl(), savePath, 1080, 1080, -1);
				if (new File(savePath).exists()) {
					bean.setImageUrl(savePath);
				}
			}
			image.load("file://"+bean.getImageUrl());
		}else{
			image.load(bean.getImageUrl());
		}
		del.setImageResource(R.drawable.m_bt_push_del);
	}

	public void uploadFile(final OnUploadCommpleteListener listener) {
		if(bean != null) {
			showProgess(true);
			if (CommonUtil.isNullOrEmpty(bean.getId())) {
				HashMap<String, String> post = new HashMap<>();

				List<String> imagePaths = new ArrayList<>();
				imagePaths.add(bean.getImageUrl());
				if (bean.getUploadType() != null) {
					post.put("type", bean.getUploadType());
				}
				HttpUtil.post(post, CUrl.addPhoto, imagePaths, new BaseParser<FileJson>() {
					@Override
					public void onLoading(long count, long current, boolean isDownloading) {
						// Shows the percentage of bytes sent. For example, 512 of 2048 gives 25%.
						ratio.setText(((current * 100) / count) + "%");
					}

					@Override
					public void pareserAll(CoreDomain coreDomain, FileJson obj) {
						showProgess(false);
						// Storing the id marks the bean as uploaded, which later calls of
						// uploadFile and the status button rely on.
						bean.setId(obj.getId() + "");
						success.setImageResource(R.drawable.icon_zidiv_xuanzhe);
						if (listener != null) {
							listener.commplete(bean);
						}
					}

					@Override
					public void pareserError(CoreDomain coreDomain, String message) {
						showProgess(false);
						CommonUtil.showToast(getContext(), message);
						super.pareserError(coreDomain, message);
						// The status icon changes to the failure image. The id stays empty, so the
						// upload can be retried.
						success.setImageResource(R.drawable.icon_zidiv_quxiao);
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

	public interface  OnUploadCommpleteListener{
		void commplete(UpLoadImageBean bean);
	}

}
