/*
 * The RecyclerView counterpart of the comment grid adapter. onCreateViewHolder inflates a row and
 * injects its views. onBindViewHolder fills nickname, content, reply count, the nested reply view
 * and an asynchronously loaded avatar, and tags the comment area and the avatar with the comment.
 * The holder's two click handlers read those tags to call OnCommentListener.onComment or
 * onHeadImageClick. onDataChange redraws only the row of the changed comment.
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
import com.zenvalin.android.entity.VolunteerArticleCommentListJson;
import com.zenvalin.android.view.VolunteerArticleChildListView;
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

/**
 * 评论列表适配器
 */
public class VolunteerArticleCommentListAdapter extends ArrayWapperRecycleAdapter<VolunteerArticleCommentListJson> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * Shared by all avatar loads: the app icon shows while loading, with disk and memory caching
     * and EXIF orientation respected.
     */
    private DisplayImageOptions options;// 特定的Options实例
    /**
     * May be null; taps are then dropped by the null checks in the holder.
     */
    private OnCommentListener listener;

    public VolunteerArticleCommentListAdapter(Context context, OnCommentListener commentListener) {
        super(context);
        this.listener = commentListener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)// 是否在内存中缓存异步加载的图片
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Accepts an initial comment list; the two-argument constructor uses the base adapter's own
     * list.
     */
    public VolunteerArticleCommentListAdapter(Activity context, List<VolunteerArticleCommentListJson> commentList, OnCommentListener commentListener) {
        super(context, commentList);
        this.listener = commentListener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)// 是否在内存中缓存异步加载的图片
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        VolunteerArticleCommentListJson data = getItem(position);
        // Tags are rewritten on each bind so that a recycled holder's taps report the comment
        // currently at this position.
        myViewHolder.comment_lay.setTag(data);
        myViewHolder.photoUrl.setTag(data);
        myViewHolder.nickName.setText("" + data.nickName);
        myViewHolder.content.setText("" + data.content);
        // Unlike the grid variant, the nested reply view is always filled here, with no switch to
        // hide it.
        myViewHolder.childView.setDefaultData(data);
        myViewHolder.comment.setText("" + data.childCount);
        // Each bind starts a fresh image load, replacing whatever avatar the recycled view showed.
        setPhoto(data.photoUrl, myViewHolder.photoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.volunteerarticle_comment_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Shows the image at url in photoUrl; a completed load without a bitmap leaves the app icon in
     * place.
     */
    public void setPhoto(String url, final CircleImageView photoUrl) {
        // 加载图片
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
     * 数据改变
     *
     */
    public void onDataChange(VolunteerArticleCommentListJson comment) {
        // Finds the comment's position in the base adapter's list with indexOf, which compares by
        // equals. For example, a comment at index 3 refreshes only row 3.
        int index = getmObjects().indexOf(comment);
        // A comment not in the list gives -1, and then no row is refreshed.
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * 自定义View类用于持有 (控件实例)
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.photoUrl)
        CircleImageView photoUrl;
        @ViewInject(R.id.nickName)
        TextView nickName;
        @ViewInject(R.id.content)
        TextView content;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.comment_lay)
        View comment_lay;
        @ViewInject(R.id.childView)
        VolunteerArticleChildListView childView;

        /**
         * 构造方法初始化控件
         *
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            // Injection comes after super() and before the listeners, which need comment_lay and
            // photoUrl to be non-null.
            x.view().inject(this, itemView);
            comment_lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag was set in onBindViewHolder; with no tag the tap is ignored.
                    VolunteerArticleCommentListJson data = (VolunteerArticleCommentListJson) v.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onComment(data);
                        }
                    }
                }

            });
            // The avatar has its own handler, so taps on it go to onHeadImageClick instead of
            // onComment.
            photoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VolunteerArticleCommentListJson data = (VolunteerArticleCommentListJson) view.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onHeadImageClick(data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by the screen that owns the list: onComment for a tap on the comment area,
     * onHeadImageClick for a tap on the avatar.
     */
    public interface OnCommentListener {
        public void onComment(VolunteerArticleCommentListJson data);
        public void onHeadImageClick(VolunteerArticleCommentListJson data);
    }
}
