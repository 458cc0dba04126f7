/*
 * Binds article comments to rows of a classic ListView, showing the avatar, nickname, text, reply
 * count and, unless turned off, an embedded list of child replies. getView reuses convertView and
 * keeps its MyViewHolder in the view's plain tag, so the row's comment is stored under a keyed tag
 * instead. Clicks on the whole row, the comment area and the avatar each read the comment from a
 * tag and forward it to one of the three OnCommentListener methods. Avatars load through the
 * shared ImageLoader, using options built in each constructor.
 */
package com.zenvalin.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleCommentListJson;
import com.zenvalin.android.view.ArticleChildListView;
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

public class ArticleCommentGridListAdapter extends ArrayWapperAdapter<ArticleCommentListJson> {

    private OnCommentListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private DisplayImageOptions options;
    /**
     * Controls whether getView shows the child-reply view; it is true unless the third constructor
     * sets it, and a null passed there fails when getView unboxes it.
     */
    private Boolean isShowChild=true;
    public ArticleCommentGridListAdapter(Activity context, List<ArticleCommentListJson> commentList,OnCommentListener onCommentListener) {
        super(context, commentList);
        listener=onCommentListener;
        // Shows app_icon while loading, caches in memory and on disk, and honours EXIF
        // orientation; every constructor builds these same options.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
    public ArticleCommentGridListAdapter(Context context, OnCommentListener listener) {
        super(context);
        this.listener=listener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
    public ArticleCommentGridListAdapter(Context context, OnCommentListener listener,Boolean isShowChild) {
        super(context);
        this.listener=listener;
        this.isShowChild=isShowChild;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;
        // Only a freshly inflated row needs a new holder; a recycled row already carries one in
        // its plain tag.
        if(convertView==null){
            convertView=getInflater().inflate(R.layout.articlecomment_list_item,null);
            myViewHolder=new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        }else {
            myViewHolder= (MyViewHolder) convertView.getTag();
        }
        ArticleCommentListJson data=getItem(position);
        // Keyed by the layout id because the plain tag already holds the holder; the row click
        // handler reads this key.
        convertView.setTag(R.layout.articlecomment_list_item,data);
        // The comment area and avatar get the current comment as their tag on every bind, because
        // a recycled row would otherwise still point at an earlier item.
        myViewHolder.comment_lay.setTag(data);
        myViewHolder.photoUrl.setTag(data);
        myViewHolder.nickName.setText(""+data.nickName);
        myViewHolder.content.setText(""+data.content);
        if(isShowChild){
            myViewHolder.childView.setVisibility(View.VISIBLE);
            myViewHolder.childView.setDefaultData(data);
        }else {
            // Hidden explicitly so that a recycled row that once showed children does not keep
            // showing them.
            myViewHolder.childView.setVisibility(View.GONE);
        }

        myViewHolder.comment.setText(""+data.childCount);
        setPhoto(data.photoUrl, myViewHolder.photoUrl);
        return convertView;
    }

    public void setPhoto(String url,final CircleImageView photoUrl){
        // When loading finishes without a bitmap, the avatar falls back to app_icon.
        ImageLoader.getInstance().displayImage(url, photoUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(loadedImage==null){
                    photoUrl.setImageResource(R.drawable.app_icon);
                }
            }
        });
    }

    /**
     * The argument is not used; every row is refreshed.
     */
    public void onDataChange(ArticleCommentListJson comment) {
        notifyDataSetChanged();
    }

    /**
     * A plain holder object, not a RecyclerView one; its constructor injects the views and
     * installs the three click listeners once per inflated row.
     */
    public class MyViewHolder{
        @ViewInject(R.id.photoUrl)
        CircleImageView photoUrl;

        @ViewInject(R.id.nickName)
        TextView nickName;

        @ViewInject(R.id.content)
        TextView content;

        @ViewInject(R.id.comment_lay)
        View comment_lay;

        @ViewInject(R.id.comment)
        TextView comment;

        @ViewInject(R.id.childView)
        ArticleChildListView childView;

        public MyViewHolder(View itemView){
            x.view().inject(this, itemView);
            comment_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleCommentListJson data= (ArticleCommentListJson) v.getTag();
                    if(data!=null&&listener!=null){
                        listener.onComment(data);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleCommentListJson data= (ArticleCommentListJson) v.getTag(R.layout.articlecomment_list_item);
                    if(data!=null&&listener!=null){
                        listener.onClick(data);
                    }
                }
            });
            photoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleCommentListJson data= (ArticleCommentListJson) v.getTag();
                    if(data!=null&&listener!=null){
                        listener.onHeadImageClick(data);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for a row click, a comment-area click and an avatar click, each receiving that
     * row's comment.
     */
    public interface OnCommentListener{
        void onClick(ArticleCommentListJson commentListJson);
        void onComment(ArticleCommentListJson commentListJson);
        void onHeadImageClick(ArticleCommentListJson commentListJson);
    }
}
