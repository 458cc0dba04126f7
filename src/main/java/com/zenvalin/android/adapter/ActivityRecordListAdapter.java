/*
 * Binds article records to RecyclerView rows that show the title, publish-time text and
 * abbreviated comment, read and like counts. onCreateViewHolder inflates a row, and its holder
 * injects the annotated views and installs a click listener. onBindViewHolder then calls setData,
 * which tags the row with its item so that a click hands that item to the OnClickListener.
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

public class ActivityRecordListAdapter extends ArrayWapperRecycleAdapter<ArticleListJson> {
    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");
    OnClickListener listener;
    /**
     * Gives two fixed decimals; parseHits only passes it values of at least 0.999, so results look
     * like "1.23".
     */
    DecimalFormat df = new DecimalFormat("#.00");
    public ActivityRecordListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener=listener;
    }

    public interface OnClickListener{
         void onClick(ArticleListJson data);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       MyViewHolder3 myViewHolder3= (MyViewHolder3) holder;
        ArticleListJson data = getItem(position);
        // Stores the item under the layout id as key; the click handler reads the plain tag that
        // setData sets.
        myViewHolder3.itemView.setTag(R.layout.activityrecord_list_item, data);
        myViewHolder3.setData(position);
    }

    /**
     * Picks the first range the count falls below and divides by that range's unit. Example: 12345
     * is not below 9999 but is below 99999, so 12345 / 10000 = 1.2345 is formatted as "1.23万".
     * Counts below 999, including negatives, come back unchanged; 999999999 and above match no
     * branch and yield an empty string.
     */
    String parseHits(int hits){
        String res="";
        // Exactly 999 falls into the next branch, giving "1.00千".
        if (hits < 999) {
            res = hits + "";
        } else if (hits < 9999) {
            res = df.format(hits / 1000d) + "千";
        } else if (hits < 99999) {
            res = df.format(hits / 10000d) + "万";
        } else if (hits < 999999) {
            res = df.format(hits / 100000d) + "十万";
        } else if (hits < 9999999) {
            res = df.format(hits / 1000000d) + "百万";
        } else if (hits < 99999999) {
            res = df.format(hits / 10000000d) + "千万";
        } else if (hits < 999999999) {
            res = df.format(hits / 100000000d) + "亿";
        }
        return res;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply while RecyclerView attaches
        // the row itself.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.activityrecord_list_item,parent,false);
        return new MyViewHolder3(view);
    }

    public class MyViewHolder3 extends RecyclerView.ViewHolder{
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.pubTime)
        TextView pubTime;

        @ViewInject(R.id.support)
        TextView support;

        @ViewInject(R.id.comment)
        TextView comment;


        public MyViewHolder3(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields from the row; this must run before any of them is used.
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data= (ArticleListJson) v.getTag();
                    // A row clicked before setData has run has no tag and is ignored.
                    if(data!=null&&listener!=null){
                        listener.onClick(data);
                    }
                }
            });
        }

        public void setData(int postion){
            itemView.setTag(getItem(postion));
            title.setText(""+getItem(postion).title);
            // Each count goes through parseHits and then gets its label appended.
            comment.setText(parseHits(getItem(postion).comment)+"评论");
            hits.setText(parseHits(getItem(postion).hits)+"阅读");
            support.setText(parseHits(getItem(postion).support)+"点赞");
            pubTime.setText(getItem(postion).pubTimeDesc);

        }
    }
}
