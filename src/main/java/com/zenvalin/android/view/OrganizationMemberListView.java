/*
 * Shows one organization's members as a grid of round photos and names, with a spinner while
 * loading and a "see all" row when more members exist than are shown. The owner calls intData with
 * the organization id and the total count; that stores both and requests the first 15 members
 * through initAllData. Each successful response replaces the adapter's contents, and resertView
 * then compares the shown count with the stored total to decide whether the see-all row appears.
 * Clicking that row reloads the same organization with a page size of 20000. Clicking a photo
 * opens that member's score screen.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.MemberJson;
import com.zenvalin.android.ui.activity.OtherPartScoreActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.adapter.ArrayWapperAdapter;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationMemberListView extends LinearLayout {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.progressBar)
    ImageView progressBar;
    @ViewInject(R.id.gridview)
    GridView gridview;
    @ViewInject(R.id.total_tv)
    TextView total_tv;
    @ViewInject(R.id.seeall_tv)
    TextView seeall_tv;
    @ViewInject(R.id.loadmore_lay)
    View loadmore_lay;
    private int total;
    private Adapter adapter;
    private String organizationId;
    /**
     * Taken from the progress bar's drawable in the constructor, so the layout must give that
     * image an AnimationDrawable or the cast fails. It is started when a request begins and
     * stopped on both success and error.
     */
    private AnimationDrawable mHeaderChrysanthemumAd;

    public OrganizationMemberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.party_member_listview, this);
        // Injection fills the annotated fields, so it has to run before any of them is used below.
        x.view().inject(this);
        progressBar.setVisibility(INVISIBLE);
        title.setText("\u652f\u90e8\u6210\u5458");
        adapter = new Adapter(context);
        gridview.setAdapter(adapter);
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
        seeall_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // organizationId stays null until intData has run, so a click before then sends no
                // request.
                if (organizationId != null)
                    initAllData(organizationId, 1, 20000);
            }
        });
        // Built in the constructor so that it is set before getView can call setPhoto.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    public void intData(String organizationId, String total) {
        this.organizationId = organizationId;
        // The total arrives as a string and is kept as an int for the comparison in resertView.
        this.total = CommonUtil.null2Int(total);
        // The first load asks for page 1 with 15 members. For example, a total of "40" stores 40,
        // 15 members come back, and since 15 < 40 the see-all row appears.
        initAllData(organizationId, 1, 15);
    }


    /**
     * Run after each successful load. It shows the row with the total in its text while fewer
     * members are shown than the stored total, and hides it otherwise, so a full load of all 40
     * hides it again.
     */
    void resertView() {
        if (adapter.getCount() < total) {
            total_tv.setText("\u67e5\u770b\u5168\u90e8" + total + "\u4eba\u5458");
            loadmore_lay.setVisibility(View.VISIBLE);
        } else {
            loadmore_lay.setVisibility(View.GONE);
        }
    }


    class Adapter extends ArrayWapperAdapter<MemberJson> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            // Reuses the holder kept in a recycled row's tag and inflates a new row only when none
            // is given.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = getInflater().inflate(
                        R.layout.party_member_item,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MemberJson data = getItem(position);
            // The member is stored on the photo view so the single click listener made in the
            // holder always reads the member currently bound to that row.
            holder.photoUrl.setTag(data);
            // Concatenating with an empty string turns a null name into the text "null" rather
            // than throwing.
            holder.trueName.setText("" + data.getTrueName());
            setPhoto(data.photoUrl, holder.photoUrl);
            return convertView;
        }


        class ViewHolder {
            @ViewInject(R.id.photoUrl)
            CircleImageView photoUrl;
            @ViewInject(R.id.trueName)
            TextView trueName;

            ViewHolder(View convertView) {
                x.view().inject(this, convertView);
                photoUrl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the member from the view's tag, not from a captured position,
                        // because holders are reused for different rows.
                        MemberJson data = (MemberJson) v.getTag();
                        OtherPartScoreActivity.toActivity(getContext(), data.getTrueName(), data.getId() + "");
                    }
                });
            }
        }
    }


    private DisplayImageOptions options;

    /**
     * Loads the image with the shared options and falls back to the app icon when the load fails
     * or finishes without a bitmap.
     */
    public void setPhoto(String url, CircleImageView photoUrl) {
        ImageLoader.getInstance()
                .displayImage(url, photoUrl, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null)
                            photoUrl.setImageResource(R.drawable.app_icon);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        photoUrl.setImageResource(R.drawable.app_icon);
                    }
                });
    }


    /**
     * Posts the id, page number and page size to the member-list URL, showing the spinner and
     * starting its animation until the reply arrives.
     */
    protected void initAllData(String id, int page, int size) {
        String url = CUrl.getOrganizationUserList;
        Map<String, String> post = new HashMap<>();
        post.put("id", id);
        post.put("currentPage", page + "");
        post.put("pageSize", size + "");
        progressBar.setVisibility(VISIBLE);
        mHeaderChrysanthemumAd.start();
        HttpUtil.post(post, url, new BaseParser<MemberJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<MemberJson> obj) {
                progressBar.setVisibility(INVISIBLE);
                // Clearing before adding means every load replaces the list instead of appending,
                // so the see-all reload shows the full set once rather than repeating the first
                // 15.
                adapter.clear();
                adapter.addAll(obj);
                mHeaderChrysanthemumAd.stop();
                resertView();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                // On error the spinner stops and the message is shown as a toast, while the
                // members already shown stay in the adapter.
                progressBar.setVisibility(INVISIBLE);
                mHeaderChrysanthemumAd.stop();
                CommonUtil.showToast(OrganizationMemberListView.this.getContext(), msg);
            }
        });
    }
}
