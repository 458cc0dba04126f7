/*
 * Lists secretary-mailbox messages in a RecyclerView, each with content, posting date and a
 * coloured reply status. onBindViewHolder fills each row, formats addTime with formateDate and
 * builds the status text with parseStatus. The holder's click handler reads the item stored as the
 * row tag and passes it to the listener from the constructor.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.SecretaryMailboxJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.AppContext;
import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;

public class SecretaryMailboxListAdapter extends ArrayWapperRecycleAdapter<SecretaryMailboxJson> {
	OnClickListener listener;

	public SecretaryMailboxListAdapter(Context context, OnClickListener listener) {
		super(context);

		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		MyViewHolder holder = (MyViewHolder) viewHolder;
		SecretaryMailboxJson item = getItem(position);
		holder.itemView.setTag(item);

		holder.title.setText(item.content + "");
		// A missing time clears the text, so a recycled row never keeps the previous message's
		// date.
		if (item.addTime != null) {
			holder.pubTime.setText(formateDate.format(item.addTime) + "");
		}else{
			holder.pubTime.setText("");
		}
		holder.status_tv.setText(parseStatus(item.mailBoxStatus));
	}

	/**
	 * Maps a status string to coloured text. "待回复" is shown in a light blue and "已回复" in the red
	 * colour resource. Any other value becomes an empty string in the grey title colour. The
	 * colour is applied as a ForegroundColorSpan over the whole text.
	 */
	public CharSequence parseStatus(String statusStr) {
		String res = "";
		Resources resources = AppContext.getInstance().getResources();
		int color = resources.getColor(R.color.textTitleGray);
		switch (statusStr) {
		case "待回复":
			res = "待回复";
			// Color.parseColor turns the six-digit hex literal into an opaque ARGB int.
			color = Color.parseColor("#99C7FB");
			break;
		case "已回复":
			res = "已回复";
			color = resources.getColor(R.color.red);
			break;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(res);
		// The span runs from 0 to the text length; for the empty result it is zero-length and
		// nothing is coloured.
		sb.setSpan(new ForegroundColorSpan(color), 0, res.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return sb;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.secretarymailbox_list_item, viewGroup,
				false);

		return new MyViewHolder(view);
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.pubTime)
		TextView pubTime;
		@ViewInject(R.id.status_tv)
		TextView status_tv;

		public MyViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the item that onBindViewHolder stored on the row; taps with no tag or
					// no listener are ignored.
					SecretaryMailboxJson data = (SecretaryMailboxJson) v.getTag();
					if (data != null && listener != null) {
						listener.onClick(data);
					}
				}
			});
		}

	}

	public interface OnClickListener {
		void onClick(SecretaryMailboxJson data);

	}

	/**
	 * Formats dates as year/month/day separated by slashes, with a trailing space.
	 */
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

}
