/*
 * Shows OrganizationListJson entries as rows with a name and two tappable labels, and reports taps
 * through OnSelectListener. onBindViewHolder stores the entry as the tag on the row, on flow_tv
 * and on fengcai_tv. Each click handler, registered in the holder's constructor, reads the entry
 * back from the tag of the tapped view. A tap on the row or on flow_tv calls onFlowClick, and a
 * tap on fengcai_tv calls onFengcaiClick; flow_tv is hidden for entries marked isLast.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrganizationListAdapter extends ArrayWapperRecycleAdapter<OrganizationListJson> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * May be null; every click handler checks it and does nothing when it is absent.
     */
    private OnSelectListener listener;

    private ArrayList<OrganizationListJson> header;

    public OrganizationListAdapter(Context context,OnSelectListener listener) {
        super(context);
        this.listener=listener;
    }

    /**
     * Callback pair for the two actions offered on each organization row.
     */
    public interface OnSelectListener {

        void onFlowClick(OrganizationListJson v);

        void onFengcaiClick(OrganizationListJson v);

    }

    /**
     * Each of the three views gets its own tag, because a click handler receives the tapped view
     * rather than the row and reads the entry from that view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        viewHolder.itemView.setTag(getItem(position));
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        myViewHolder.fengcai_tv.setTag(getItem(position));
        myViewHolder.flow_tv.setTag(getItem(position));
        myViewHolder.title.setText("" + getItem(position).name);
        // INVISIBLE keeps flow_tv's space in the layout; the else branch shows it again, because a
        // recycled holder may have hidden it for an earlier last entry.
        if(getItem(position).isLast){
            myViewHolder.flow_tv.setVisibility(View.INVISIBLE);
        }else{
            myViewHolder.flow_tv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.organization_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.fengcai_tv)
        TextView fengcai_tv;
        @ViewInject(R.id.flow_tv)
        TextView flow_tv;

        @ViewInject(R.id.brother)
        RecyclerView brother;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // A tap elsewhere on the row triggers the same onFlowClick as flow_tv, so a last entry
            // still reaches onFlowClick through the row even with flow_tv hidden.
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
            flow_tv.setOnClickListener(new View.OnClickListener() {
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
            // The null checks skip a tap that arrives before any bind has set the tag, as well as
            // a missing listener.
            fengcai_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrganizationListJson data = (OrganizationListJson) v.getTag();
                    if(data!=null){
                        if(listener!=null){
                            listener.onFengcaiClick(data);
                        }
                    }
                }
            });
        }

    }

}
