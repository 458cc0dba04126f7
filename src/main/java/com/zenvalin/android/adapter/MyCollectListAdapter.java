/*
 * Binds collected articles to RecyclerView rows that show the title and the add time as
 * yyyy/MM/dd, and reports a tapped row's article to the OnitemClick given to the constructor. The
 * click handler is attached once per holder and finds the article through the row tag that
 * onBindViewHolder sets.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleCollectJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;

public class MyCollectListAdapter extends ArrayWapperRecycleAdapter<ArticleCollectJson> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnitemClick listener;

    public MyCollectListAdapter(Context context, OnitemClick listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        ArticleCollectJson data = getItem(position);
        myViewHolder.itemView.setTag(data);
        myViewHolder.title.setText("" + data.title);
        // A missing add time shows as empty text, which also clears any date left on a reused
        // holder.
        if (data.addTime != null) {
            myViewHolder.pubTime.setText("" + formateDate.format(data.addTime));
        } else {
            myViewHolder.pubTime.setText("");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attach step to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycollect_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.pubTime)
        TextView pubTime;


        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The article passed on is the tag from the latest bind, and the listener is
                    // called even if that tag is null.
                    ArticleCollectJson data = (ArticleCollectJson) v.getTag();
                    if (listener != null) {
                        listener.onclick(data);
                    }
                }
            });
        }

    }

    public interface OnitemClick {
        void onclick(ArticleCollectJson article);
    }

}
