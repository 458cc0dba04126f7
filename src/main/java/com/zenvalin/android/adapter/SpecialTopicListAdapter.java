/*
 * Shows special topics in a RecyclerView, one row per topic with its name and logo image.
 * onCreateViewHolder builds MyViewHolder, which binds its views and sets the row's click handler
 * once. onBindViewHolder fills the row and stores the topic as the row's tag, and the click
 * handler reads that tag to pass the topic to OnListener.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.SpecialTopicList;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class SpecialTopicListAdapter extends ArrayWapperRecycleAdapter<SpecialTopicList> {

    /**
     * Optional; taps do nothing when it is null.
     */
    private OnListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public SpecialTopicListAdapter(Context context, OnListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SpecialTopicList data = getItem(position);
        // Set on every bind because holders are reused, and the click handler reads the item from
        // this tag.
        viewHolder.itemView.setTag(data);
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        myViewHolder.title.setText("" + data.name);
        // Loads the logo URL into the image view on every bind, so a recycled view shows the
        // current topic's image.
        myViewHolder.photo.load(data.logoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.specialtopic_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.photo)
        AutoLoadImageView photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // Keeps the logo's height at 0.6 of its width.
            photo.setRatio(0.6f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialTopicList data = (SpecialTopicList)v.getTag();
                    // The tag is null only for a row that has not been bound yet; in that case, or
                    // without a listener, the tap is ignored.
                    if(data != null && listener != null){
                        listener.onClick(data);
                    }
                }
            });
        }
    }

    public interface OnListener{
        void onClick (SpecialTopicList item);
    }
}
