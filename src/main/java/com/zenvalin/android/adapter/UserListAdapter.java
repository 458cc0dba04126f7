/*
 * Shows each member in a RecyclerView row as a single name line. The organization name is appended
 * in parentheses when present. onCreateViewHolder inflates the row and injects its text view, and
 * onBindViewHolder writes the composed name.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.PartyMemberJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;

import java.text.SimpleDateFormat;

/**
 * 姓名列表适配器
 */
public class UserListAdapter extends ArrayWapperRecycleAdapter<PartyMemberJson> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public UserListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        PartyMemberJson data = getItem(position);
        // The member is kept as the row tag so that click handling can read it from the view.
        myViewHolder.itemView.setTag(data);
        String trueName;
        // Example: true name "Anna" with organization "Sales" gives "Anna(Sales)"; with an
        // organization that is null or empty, only "Anna" is shown.
        if (CommonUtil.isNullOrEmpty(data.organizationName)) {
            trueName = data.getTrueName();
        } else {
            trueName = data.getTrueName() + "(" + data.organizationName + ")";
        }
        myViewHolder.trueName.setText(trueName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            // Runs after super() so that trueName is looked up in itemView before any bind uses
            // it.
            x.view().inject(this, itemView);
        }

        @ViewInject(R.id.trueName)
        TextView trueName;
    }

}
