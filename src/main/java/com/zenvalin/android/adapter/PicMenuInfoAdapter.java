/*
 * Shows menu entries (PicMenuInfo) in a RecyclerView as rows of an image, a title and info text.
 * It reports a tapped row's entry to the OnClickListener given at construction. Binding stores the
 * entry as the row view's tag. The click handler, set once in the holder, reads that tag back, so
 * a tap reports the entry bound to that row last.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.localentity.PicMenuInfo;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PicMenuInfoAdapter extends ArrayWapperRecycleAdapter<PicMenuInfo> {
	OnClickListener listener;

	public PicMenuInfoAdapter(Context context, OnClickListener listener) {
		super(context);

		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		// Must stay in step with the click handler, which casts this tag back to PicMenuInfo.
		viewHolder.itemView.setTag(getItem(position));
		MyViewHolder holder = (MyViewHolder) viewHolder;
		// Appending "" turns a null title or info into the text "null" instead of passing null to
		// setText.
		holder.title.setText(getItem(position).title + "");
		holder.info.setText(getItem(position).info + "");
		// The image comes from the entry's iconDrable field rather than from a URL.
		holder.photo.load(getItem(position).iconDrable);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pic_menuinfo_item, viewGroup, false);

		return new MyViewHolder(view);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.photo)
		AutoLoadImageView photo;
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.info)
		TextView info;

		public MyViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PicMenuInfo data = (PicMenuInfo) v.getTag();
					// Taps are ignored when the row has no tag yet or no listener was given.
					if (data != null && listener != null) {
						listener.onClick(data);
					}
				}
			});
		}

	}

	public interface OnClickListener {
		void onClick(PicMenuInfo data);

	}

	private ArrayList<PicMenuInfo> header;
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

}
