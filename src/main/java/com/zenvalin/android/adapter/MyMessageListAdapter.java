/*
 * Lists SystemMessageJson items in RecyclerView rows that can slide open a delete button. Each row
 * view is wrapped by SlidingDeleteMenu.attatchView, and the adapter keeps the last slid menu in
 * currentMenu so that sliding another row toggles the earlier one. Taps on the row content call
 * onClick and taps on the delete button call onDelete, each with the message stored as that view's
 * tag.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.SystemMessageJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;

import java.text.SimpleDateFormat;

public class MyMessageListAdapter extends ArrayWapperRecycleAdapter<SystemMessageJson> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;
    /**
     * Shared across all rows, and replaced only from the slide callback when that callback is not
     * for a delete click.
     */
    private SlidingDeleteMenu currentMenu;

    public MyMessageListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        SystemMessageJson data = getItem(position);

        // Both clickable views carry the message, because each click handler reads its own view's
        // tag rather than the bound position.
        myViewHolder.del_Btn.setTag(data);
        myViewHolder.sliding_content.setTag(data);

        myViewHolder.title.setText("" + data.getDescription());
        if (data.addTime != null) {
            myViewHolder.pubTime.setText("" + formateDate.format(data.addTime));
        } else {
            myViewHolder.pubTime.setText("");
        }
        // New click listeners are made at every bind; they carry no row data themselves and take
        // the message from the tags set above.
        if (myViewHolder.del_Btn != null && myViewHolder.sliding_content != null) {
            myViewHolder.del_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete((SystemMessageJson) v.getTag());
                    }
                }
            });
            myViewHolder.sliding_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        listener.onClick((SystemMessageJson) v.getTag());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_message_list_item, viewGroup, false);
        // The holder is built on the view that attatchView returns, so the injected ids, including
        // the delete button and the content, are looked up in that view.
        View myview = SlidingDeleteMenu.attatchView(getContext(), view, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu currtent, Boolean isClickDelete) {
                // When a menu other than the tracked one slides, the tracked one is toggled and
                // this one becomes current; delete clicks leave the tracking unchanged.
                if (!isClickDelete) {
                    if (currentMenu != null && !currentMenu.equals(currtent)) {
                        currentMenu.toggle();
                    }
                    currentMenu = currtent;
                }

            }
        });
        return new MyViewHolder(myview);
    }


    /**
     * Declared static because it only holds views; the adapter attaches the click handlers in
     * onBindViewHolder.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.sliding_del_Btn)
        View del_Btn;
        @ViewInject(R.id.sliding_content)
        View sliding_content;
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.pubTime)
        TextView pubTime;



        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }

    }



    /**
     * onClick is for taps on the row content and onDelete is for the slid-out delete button; both
     * receive the message bound to that row.
     */
    public interface OnClickListener {
        void onClick(SystemMessageJson message);
        void onDelete(SystemMessageJson message);
    }
}
