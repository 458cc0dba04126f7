/*
 * Shows a selectable row of special-topic categories, with the selected name in red and the rest
 * in the theme gray. Selection lives in each item's selected flag, and the adapter also keeps the
 * last item picked in selectedData. A tap clears the old selection, marks the tapped item,
 * redraws, and reports the item to OnitemClick. onBindViewHolder only reflects the flags; it never
 * changes them.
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
import com.zenvalin.android.entity.SpecialCategoryJson;

import core.adapter.ArrayWapperRecycleAdapter;

public class SpecialCategoryAdapter extends ArrayWapperRecycleAdapter<SpecialCategoryJson> {

    private OnitemClick listener;

    /**
     * The last item selected by a tap; null until the first tap, when selected flags may still
     * come from the loaded data.
     */
    SpecialCategoryJson selectedData;

    public SpecialCategoryAdapter(Context context,OnitemClick listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        SpecialCategoryJson data = getItem(position);
        myViewHolder.title.setText(data.name);
        myViewHolder.itemView.setTag(data);

        // The vertical divider shows only when the list has more than one category.
        if(getItemCount() <= 1){
            myViewHolder.line_vertical.setVisibility(View.GONE);
        }else{
            myViewHolder.line_vertical.setVisibility(View.VISIBLE);
        }

        if(data.selected){
            myViewHolder.title.setTextColor(Color.RED);
        }else{
            myViewHolder.title.setTextColor(getContext().getResources().getColor(R.color.textTitleGray));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.articlecategory_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View itemView;
        View line_vertical;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView)itemView.findViewById(R.id.title);
            line_vertical = itemView.findViewById(R.id.line_vertical);
            // Tap handling runs only when a listener is set; without one, a tap does not change
            // the selection.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialCategoryJson data = (SpecialCategoryJson)v.getTag();
                    if(listener != null){
                        // After the first tap only the remembered item needs clearing; before it,
                        // every item is scanned, since any of them may have arrived already
                        // selected.
                        if(selectedData != null)   selectedData.selected =false;//原选中
                        else  {
                            for (SpecialCategoryJson dataJson : getmObjects()) {
                                if(dataJson.selected) dataJson.selected =false;
                            }
                        }
                        data.selected = true;//新选中
                        // Remembered so the next tap can clear this item directly instead of
                        // scanning the list.
                        selectedData = data;
                        // Redraws all rows so the old item turns gray and the new one turns red.
                        notifyDataSetChanged();
                        listener.onclick(data);
                        notifyItemChanged(SpecialCategoryAdapter.this.getPosition(data));
                    }
                }
            });
        }
    }

    public interface OnitemClick{
        void onclick (SpecialCategoryJson item);
    }
}
