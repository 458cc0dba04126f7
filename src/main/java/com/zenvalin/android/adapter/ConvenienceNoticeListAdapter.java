/*
 * Shows ArticleListJson items as RecyclerView rows with a title, comment, read and like counts
 * shortened by parseHits, and a ready-made publish-time text. onBindViewHolder stores the item on
 * the row under the layout id and passes the position to setData. setData looks the item up again,
 * stores it in the unkeyed tag and fills the views. The row click handler reads that unkeyed tag
 * and hands the item to the OnClickListener.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleListJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ConvenienceNoticeListAdapter extends ArrayWapperRecycleAdapter<ArticleListJson> {

    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");

    /**
     * "#.00" always writes exactly two decimals, and DecimalFormat rounds half-even by default.
     * For example, 0.9999 becomes "1.00".
     */
    DecimalFormat df = new DecimalFormat("#.00");
    OnClickListener listener;

    public ConvenienceNoticeListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Shortens a count with Chinese unit suffixes and two decimals, e.g. 1500 gives "1.50千" and
     * 25000 gives "2.50万". Exactly 999 falls into the next branch and gives "1.00千"; values from
     * 999999999 upward give an empty string.
     */
    String parseHits(int hits) {
        String res = "";
        // Each threshold is one below a power of ten, so a boundary value moves up a unit. 9999
        // fails hits < 9999 and reaches the next branch, where 9999 / 10000.0 = 0.9999 prints as
        // "1.00万". Zero and negative counts pass this first test and print unchanged.
        if (hits < 999) {
            res = hits + "";
        } else if (hits < 9999) {
            res = df.format(hits / 1000.0) + "千";
        } else if (hits < 99999) {
            res = df.format(hits / 10000.0) + "万";
        } else if (hits < 999999) {
            res = df.format(hits / 100000.0) + "十万";
        } else if (hits < 9999999) {
            res = df.format(hits / 1000000.0) + "百万";
        } else if (hits < 99999999) {
            res = df.format(hits / 10000000.0) + "千万";
        } else if (hits < 999999999) {
            res = df.format(hits / 100000000.0) + "亿";
        }
        return res;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder3 myViewHolder = (MyViewHolder3) holder;
        ArticleListJson data = getItem(position);
        // The click handler in MyViewHolder3 reads the unkeyed tag written by setData, not this
        // keyed one.
        myViewHolder.itemView.setTag(R.layout.conveniencenotice_list_item, data);
        myViewHolder.setData(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.conveniencenotice_list_item, parent, false);
        return new MyViewHolder3(view);
    }

    public class MyViewHolder3 extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.hits)
        TextView hits;
        @ViewInject(R.id.support)
        TextView support;
        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder3(final View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // Attached once per holder. The item is taken from the unkeyed tag at click time, so
            // it is the item from the latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onClick(data);
                    }
                }
            });
        }

        /**
         * Takes a position rather than an item and calls getItem for each field, so the position
         * must still be valid in the adapter's data.
         */
        public void setData(int postion) {
            itemView.setTag(getItem(postion));
            title.setText("" + getItem(postion).title);
            // For example, a comment count of 1500 shows as "1.50千评论".
            comment.setText(parseHits(getItem(postion).comment) + "评论");
            hits.setText(parseHits(getItem(postion).hits) + "阅读");
            support.setText(parseHits(getItem(postion).support) + "点赞");
            pubTime.setText(getItem(postion).pubTimeDesc);
        }

    }


    public interface OnClickListener {
        void onClick(ArticleListJson list);
    }


}
