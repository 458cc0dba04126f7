/*
 * Shows the comments on a special article in a plain list adapter. Each row has the author's
 * avatar, nickname, text and reply count, and may include a nested child list of replies. getView
 * reuses rows through MyViewHolder and puts the current comment on the clickable views. The
 * holder's click handlers read the comment back and pass it to OnCommentListener, either as a
 * comment tap or a head-image tap. Avatars load through the shared ImageLoader using one set of
 * display options built in each constructor.
 */
package com.zenvalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import core.adapter.ArrayWapperAdapter;
import core.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpecialArticleCommentGridListAdapter extends ArrayWapperAdapter<SpecialArticleCommentListJson> {
    /**
     * Optional; every click handler checks it for null, so clicks do nothing when it is absent.
     */
    private OnCommentListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private DisplayImageOptions options;
    /**
     * True by default, and only the three-argument constructor changes it; when false, the nested
     * reply list is hidden instead of filled.
     */
    private Boolean isShowChild = true;


    public SpecialArticleCommentGridListAdapter(Activity context, List<SpecialArticleCommentListJson> commentList, OnCommentListener listener) {
        super(context, commentList);
        this.listener = listener;
        // Shows the app icon while an avatar loads, caches it on disk and in memory, and respects
        // EXIF orientation; all three constructors build the same options.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    public SpecialArticleCommentGridListAdapter(Context context, OnCommentListener listener) {
        super(context);
        this.listener = listener;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    public SpecialArticleCommentGridListAdapter(Context context, OnCommentListener listener, Boolean isShowChild) {
        super(context);
        this.listener = listener;
        this.isShowChild = isShowChild;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.special_articlecomment_list_item, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        final SpecialArticleCommentListJson data = getItem(position);
        // Both clickable views carry the comment so their handlers, fixed per holder, always act
        // on the row's current item.
        myViewHolder.comment_lay.setTag(data);
        myViewHolder.photoUrl.setTag(data);
        myViewHolder.nickName.setText("" + data.nickName);
        myViewHolder.content.setText("" + data.content);
        // Visibility is set in both branches because a recycled row may keep the state it had at
        // another position.
        if (isShowChild) {
            myViewHolder.childView.setVisibility(View.VISIBLE);
            // The child view is given the whole comment and fills its own reply list from it.
            myViewHolder.childView.setDefaultData(data);
        } else {
            myViewHolder.childView.setVisibility(View.GONE);
        }
        myViewHolder.comment.setText("" + data.childCount);
        // Called on every bind so a recycled avatar view is reloaded with this row's image URL.
        setPhoto(data.photoUrl, myViewHolder.photoUrl);
        return convertView;
    }


    public class MyViewHolder {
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

        /**
         * Injects the annotated views from itemView first, since the listeners below need
         * comment_lay and photoUrl to be non-null.
         */
        public MyViewHolder(View itemView) {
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
     * Loads url into the avatar view with the shared options; if loading finishes without a
     * bitmap, the app icon is shown in its place.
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
     * Ignores its argument and redraws every visible row, so any changed comment is shown again.
     */
    public void onDataChange(SpecialArticleCommentListJson comment) {
        notifyDataSetChanged();
    }

}
