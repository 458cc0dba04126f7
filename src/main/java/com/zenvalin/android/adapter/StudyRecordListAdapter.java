/*
 * Binds score records into RecyclerView rows. onCreateViewHolder inflates a row and wraps it in a
 * holder whose three text views are filled by xUtils injection. onBindViewHolder then writes the
 * item's description, date and signed score into those views; getItem and the item list come from
 * the base adapter.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.PartyScoreRecordJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;

import java.text.SimpleDateFormat;

/**
 * 积分记录适配器
 */
public class StudyRecordListAdapter extends ArrayWapperRecycleAdapter<PartyScoreRecordJson> {

    /**
     * Pattern for the time column, with a trailing space kept in the output; one formatter per
     * adapter, used only while binding.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public StudyRecordListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        PartyScoreRecordJson data = getItem(position);
        // The row carries its record as a tag so that click handling can read the item back from
        // the view alone.
        myViewHolder.itemView.setTag(data);
        myViewHolder.description.setText("" + data.description);
        if (data.addTime != null) {
            // String concatenation with an empty string turns the formatted date, or any other
            // value, into text.
            myViewHolder.pubTime.setText("" + formateDate.format(data.addTime));
        } else {
            // Clearing the field matters because rows are recycled; without it a record with no
            // time would show the date of the item previously bound there.
            myViewHolder.pubTime.setText("");
        }
        int score = CommonUtil.null2Int(data.score);
        // A plus sign is added only for non-negative scores: 5 shows "+5", 0 shows "+0", and -3
        // shows "-3", since the minus comes from the int itself.
        myViewHolder.score.setText((score>=0?"+":"")+score);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.studyrecord_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            // Injection must follow super() so that the annotated fields below are looked up in
            // itemView; before this call they are null.
            x.view().inject(this, itemView);
        }

        @ViewInject(R.id.score)
        TextView score;
        @ViewInject(R.id.pubTime)
        TextView pubTime;
        @ViewInject(R.id.description)
        TextView description;
    }
}
