/*
 * Shows a list of organization members in a RecyclerView, one row per OrganizationUserListJson
 * with name, avatar and a party-age line. onCreateViewHolder inflates the row, and the holder
 * wires one click handler per row view. onBindViewHolder fills the row and stores the current item
 * as a keyed tag on the row view. The click handler reads that tag back and forwards the item to
 * the OnClickListener given at construction. Avatars load with DisplayImageOptions built once in
 * the constructor.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationUserListJson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class OrganizationUserListAdapter extends ArrayWapperRecycleAdapter<OrganizationUserListJson> {
	OnClickListener listener;

	public OrganizationUserListAdapter(Context context, OnClickListener listener) {
		super(context);

		this.listener = listener;

		// Shows the loading drawable while fetching and the app icon when the URL is empty or
		// loading fails; images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_loading_pic)
				.showImageForEmptyUri(R.drawable.app_icon).showImageOnFail(R.drawable.app_icon).cacheOnDisk(true)
				.cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		viewHolder.itemView.setTag(R.layout.organizationuser_list_item, position);
		MyViewHolder holder = (MyViewHolder) viewHolder;
		OrganizationUserListJson item = getItem(position);

		// The click handler reads the tag under this same key, so a tap reports the item bound to
		// the row last.
		holder.itemView.setTag(R.layout.organizationuser_list_item, item);
		holder.trueName.setText(item.trueName);
		holder.avatar.load(item.photoUrl, options);
		// partyAge is turned into a String first so %s takes any type; e.g. partyAge 12 and
		// organization "A" give "党龄12岁  A", with two spaces.
		holder.info_tv.setText(String.format("党龄%s岁  %s", "" + item.partyAge, item.organizationName));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.organizationuser_list_item, viewGroup,
				false);

		return new MyViewHolder(view);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		AutoLoadImageView avatar;
		TextView trueName;
		TextView info_tv;

		public MyViewHolder(View itemView) {
			super(itemView);
			avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
			trueName = (TextView) itemView.findViewById(R.id.trueName);
			info_tv = (TextView) itemView.findViewById(R.id.info_tv);

			// Set once per holder rather than on each bind, so a recycled row keeps one handler
			// and relies on the tag for its current item.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrganizationUserListJson data = (OrganizationUserListJson) v
							.getTag(R.layout.organizationuser_list_item);
					// With a null listener a tap does nothing.
					if (listener != null) {
						listener.onClick(data);
					}
				}
			});
		}

	}

	public interface OnClickListener {
		void onClick(OrganizationUserListJson data);

	}

	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
	private SlidingDeleteMenu currentMenu;

	private DisplayImageOptions options;

}
