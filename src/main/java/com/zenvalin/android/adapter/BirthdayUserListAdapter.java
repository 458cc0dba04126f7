/*
 * Binds a list of BirthdayUserList records into RecyclerView rows, each showing a name, a line
 * with party standing and organization name, and a circular photo. onCreateViewHolder inflates the
 * row and builds a holder whose views are injected by xUtils. onBindViewHolder stores the record
 * on the row under the layout id, then setData fills the texts and starts an asynchronous photo
 * load through Universal Image Loader, using the options built in the constructor. A tap on a row
 * reads that stored record back and passes it to the OnClickListener given at construction.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.BirthdayUserList;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BirthdayUserListAdapter extends ArrayWapperRecycleAdapter<BirthdayUserList> {

    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd  HH:mm");
    private List<BirthdayUserList> header = new ArrayList<>();
    DecimalFormat df = new DecimalFormat("#.00");
    OnClickListener listener;


    /**
     * Built once in the constructor and shared by every setPhoto call: the app icon shows while
     * loading, results are cached on disk and in memory, and EXIF orientation is applied.
     */
    private final DisplayImageOptions options;

    public BirthdayUserListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

    }

    /**
     * Starts the load and returns at once. The listener runs later, once the image has loaded.
     */
    public void setPhoto(String url, final CircleImageView photoUrl) {
        ImageLoader.getInstance().displayImage(url,photoUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
               // A load that completes without a bitmap would otherwise leave the loading
               // placeholder or an earlier image, so the app icon is set explicitly.
               if(loadedImage==null )
                   photoUrl.setImageResource(R.drawable.app_icon);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder3 myViewHolder = (MyViewHolder3) holder;
        BirthdayUserList data = getItem(position);
        // The tag is keyed by the layout id because the row click handler reads that key. setData
        // also writes the record into the unkeyed tag.
        myViewHolder.itemView.setTag(R.layout.birthday_userlist_item, data);
        myViewHolder.setData(data);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.birthday_userlist_item, parent, false);
        return new MyViewHolder3(view);
    }

    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.content)
        TextView content;
        @ViewInject(R.id.nickName)
        TextView nickName;
        @ViewInject(R.id.photoUrl)
        CircleImageView photoUrl;
        public MyViewHolder3(final View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // Attached once per holder, not per bind. Because the record is read at click time, a
            // recycled row reports whichever record was bound to it last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BirthdayUserList data = (BirthdayUserList) v.getTag(R.layout.birthday_userlist_item);
                    if (data != null && listener != null) {
                        listener.onClick(data);
                    }
                }
            });
        }

        public void setData(BirthdayUserList data) {
            itemView.setTag(data);
            // Concatenating with "" turns a null name into the text "null" instead of throwing.
            nickName.setText("" + data.trueName);
            // For example, partyStanding 12 and organizationName "A" give "党龄 12 岁  A", with two
            // spaces before the organization.
            content.setText(String.format("党龄 %s 岁  %s", "" + data.partyStanding, "" + data.organizationName));
            setPhoto(data.photoUrl, photoUrl);
        }

    }



    public interface OnClickListener {
        void onClick(BirthdayUserList list);
    }


}
