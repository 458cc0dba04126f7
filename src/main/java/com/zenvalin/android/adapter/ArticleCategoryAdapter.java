/*
 * Shows article categories as a RecyclerView strip in which a click moves the highlight. Each row
 * is tagged with its category. A click clears the previous highlight, marks the clicked item as
 * selected, records it in selectedData, redraws the rows and then reports the category to the
 * OnitemClick listener.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleCategoryJson;

import core.adapter.ArrayWapperRecycleAdapter;

public class ArticleCategoryAdapter extends ArrayWapperRecycleAdapter<ArticleCategoryJson> {
    private OnitemClick listener;
    /**
     * Holds the category picked by the last click; it is null until the first click, which is why
     * that click clears the flag on every item instead.
     */
    ArticleCategoryJson selectedData;
    public ArticleCategoryAdapter(Context context,OnitemClick listener) {
        super(context);
        this.listener=listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder= (MyViewHolder) holder;
        ArticleCategoryJson data=getItem(position);
        myViewHolder.title.setText(data.categoryName);
        myViewHolder.itemView.setTag(data);
        // The divider is hidden when the list has one item or none.
        if(getItemCount()<=1){
            myViewHolder.line_vertical.setVisibility(View.GONE);
        }else {
            myViewHolder.line_vertical.setVisibility(View.VISIBLE);
        }
        // Selection is read from the item's own flag, so the highlight survives row recycling.
        if(data.selected){
            myViewHolder.title.setTextColor(Color.RED);
        }else {
            myViewHolder.title.setTextColor(getContext().getResources().getColor(R.color.textTitleGray));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.articlecategory_item,parent,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        View line_vertical;
        View itemView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            title= (TextView) itemView.findViewById(R.id.title);
            line_vertical=itemView.findViewById(R.id.line_vertical);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleCategoryJson data= (ArticleCategoryJson) v.getTag();
                    // With no listener, a click changes nothing, not even the highlight.
                    if(listener!=null){
                        if(selectedData!=null){
                            selectedData.selected=false;
                        }else{
                            // The first category arrives already selected by the screen.
                            for(ArticleCategoryJson item:getmObjects()) item.selected=false;
                        }
                        data.selected=true;
                        selectedData=data;
                        // Redraws every row so the old highlight is cleared; the listener runs
                        // only after the selection state is updated.
                        notifyDataSetChanged();
                        listener.onclick(data);
                        notifyItemChanged(ArticleCategoryAdapter.this.getPosition(data));
                    }
                }
            });
        }
    }
    public interface OnitemClick{
        void onclick(ArticleCategoryJson data);
    }
}
