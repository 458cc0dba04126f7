/*
 * Feeds comment rows to a list or grid AdapterView through getView, keeping a holder in each row's
 * tag so recycled rows skip the view lookup. Each row shows nickname, content and reply count,
 * plus an avatar loaded by Universal Image Loader with the options built in every constructor.
 * When isShowChild is true, a nested child list gets the whole comment. A tap on the comment area
 * reaches OnCommentListener through the comment stored as that area's tag in getView. onDataChange
 * refreshes all rows.
 */
package com.zenvalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.TopicsCommentListJson;
import com.zenvalin.android.view.TopicsChildListView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.adapter.ArrayWapperAdapter;
import core.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 评论列表适配器(使用于gridview)
 */
public class TopicsCommentGridListAdapter extends ArrayWapperAdapter<TopicsCommentListJson> {

    /**
     * Controls whether the nested replies view is shown; it defaults to true and is changed only
     * by the three-argument constructor. It must not be null, because getView unboxes it in an if.
     */
    private Boolean isShowChild = true;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * Shared by every avatar load: the app icon shows while loading, results are cached on disk
     * and in memory, and EXIF orientation is applied.
     */
    private DisplayImageOptions options;// 特定的Options实例
    /**
     * May be null; taps are then ignored, because the click handler checks it before calling.
     */
    private OnCommentListener listener;

    /**
     * Starts with a caller-supplied comment list; the other constructors rely on the base
     * adapter's own list.
     */
    public TopicsCommentGridListAdapter(Activity context, List<TopicsCommentListJson> commentList, OnCommentListener commentListener) {
        super(context, commentList);
        this.listener = commentListener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)// 是否在内存中缓存异步加载的图片
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public TopicsCommentGridListAdapter(Context context, OnCommentListener commentListener) {
        super(context);
        this.listener = commentListener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)// 是否在内存中缓存异步加载的图片
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public TopicsCommentGridListAdapter(Context context, OnCommentListener commentListener, Boolean isShowChild) {
        super(context);
        this.listener = commentListener;
        this.isShowChild = isShowChild;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)// 是否在内存中缓存异步加载的图片
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder myViewHolder;
        // A new row is inflated and injected only when the AdapterView has no recycled view to
        // hand back; the holder is kept as the view's tag for later reuse.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.topicscomment_list_item, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        TopicsCommentListJson data = getItem(position);
        // The tag is set again on every call, so a recycled row's click reports the comment now at
        // this position rather than the one shown before.
        myViewHolder.comment_lay.setTag(data);
        myViewHolder.nickName.setText("" + data.getNickName());
        myViewHolder.content.setText("" + data.getContent());
        // Visibility is set in both branches because a recycled row may carry the state of an
        // earlier item.
        if (isShowChild) {
            myViewHolder.childView.setVisibility(View.VISIBLE);
            myViewHolder.childView.setDefaultData(data);
        } else {
            myViewHolder.childView.setVisibility(View.GONE);
        }
        myViewHolder.comment.setText("" + data.getChildCount());
        // Every bind starts a new image load into the same view, so a recycled row's avatar is
        // replaced by the current comment's photo.
        setPhoto(data.getPhotoUrl(), myViewHolder.photoUrl);
        return convertView;
    }


    /**
     * Shows the image at url in photoUrl. If loading completes without a bitmap, the view falls
     * back to the app icon, the same drawable used as the loading placeholder.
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
    public void onDataChange(TopicsCommentListJson comment) {
        // The argument is not used; every visible row is rebuilt from the current list.
        notifyDataSetChanged();
    }

    /**
     * 自定义View类用于持有 (控件对象)
     */
    public class MyViewHolder {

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
        TopicsChildListView childView;

        /**
         * 构造方法初始化控件
         *
         */
        public MyViewHolder(View itemView) {
            // Injection has to come first, since comment_lay is null until xUtils fills it and the
            // listener below is attached to it.
            x.view().inject(this, itemView);
            comment_lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is the comment bound in getView; if no tag has been set, the tap
                    // does nothing.
                    TopicsCommentListJson data = (TopicsCommentListJson) v.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onComment(data);
                        }
                    }
                }

            });
        }
    }

    /**
     * Implemented by the screen that owns the list, to react when a comment row is tapped.
     */
    public interface OnCommentListener {
        public void onComment(TopicsCommentListJson data);
    }
}
