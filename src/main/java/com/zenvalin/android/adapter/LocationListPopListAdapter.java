/*
 * Shows a list of LocationListPop entries, each with its address, its detail address and a marker
 * that is visible only when the entry's selected flag is set. update keeps the selection to one
 * address by clearing the flag on other entries and then redrawing.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleCommentListJson;
import com.zenvalin.android.entity.LocationListPop;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class LocationListPopListAdapter extends ArrayWapperAdapter<LocationListPop> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnCommentListener listener;

    public LocationListPopListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // The holder is stored as the row's tag and read back when a view is passed in for reuse.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.location_pop_list_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.title.setText(getItem(position).address);
        holder.detailAddress.setText(getItem(position).detailAddress);

        // Both branches set the visibility, so a reused row never keeps the marker from a previous
        // entry.
        if (getItem(position).selected) {
            holder.select_img.setVisibility(View.VISIBLE);
        } else {
            holder.select_img.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Clears selected on every entry whose address differs from the given one, but only when the
     * given entry is found in the list by equals. The given entry's own flag stays as the caller
     * set it, and entries sharing its address keep theirs. The list is redrawn in either case.
     */
    public void update(LocationListPop locationListPop) {
        int index = getmObjects().indexOf(locationListPop);
        List<LocationListPop> datas = getmObjects();
        if (index >= 0) {
            for (LocationListPop item : datas) {
                if (!item.address.equals(locationListPop.address)) {
                    item.selected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.select_img)
        View select_img;
        @ViewInject(R.id.detailAddress)
        TextView detailAddress;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

    }

    public interface OnCommentListener {
        void onComment(ArticleCommentListJson comment);
    }
}
