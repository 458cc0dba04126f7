/*
 * Shows OrganizationListJson entries as rows with a name, an add date and a picture, and reports
 * row taps through OnSelectListener. onBindViewHolder stores the entry as the row tag and fills
 * the three views. The click handler registered in the holder's constructor reads that tag back
 * and calls onFlowClick with it.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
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
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrganizationListPicAdapter extends ArrayWapperRecycleAdapter<OrganizationListJson> {

    /**
     * Formats as four-digit year, month and day separated by slashes, followed by a trailing
     * space.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnSelectListener listener;

    private ArrayList<OrganizationListJson> header;

    public OrganizationListPicAdapter(Context context,OnSelectListener listener) {
        super(context);
        this.listener=listener;
    }

    public interface OnSelectListener {

        void onFlowClick(OrganizationListJson v);

        void onFengcaiClick(OrganizationListJson v);

    }

    /**
     * addTime goes through SimpleDateFormat.format, which accepts a Date or a Number of
     * milliseconds and throws IllegalArgumentException for null or any other type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        viewHolder.itemView.setTag(getItem(position));
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        myViewHolder.title.setText("" + getItem(position).name);
        myViewHolder.addTime.setText("" + formateDate.format(getItem(position).addTime));
        // The picture address comes from getPicture and is loaded on every bind, so a recycled row
        // replaces the previous image.
        myViewHolder.photo.load(getItem(position).getPicture());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.organization_list_pic_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.addTime)
        TextView addTime;
        @ViewInject(R.id.photo)
        AutoLoadImageView photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // Row taps are reported as onFlowClick; nothing is reported when no entry has been
            // bound yet or the listener is null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrganizationListJson data = (OrganizationListJson) v.getTag();
                    if(data!=null){
                        if(listener!=null){
                            listener.onFlowClick(data);
                        }
                    }
                }
            });
        }

    }

}
