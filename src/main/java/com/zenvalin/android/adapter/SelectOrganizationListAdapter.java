/*
 * Lists organizations so the user can pick one. Each row shows a name, a selection label, an arrow
 * and a nested vertical list of its brother organizations. Binding puts the row's
 * OrganizationListJson into tags on the row and on the label, and fills the nested list from its
 * brothers field. Taps go to the OnSelectListener: a tap on the row calls onItemClick, while a tap
 * on the label or on a nested entry calls onSelected.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationListJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.listener.RecyclerItemClickListener;
import core.util.FullyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SelectOrganizationListAdapter extends ArrayWapperRecycleAdapter<OrganizationListJson> {
	private OnSelectListener listener;
	private String choseTitle;

	/**
	 * When choseTitle is not null, it becomes the label text on every row.
	 */
	public SelectOrganizationListAdapter(Context context, OnSelectListener listener, String choseTitle) {
		super(context);

		this.listener = listener;
		this.choseTitle = choseTitle;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		viewHolder.itemView.setTag(getItem(position));
		MyViewHolder holder = (MyViewHolder) viewHolder;
		// The label's click handler reads this tag, separately from the row tag, to know which
		// organization was chosen.
		holder.selected_tv.setTag(getItem(position));
		holder.title.setText(getItem(position).name + "");
		// A recycled row already has a nested adapter, so it is cleared and refilled instead of
		// replaced; only the first bind of each holder creates the adapter and its layout manager.
		if (holder.brother.getAdapter() != null) {
			((ArrayWapperRecycleAdapter) holder.brother.getAdapter()).clear();
			((ArrayWapperRecycleAdapter) holder.brother.getAdapter()).addAll(getItem(position).brothers);
		} else {
			OrganizationBrotherListAdapter adapter = new OrganizationBrotherListAdapter(getContext());
			FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(getContext(),
					LinearLayoutManager.VERTICAL, false);
			holder.brother.setLayoutManager(mLayoutManager);
			holder.brother.setAdapter(adapter);

			adapter.addAll(getItem(position).brothers);
		}
		// With a null choseTitle, the label keeps the text from the layout or from an earlier
		// bind.
		if (choseTitle != null) {
			holder.selected_tv.setText(choseTitle + "");
		}
		// INVISIBLE rather than GONE hides the arrow for the last level but keeps its space, so
		// rows stay aligned.
		if (getItem(position).isLast) {
			holder.arrow_r.setVisibility(View.INVISIBLE);
		} else {
			holder.arrow_r.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_organization_list_item,
				viewGroup, false);

		return new MyViewHolder(view);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.selected_tv)
		TextView selected_tv;
		@ViewInject(R.id.brother)
		RecyclerView brother;
		@ViewInject(R.id.arrow_r)
		View arrow_r;

		public MyViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			// Row taps report the row's organization through onItemClick.
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrganizationListJson data = (OrganizationListJson) v.getTag();
					if (data != null && listener != null) {
						listener.onItemClick(data);
					}
				}
			});
			// Label taps report the organization stored on the label's own tag through onSelected.
			selected_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrganizationListJson data = (OrganizationListJson) v.getTag();
					if (data != null && listener != null) {
						listener.onSelected(data);
					}
				}
			});
			// A tap on a nested entry looks up that position in the nested adapter and reports
			// that brother through onSelected; long presses do nothing. getContext here is the
			// outer adapter's.
			brother.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), brother,
					new RecyclerItemClickListener.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							OrganizationListJson data = (OrganizationListJson) ((ArrayWapperRecycleAdapter) brother
									.getAdapter()).getItem(position);
							if (data != null && listener != null) {
								listener.onSelected(data);
							}
						}

						@Override
						public void onItemLongClick(View view, int position) {

						}
					}));
		}

	}

	public interface OnSelectListener {
		void onItemClick(OrganizationListJson data);

		void onSelected(OrganizationListJson data);
	}

	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
	private ArrayList<OrganizationListJson> header;

}
