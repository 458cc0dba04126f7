/*
 * Binds GoodPairListJson items into rows showing the two organization names joined by "&" and the
 * add time as a date. The item is stored in the row's unkeyed tag. No click handling is set up
 * here.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.GoodPairListJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;

public class GoodPairListAdapter extends ArrayWapperRecycleAdapter<GoodPairListJson> {

    /**
     * The pattern ends with a space, so every formatted date carries a trailing space.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public GoodPairListAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (GoodPairListAdapter.MyViewHolder) holder;
        GoodPairListJson data = getItem(position);
        myViewHolder.itemView.setTag(data);
        // A null name appears as the text "null" through string concatenation.
        myViewHolder.title.setText(data.firstOrganizationName+"&"+data.secondOrganizationName);

        // A null addTime clears the field. Without this, a recycled row would keep the previous
        // item's date.
        if (data.addTime != null) {
            myViewHolder.pubTime.setText("" + formateDate.format(data.addTime));
        } else {
            myViewHolder.pubTime.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goodpair_list_item, parent, false);
        return new GoodPairListAdapter.MyViewHolder(view);
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }

}
