/*
 * Shows the same rows as the collect list but adds a select control: tapping btn_select passes
 * that row's ArticleCollectJson to OnselectCommpleteListener.commplete. Binding stores the article
 * as a tag on both the row and the button. The button's handler is attached once per holder and
 * reads the article back from the button at click time.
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

public class MyCollectSelectListAdapter extends ArrayWapperRecycleAdapter<ArticleCollectJson> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnselectCommpleteListener listener;

    public MyCollectSelectListAdapter(Context context, OnselectCommpleteListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        ArticleCollectJson data = getItem(position);
        myViewHolder.itemView.setTag(data);
        // The button's handler reads its own tag, so this line is what ties a click to the right
        // article after the holder is reused.
        myViewHolder.btn_select.setTag(data);
        myViewHolder.title.setText("" + data.title);
        // The pattern ends in a trailing space; a null add time blanks the text so a reused row
        // shows no stale date.
        if (data.addTime != null) {
            myViewHolder.pubTime.setText("" + formateDate.format(data.addTime));
        } else {
            myViewHolder.pubTime.setText("");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycollect_selectlist_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.pubTime)
        TextView pubTime;

        @ViewInject(R.id.btn_select)
        TextView btn_select;


        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            btn_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a button that carries no article tag are ignored.
                    if (v.getTag() != null && v.getTag() instanceof ArticleCollectJson) {
                        ArticleCollectJson data = (ArticleCollectJson) v.getTag();
                        if (listener != null) {
                            listener.commplete(data);
                        }
                    }
                }
            });

        }

    }

    public interface OnselectCommpleteListener {
        void commplete(ArticleCollectJson article);
    }


}
