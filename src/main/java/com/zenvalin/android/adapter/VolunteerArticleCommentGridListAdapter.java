/*
 * Feeds volunteer-article comments to a list or grid AdapterView through getView, caching a holder
 * in each row's tag. Rows show nickname, content, reply count and an avatar loaded by Universal
 * Image Loader with the options built in every constructor; an optional nested reply list is shown
 * when isShowChild is true. The comment is stored as a tag on both the comment area and the
 * avatar, so the two click handlers in the holder can report it. They call
 * OnCommentListener.onComment and onHeadImageClick respectively, and onDataChange refreshes every
 * row.
 */
package com.zenvalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import core.adapter.ArrayWapperAdapter;
import core.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 评论列表适配器(使用于gridview)
 */
public class VolunteerArticleCommentGridListAdapter extends ArrayWapperAdapter<VolunteerArticleCommentListJson> {

    /**
     * Defaults to true and is changed only by the three-argument constructor; it must not be null,
     * since getView unboxes it.
     */
    private Boolean isShowChild = true;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * Shared by every avatar load: the app icon shows while loading, with disk and memory caching
     * and EXIF rotation applied.
     */
    private DisplayImageOptions options;// 特定的Options实例
    /**
     * May be null, in which case both tap handlers do nothing.
     */
    private OnCommentListener listener;

    /**
     * Uses a caller-supplied comment list; the other two constructors start from the base
     * adapter's own list.
     */
    public VolunteerArticleCommentGridListAdapter(Activity context, List<VolunteerArticleCommentListJson> commentList, OnCommentListener commentListener) {
        super(context, commentList);
        this.listener = commentListener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)// 是否在内存中缓存异步加载的图片
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public VolunteerArticleCommentGridListAdapter(Context context, OnCommentListener commentListener) {
        super(context);
        this.listener = commentListener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon) // 设置图片在下载期间显示的图片
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)// 是否在内存中缓存异步加载的图片
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public VolunteerArticleCommentGridListAdapter(Context context, OnCommentListener commentListener, Boolean isShowChild) {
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
        // Inflation and injection happen only for a new row; a recycled view already holds its
        // holder in its tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.volunteerarticle_comment_list_item, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        VolunteerArticleCommentListJson data = getItem(position);
        // Both tags are set again on each bind so that taps on a recycled row report the comment
        // now at this position.
        myViewHolder.comment_lay.setTag(data);
        myViewHolder.photoUrl.setTag(data);
        myViewHolder.nickName.setText("" + data.nickName);
        myViewHolder.content.setText("" + data.content);
        // Visibility is set in both branches because a reused row may still carry the state of a
        // previous comment.
        if (isShowChild) {
            myViewHolder.childView.setVisibility(View.VISIBLE);
            myViewHolder.childView.setDefaultData(data);
        } else {
            myViewHolder.childView.setVisibility(View.GONE);
        }
        myViewHolder.comment.setText("" + data.childCount);
        // Starts an asynchronous avatar load into the view for the current comment.
        setPhoto(data.photoUrl, myViewHolder.photoUrl);
        return convertView;
    }


    /**
     * Loads url into photoUrl. If loading completes with no bitmap, the app icon is set instead.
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
        // The comment argument is ignored; the whole list is redrawn.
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
        VolunteerArticleChildListView childView;

        /**
         * 构造方法初始化控件
         *
         */
        public MyViewHolder(View itemView) {
            // Must precede the listener setup, because comment_lay and photoUrl are null until
            // xUtils injects them.
            x.view().inject(this, itemView);
            comment_lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the comment that getView stored on the comment area; a null tag means
                    // no bind yet, so nothing is reported.
                    VolunteerArticleCommentListJson data = (VolunteerArticleCommentListJson) v.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onComment(data);
                        }
                    }
                }

            });
            // The avatar has its own handler, so a tap on it goes to onHeadImageClick rather than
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
     * Implemented by the owning screen: one callback for a tap on the comment area, one for a tap
     * on the avatar.
     */
    public interface OnCommentListener {
        public void onComment(VolunteerArticleCommentListJson data);
        public void onHeadImageClick(VolunteerArticleCommentListJson data);
    }
}
