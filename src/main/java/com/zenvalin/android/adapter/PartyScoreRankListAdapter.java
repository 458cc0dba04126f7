/*
 * Shows a party score ranking in a RecyclerView, one row per ScoreRankJson with title, score and
 * rank. Rows are inflated in onCreateViewHolder, their views are found by xUtils injection in the
 * holder, and they are filled in onBindViewHolder. The bound item is stored as the row's tag, but
 * no click handling is set up here.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ScoreRankJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;

public class PartyScoreRankListAdapter extends ArrayWapperRecycleAdapter<ScoreRankJson> {

	public PartyScoreRankListAdapter(Context context) {
		super(context);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MyViewHolder holder = (MyViewHolder) viewHolder;
		ScoreRankJson item = getItem(position);
		holder.itemView.setTag(item);

		// Appending "" makes each value a String, so a null value shows as the text "null" and no
		// value reaches setText as a number.
		holder.title.setText(item.getTitle() + "");
		holder.partyScore.setText(item.getPartyScore() + "");
		holder.rank.setText(item.getRank() + "");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.party_scorerank_list_item, viewGroup,
				false);

		return new MyViewHolder(view);
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.partyScore)
		TextView partyScore;
		@ViewInject(R.id.rank)
		TextView rank;

		public MyViewHolder(View itemView) {
			super(itemView);
			// Fills the fields marked with @ViewInject by finding their ids inside itemView, so it
			// has to run before any of those fields is used.
			x.view().inject(this, itemView);
		}

	}

}
