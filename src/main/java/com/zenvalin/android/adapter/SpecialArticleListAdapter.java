/*
 * Shows a RecyclerView list of special-topic articles with a title, a fixed category label, a
 * comment count, a read count, a publish time and an optional cover image. Each bind stores the
 * item on the row under a layout-id key, and the click handler set once per holder reads it back
 * to call OnClickListener. Counts are shortened by parseHits into a number with two decimals and a
 * Chinese magnitude word.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.SpecialArticleListJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SpecialArticleListAdapter extends ArrayWapperRecycleAdapter<SpecialArticleListJson> {
    private List<SpecialArticleListJson> header = new ArrayList<>();
    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");
     OnClickListener listener;

    public SpecialArticleListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder3 myViewHolder = (MyViewHolder3) viewHolder;
        SpecialArticleListJson data = getItem(position);
        // Stored under a key rather than as the plain tag, because setData below replaces the
        // plain tag, and the click handler reads this keyed slot.
        myViewHolder.itemView.setTag(R.layout.news_list_item_type3,data);
        myViewHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_type3, viewGroup, false);
        return new MyViewHolder3(view);
    }


    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.avatar1)
        AutoLoadImageView avatar1;
        @ViewInject(R.id.className)
        TextView className;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.hits)
        TextView hits;
        @ViewInject(R.id.pubTime)
        TextView pubTime;
        public MyViewHolder3(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // Keeps the cover image's height at 0.6 of its width.
            avatar1.setRatio(0.6f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the keyed tag set in onBindViewHolder, so the item matches the row's
                    // current position even after recycling.
                    SpecialArticleListJson data = (SpecialArticleListJson)v.getTag(R.layout.news_list_item_type3);
                    if(data != null && listener != null){
                        listener.onClick(data);
                    }
                }
            });
        }
        public void setData (int postion){
            itemView.setTag(getItem(postion));
            title.setText("" + getItem(postion).title);
            className.setText("专题资讯");
            comment.setText(parseHits(getItem(postion).comment) + "评");
            hits.setText(parseHits(getItem(postion).hits) + "阅读");
            pubTime.setText(getItem(postion).pubTimeDesc);
            avatar1.load("" + getItem(postion).photo);
            // Hides the image view when the item has no photo, and shows it again otherwise, since
            // a recycled row may have been hidden.
            if(CommonUtil.isNullOrEmpty(getItem(postion).photo)){
                avatar1.setVisibility(View.GONE);
            }else{
                avatar1.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnClickListener{
        void onClick(SpecialArticleListJson item);
    }

    /**
     * Always prints two decimals, for example 1.5 becomes "1.50".
     */
    DecimalFormat df = new DecimalFormat("#.00");

    /**
     * Scales a count to the band it falls in and adds that band's word; counts below 999 are
     * printed as they are. For example, 1500 gives 1500/1000.0 = 1.5, shown as "1.50千", and 12345
     * gives 12345/10000.0 = 1.2345, shown as "1.23万".
     */
    String parseHits (int hits){
        String res = "";
        if(hits < 999){
            res = "" + hits;
        }else if(hits < 9999){
            res = df.format(hits/1000.0) + "千";
        }else if(hits < 99999){
            res = df.format(hits/10000.0) + "万";
        }else if(hits < 999999){
            res = df.format(hits/100000.0) + "十万";
        }else if(hits < 9999999){
            res = df.format(hits/1000000.0) + "百万";
        }else if(hits < 99999999){
            res = df.format(hits/10000000.0) + "千万";
        }else if(hits < 999999999){
            res = df.format(hits/100000000.0) + "亿";
        }
        return res;
    }

}
