/*
 * A RecyclerView counterpart of the comment row adapter that binds each comment's avatar,
 * nickname, text, reply count and child-reply view into a row. Each holder injects its views once
 * and wires clicks on the comment area and the avatar. Those handlers read the comment from the
 * view's tag and pass it to OnCommentListener; the row itself has no click handler. onDataChange
 * refreshes only the row of a changed comment.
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
import com.zenvalin.android.entity.ArticleCommentListJson;
import com.zenvalin.android.view.ArticleChildListView;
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

public class ArticleCommentListAdapter extends ArrayWapperRecycleAdapter<ArticleCommentListJson> {

    private OnCommentListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private DisplayImageOptions options;
    public ArticleCommentListAdapter(Context context, OnCommentListener listener) {
        super(context);
        this.listener=listener;
        // Uses app_icon as the placeholder during load, caches in memory and on disk, and decodes
        // with EXIF orientation; both constructors build the same options.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
    public ArticleCommentListAdapter(Activity context, List<ArticleCommentListJson> commentList,OnCommentListener onCommentListener) {
        super(context, commentList);
        listener=onCommentListener;

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder= (MyViewHolder) holder;
        ArticleCommentListJson data=getItem(position);
        // Tags are reset on every bind, so a reused holder's click handlers report the comment now
        // shown and not an earlier one.
        myViewHolder.comment_lay.setTag(data);
        myViewHolder.photoUrl.setTag(data);
        myViewHolder.nickName.setText(""+data.nickName);
        myViewHolder.content.setText(""+data.content);
        // Always filled here; this adapter has no switch to hide the child-reply view.
        myViewHolder.childView.setDefaultData(data);
        myViewHolder.comment.setText(""+data.childCount);
        setPhoto(data.photoUrl, myViewHolder.photoUrl);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.articlecomment_list_item,parent,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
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
            super(itemView);
            // Populates the @ViewInject fields; the listeners below depend on this having run.
            x.view().inject(this, itemView);
            comment_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleCommentListJson data= (ArticleCommentListJson) v.getTag();
                    // Clicks before the first bind find no tag and do nothing.
                    if(data!=null&&listener!=null){
                        listener.onComment(data);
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
    public void setPhoto(String url,final CircleImageView photoUrl){
        ImageLoader.getInstance().displayImage(url, photoUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // When loading finishes without a bitmap, app_icon is set as the avatar.
                if(loadedImage==null){
                    photoUrl.setImageResource(R.drawable.app_icon);
                }
            }
        });
    }

    public void onDataChange(ArticleCommentListJson comment) {
        // indexOf matches by equals, so the comment must equal an item in the backing list; if
        // none does, the index is -1 and nothing is redrawn. Example: a comment at position 3
        // refreshes only row 3.
        int index=getmObjects().indexOf(comment);
        if(index>=0){
            notifyItemChanged(index);
        }
    }

    public interface OnCommentListener{
        void onComment(ArticleCommentListJson commentListJson);
        void onHeadImageClick(ArticleCommentListJson commentListJson);
    }
}
