/*
 * Shows replies to a mailbox message in an AdapterView-style list, each row with the replier's
 * name, avatar, content and date. getView reuses convertView when it can and keeps a holder on it
 * as a keyed tag, so views are looked up once per row view. The avatar loads through Universal
 * Image Loader with shared options and falls back to the app icon. onDataChange lets a caller
 * refresh the list after changing one reply in place.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.SecretaryMailboxReplyJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.adapter.ArrayWapperAdapter;
import core.view.CircleImageView;

import java.text.SimpleDateFormat;

public class SecretaryMailboxReplyListAdapter extends ArrayWapperAdapter<SecretaryMailboxReplyJson> {
	private OnClickListener listener;

	public SecretaryMailboxReplyListAdapter(Context context, OnClickListener listener) {
		super(context);

		this.listener = listener;
		// The app icon shows while an avatar loads; caching is on both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		// A new row view is inflated only when there is nothing to recycle; the holder is stored
		// under the layout id key and read back under the same key on reuse.
		if (convertView == null) {
			// With a null parent, the layout attributes on the item's root are not resolved
			// against any parent.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.secretarymailboxreply_list_item, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(R.layout.secretarymailboxreply_list_item, holder);
		} else {
			holder = (MyViewHolder) convertView.getTag(R.layout.secretarymailboxreply_list_item);
		}
		SecretaryMailboxReplyJson item = getItem(position);
		holder.photoUrl.setTag(item);
		holder.nickName.setText(item.replyUserName + "");
		holder.content.setText(item.content + "");
		setPhoto(item.replyUserAvatar, holder.photoUrl);
		// Clearing the text when the time is missing keeps a reused row from showing an older
		// date.
		if (item.addTime != null) {
			holder.pubTime_tv.setText(formateDate.format(item.addTime) + "");
		}else{
			holder.pubTime_tv.setText("");
		}
		return convertView;
	}

	/**
	 * Starts an asynchronous load into the given view; if loading finishes with no bitmap, the
	 * view is set to the app icon.
	 */
	public void setPhoto(String url, final CircleImageView photoUrl) {
		ImageLoader.getInstance().displayImage(url, photoUrl, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					photoUrl.setImageResource(R.drawable.app_icon);
				}
			}
		});
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.nickName)
		TextView nickName;
		@ViewInject(R.id.pubTime_tv)
		TextView pubTime_tv;
		@ViewInject(R.id.content)
		TextView content;
		@ViewInject(R.id.photoUrl)
		CircleImageView photoUrl;

		public MyViewHolder(View itemView) {
			super(itemView);
			// Fills the @ViewInject fields by finding their ids inside itemView.
			x.view().inject(this, itemView);
		}

	}

	public interface OnClickListener {
		void onClick(SecretaryMailboxReplyJson data);

	}

	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

	private DisplayImageOptions options;

	/**
	 * Notifies only when the reply is found in the backing list by indexOf, which compares with
	 * equals; the found position is not otherwise used.
	 */
	public void onDataChange(SecretaryMailboxReplyJson comment) {
		int pos = getmObjects().indexOf(comment);
		if (pos >= 0) {
			notifyDataSetChanged();
		}
	}

}
