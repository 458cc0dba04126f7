/*
 * Lists OrganizationListJson entries as rows, each with a name, an arrow and a selectable label.
 * onBindViewHolder puts the same entry into the tags of both the row and the label, sets the name,
 * and hides the arrow for entries whose isLast flag is set. Each holder wires two click handlers
 * to one OnSelectListener. A row tap calls onItemClick, and a label tap calls onSelected, each
 * with the entry read from the tapped view's tag.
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

public class ExhibitionOrganizationListAdapter extends ArrayWapperRecycleAdapter<OrganizationListJson> {


    private ArrayList<OrganizationListJson> header;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnSelectListener listener;
    private String choseTitle;

    public ExhibitionOrganizationListAdapter(Context context, OnSelectListener listener, String choseTitle) {
        super(context);
        this.listener = listener;
        this.choseTitle= choseTitle;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both tags must be rewritten on every bind, because recycled holders keep their old tags
        // and their click handlers read the tags at tap time.
        holder.itemView.setTag(getItem(position));
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        OrganizationListJson data = getItem(position);
        myViewHolder.selected_tv.setTag(data);
        myViewHolder.title.setText("" + getItem(position).name);
        // INVISIBLE keeps the arrow's space in the layout, so titles line up whether or not the
        // arrow shows. The else branch restores the arrow on recycled rows.
        if(getItem(position).isLast){
            myViewHolder.arrow_r.setVisibility(View.INVISIBLE);
        }else{
            myViewHolder.arrow_r.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context and without attaching, so the RecyclerView adds
            // the view itself.
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exhibition_organization_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.arrow_r)
        View arrow_r;
        @ViewInject(R.id.selected_tv)
        TextView selected_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrganizationListJson data = (OrganizationListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onItemClick(data);
                    }
                }
            });
            // The label has its own listener, so a tap on it goes to onSelected and does not reach
            // the row's onItemClick.
            selected_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrganizationListJson data = (OrganizationListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onSelected(data);
                    }
                }
            });


        }
    }

    /**
     * Each callback receives the entry bound to the tapped row.
     */
    public interface OnSelectListener {
        void onSelected(OrganizationListJson list);
        void onItemClick(OrganizationListJson list);
    }
}
