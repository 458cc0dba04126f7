/*
 * Lists strings in RecyclerView rows, each shown with a suffix passed in at construction, plus a
 * status label. The status depends only on position: the first row is labelled in progress in red,
 * and every later row is labelled ended in gray. onCreateViewHolder inflates and injects the row,
 * and onBindViewHolder fills it.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 年度列表适配器
 */
public class YearLisAdapter extends ArrayWapperRecycleAdapter<String> {

    String currentYear = ""+Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Appended to every title; set by the constructor.
     */
    private String ext = "";
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public YearLisAdapter(Context context,String ext) {
        super(context);
        this.ext = ext;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        String data = getItem(position);
        myViewHolder.itemView.setTag(data);
        // Title is the item followed by ext: item "abc" with ext "-x" shows "abc-x".
        myViewHolder.title.setText(data+ext);
        // Status comes from the position alone, so the list is expected to hold the ongoing entry
        // first. Both branches set text and color, because rows are recycled.
        if(position==0){
            myViewHolder.status.setText("进行中");
            myViewHolder.status.setTextColor(getContext().getResources().getColor(R.color.red));
        }else{
            myViewHolder.status.setText("已结束");
            myViewHolder.status.setTextColor(getContext().getResources().getColor(R.color.textGray));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.year_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            // Runs after super() so that title and status are injected from itemView before
            // binding.
            x.view().inject(this, itemView);
        }

        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.status)
        TextView status;
    }

}
