/*
 * Shows the comments on a special article in a RecyclerView: avatar, nickname, text, reply count
 * and a nested reply list per row. onCreateViewHolder inflates a row and builds MyViewHolder,
 * which binds its views and sets its click handlers once. onBindViewHolder then fills it and puts
 * the current comment on the clickable views. Those handlers pass the comment to
 * OnCommentListener. onDataChange redraws only the row that holds a given comment.
 */
package com.zenvalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.SpecialArticleCommentListJson;
import com.zenvalin.android.view.SpecialArticleChildListView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpecialArticleCommentListAdapter extends ArrayWapperRecycleAdapter<SpecialArticleCommentListJson> {

    /**
     * Optional; every click handler checks it for null before calling it.
     */
    private OnCommentListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private DisplayImageOptions options;

    public SpecialArticleCommentListAdapter(Context context, OnCommentListener listener) {
        super(context);
        this.listener = listener;
        // Placeholder app icon while loading, disk and memory caching, EXIF-aware; both
        // constructors build identical options.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    public SpecialArticleCommentListAdapter(Activity context, List<SpecialArticleCommentListJson> commentList, OnCommentListener listener) {
        super(context, commentList);
        this.listener = listener;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder here only ever returns MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        final SpecialArticleCommentListJson data = getItem(position);
        // Re-tagged on every bind because holders are reused across positions, and the click
        // handlers read the comment from these tags.
        myViewHolder.comment_lay.setTag(data);
        myViewHolder.photoUrl.setTag(data);
        myViewHolder.nickName.setText("" + data.nickName);
        myViewHolder.content.setText("" + data.content);
        // Unlike the grid adapter, the nested reply list is always shown and filled here.
        myViewHolder.childView.setDefaultData(data);
        myViewHolder.comment.setText("" + data.childCount);
        setPhoto(data.photoUrl, myViewHolder.photoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attach set to false gives the row the RecyclerView's
        // layout params, and leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.special_articlecomment_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.content)
        TextView content;
        @ViewInject(R.id.photoUrl)
        CircleImageView photoUrl;
        @ViewInject(R.id.nickName)
        TextView nickName;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.comment_lay)
        View comment_lay;
        @ViewInject(R.id.childView)
        SpecialArticleChildListView childView;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Injects the annotated fields from itemView so the listeners below have their views.
            x.view().inject(this, itemView);

            comment_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialArticleCommentListJson data = (SpecialArticleCommentListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onComment(data);
                    }
                }
            });

            photoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpecialArticleCommentListJson data = (SpecialArticleCommentListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onHeadImageClick(data);
                    }
                }
            });
        }
    }

    public interface OnCommentListener {

        void onComment(SpecialArticleCommentListJson data);

        void onHeadImageClick(SpecialArticleCommentListJson data);

    }

    /**
     * Displays url in the avatar with the shared options; if loading completes with a null bitmap,
     * the view falls back to the app icon.
     */
    public void setPhoto(String url, final CircleImageView photoUrl) {
        ImageLoader.getInstance().displayImage(url, photoUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    photoUrl.setImageResource(R.drawable.app_icon);
                }
            }

        });
    }

    /**
     * Finds the comment's position with indexOf, which uses equals on the backing list, and
     * redraws only that row; a comment not found gives -1 and nothing is redrawn.
     */
    public void onDataChange(SpecialArticleCommentListJson comment) {
        int idx = getmObjects().indexOf(comment);
        if (idx >= 0) {
            notifyItemChanged(idx);
        }

    }

}
