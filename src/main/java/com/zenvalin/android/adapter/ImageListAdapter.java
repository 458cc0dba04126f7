/*
 * Shows a list of image addresses, one String per item, each passed to a ProgressLoadImageView.
 * getView inflates a row only when there is no view to recycle and keeps an xUtils-injected holder
 * in the row's tag. onDataChange triggers a redraw of the list.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleCommentListJson;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperAdapter;
import core.windget.ProgressLoadImageView;

import java.text.SimpleDateFormat;

public class ImageListAdapter extends ArrayWapperAdapter<String> {

    private OnCommentListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public ImageListAdapter(Context context) {
        super(context);
    }

    /**
     * The comment argument is not read. The method only calls notifyDataSetChanged, so the
     * AdapterView calls getView again for its visible rows.
     */
    public void onDataChange(ArticleCommentListJson comment) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.image_list_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Called on every bind, recycled rows included, so the view is pointed at this position's
        // string each time.
        holder.image.load(getItem(position));
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder but is used as an AdapterView holder stored in convertView's
     * tag. Its image field is filled by xUtils injection from the inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.image)
        ProgressLoadImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
        }
    }

    /**
     * Its single callback takes an ArticleCommentListJson.
     */
    public interface OnCommentListener {
        void onComment(ArticleCommentListJson list);
    }

}
