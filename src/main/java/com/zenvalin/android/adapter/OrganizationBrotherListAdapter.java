/*
 * Shows each OrganizationListJson entry as a single row with its name, using one view type and one
 * holder class. onBindViewHolder stores the entry as the row tag and sets the title, and the
 * holder hides the arrow and divider views when it is created.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.OrganizationListJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;

public class OrganizationBrotherListAdapter extends ArrayWapperRecycleAdapter<OrganizationListJson> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public OrganizationBrotherListAdapter(Context context){
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The tag lets code outside this adapter read the entry back from the row view; this
        // adapter registers no click listener of its own.
        viewHolder.itemView.setTag(getItem(position));
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        myViewHolder.title.setText("" + getItem(position).name);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_organization_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.line)
        View line;
        @ViewInject(R.id.arrow_r)
        ImageView arrow_r;
        @ViewInject(R.id.brother)
        RecyclerView brother;

        /**
         * INVISIBLE rather than GONE keeps the arrow and divider taking up space, so the row keeps
         * the same dimensions it has when they are shown.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            arrow_r.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
        }

    }
}
