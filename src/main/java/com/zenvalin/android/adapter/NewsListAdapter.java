/*
 * Adapts a list of ArticleListJson entries, plus an optional banner header list, to a RecyclerView
 * with five row kinds. getItemCount and getItemViewType reserve position 0 for the banner when the
 * header list is non-empty and at least one article exists, and onBindViewHolder shifts later
 * positions back by one before reading the article. getItemViewType picks a row layout from each
 * article's layoutType string, onCreateViewHolder builds the matching holder, and each holder's
 * setData fills text and images and stores the article as the row's tag. Row clicks read that tag
 * back and pass the article to the OnClickListener given to the constructor.
 */
package com.zenvalin.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleListJson;
import com.zenvalin.android.view.CBannerView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends ArrayWapperRecycleAdapter<ArticleListJson> {

    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");

    /**
     * Receives the tapped article from every article holder; may be null, in which case taps are
     * ignored.
     */
    OnClickListener listener;
    /**
     * Banner entries shown by the position-0 holder; it starts empty, so there is no banner row
     * until setHeader supplies a non-empty list.
     */
    private List<ArticleListJson> header = new ArrayList<>();

    /**
     * Replaces the list reference without copying it and triggers no refresh itself; the list must
     * not be null, because counting, typing and binding all call size() on it.
     */
    public void setHeader(List<ArticleListJson> header) {
        this.header = header;
    }

    public NewsListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Callback for a tap on an article row; it receives the article that was last bound to that
     * row.
     */
    public interface OnClickListener {
        void onClick(ArticleListJson v);
    }

    /**
     * Binds either the banner header or an article; position counts the banner slot, while getItem
     * expects an index into the article list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // With a banner present, adapter position 3 maps to article index 2; without one, the two
        // are equal.
        int itemPosition = position;
        if (header.size() > 0) {
            itemPosition--;
        }
        // Only the banner slot reports view type 0, so this branch passes the whole header list to
        // the banner view.
        if (position == 0 && getItemViewType(position) == 0) {
            MyViewHolder0 myViewHolder = (MyViewHolder0) viewHolder;
            myViewHolder.itemView.setData(header);
        } else {
            ArticleListJson data = getItem(itemPosition);

            // The view type decides which holder class onCreateViewHolder built, so each cast
            // below matches the holder created for that type.
            switch (getItemViewType(position)) {
                case 1:
                    MyViewHolder1 myViewHolder1 = (MyViewHolder1) viewHolder;
                    myViewHolder1.setData(data);
                    break;
                case 2:
                    MyViewHolder2 myViewHolder2 = (MyViewHolder2) viewHolder;
                    myViewHolder2.setData(data);
                    break;
                case 3:
                    MyViewHolder3 myViewHolder3 = (MyViewHolder3) viewHolder;
                    myViewHolder3.setData(data);
                    break;
                case 4:
                    MyViewHolder4 myViewHolder4 = (MyViewHolder4) viewHolder;
                    myViewHolder4.setData(data);
                    break;
            }
        }
    }

    /**
     * Pattern "#.00" always prints two decimals, e.g. 1.5 becomes "1.50".
     */
    DecimalFormat df = new DecimalFormat("#.00");

    /**
     * Shortens a count into a number followed by a Chinese magnitude suffix, with each band
     * dividing by its own power of ten. Example: 12345 is below 99999, so it becomes 12345 / 10000
     * = 1.2345, formatted as "1.23" plus the ten-thousand suffix. Counts of 999999999 and above
     * match no band and return an empty string.
     */
    String parseHits(int hits) {
        String res = "";
        // The comparison is strict, so 999 falls into the next band: 999 / 1000 = 0.999 rounds to
        // "1.00" with the thousand suffix. Counts below 999, including negatives, print as plain
        // integers.
        if (hits < 999) {
            res = hits + "";
        } else if (hits < 9999) {
            res = df.format(hits / (double) 1000) + "千";
        } else if (hits < 99999) {
            res = df.format(hits / (double) 10000) + "万";
        } else if (hits < 999999) {
            res = df.format(hits / (double) 100000) + "十万";
        } else if (hits < 9999999) {
            res = df.format(hits / (double) 1000000) + "百万";
        } else if (hits < 99999999) {
            res = df.format(hits / (double) 10000000) + "千万";
        } else if (hits < 999999999) {
            res = df.format(hits / (double) 100000000) + "亿";
        }
        // Callers append their own label, so a count outside every band shows just that label.
        return res;
    }


    /**
     * Returns 0 for the banner slot and 1 to 4 for article rows, matching the cases in
     * onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (header.size() > 0 && position == 0) {
            return 0;
        }
        // the banner header occupies position 0, so items are shifted by one
        int itemPosition = header.size() > 0 ? position - 1 : position;
        // null2String lets a missing layoutType go through the string switch, since switching on a
        // null String throws.
        String layoutType = CommonUtil.null2String(getItem(itemPosition).layoutType);
        int type = -1;
        // Maps the four known layout names to an intermediate code from 0 to 3; any other name
        // leaves the code at -1.
        switch (layoutType) {
            case "单图居左":
                type = 0;
                break;
            case "单图居右":
                type = 1;
                break;
            case "单图横向":
                type = 2;
                break;
            case "多图横向":
                type = 3;
                break;

        }
        // Shifts the code up by one so article types never collide with banner type 0; e.g. the
        // third layout name gives code 2 and view type 3.
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
        }
        // Unknown or missing layout names fall back to view type 1, the first single-image layout.
        return 1;
    }

    /**
     * Adds a banner slot only when both lists are non-empty; with zero articles the count is 0,
     * and no banner row appears even if a header was set.
     */
    @Override
    public int getItemCount() {
        int articleCount = super.getItemCount();
        if (articleCount > 0 && header.size() > 0) {
            articleCount++;
        }
        return articleCount;
    }

    /**
     * Builds the holder for a view type from getItemViewType; the banner view is created in code,
     * while article rows are inflated with attachToRoot false so the RecyclerView can add them
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = new CBannerView(getContext());
                holder = new MyViewHolder0(view);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item_type1, viewGroup, false);
                holder = new MyViewHolder1(view);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item_type2, viewGroup, false);
                holder = new MyViewHolder2(view);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item_type3, viewGroup, false);
                holder = new MyViewHolder3(view);
                break;
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item_type4, viewGroup, false);
                holder = new MyViewHolder4(view);
                break;
            // Any unexpected view type gets a type-1 row.
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item_type1, viewGroup, false);
                holder = new MyViewHolder1(view);
                break;
        }
        return holder;
    }

    /**
     * Holder for view type 1, inflated from news_list_item_type1.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.className)
        TextView className;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.pubTime)
        TextView pubTime;
        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.avatar)
        AutoLoadImageView avatar;

        @ViewInject(R.id.title)
        TextView title;

        public MyViewHolder1(View itemView) {
            super(itemView);
            // xUtils fills each @ViewInject field by looking up its id inside itemView; this must
            // run before any field is used.
            x.view().inject(this, itemView);
            // The listener is attached once per holder and reads the article from the view tag at
            // tap time, so a recycled row reports whichever article was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onClick(data);
                        }
                    }
                }
            });
        }

        public void setData(ArticleListJson data) {
            // The tag is what the constructor's click listener reads, so it is set on every bind.
            itemView.setTag(data);
            title.setText("" + data.title);
            className.setText("" + data.source);
            // Comment and read counts share parseHits; 15000 reads shows as "1.50" plus the
            // ten-thousand suffix, followed by the read label.
            comment.setText(parseHits(data.comment) + "评");
            hits.setText(parseHits(data.hits) + "阅读");
            pubTime.setText(data.pubTimeDesc);
            avatar.load("" + data.photo);
            // Hides the image when the article has no photo and shows it otherwise, because a
            // recycled holder may still be hidden from a previous article.
            if (CommonUtil.isNullOrEmpty(data.photo)) {
                avatar.setVisibility(View.GONE);
            } else {
                avatar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holder for view type 2; it has the same fields and binding as type 1 but is inflated from
     * news_list_item_type2.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.className)
        TextView className;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.pubTime)
        TextView pubTime;
        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.avatar)
        AutoLoadImageView avatar;

        @ViewInject(R.id.title)
        TextView title;

        public MyViewHolder2(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onClick(data);
                        }
                    }
                }
            });
        }

        public void setData(ArticleListJson data) {
            itemView.setTag(data);
            title.setText("" + data.title);
            className.setText("" + data.source);
            comment.setText(parseHits(data.comment) + "评");
            hits.setText(parseHits(data.hits) + "阅读");
            pubTime.setText(data.pubTimeDesc);
            avatar.load("" + data.photo);
            if (CommonUtil.isNullOrEmpty(data.photo)) {
                avatar.setVisibility(View.GONE);
            } else {
                avatar.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holder for view type 3, inflated from news_list_item_type3, with a single image in avatar1.
     */
    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.className)
        TextView className;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.pubTime)
        TextView pubTime;
        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.avatar1)
        AutoLoadImageView avatar1;
        @ViewInject(R.id.title)
        TextView title;

        public MyViewHolder3(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // Sets avatar1's ratio to 0.6 once per holder, before any image is loaded into it.
            avatar1.setRatio(0.6f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onClick(data);
                        }
                    }
                }
            });
        }

        public void setData(ArticleListJson data) {
            itemView.setTag(data);
            title.setText("" + data.title);
            className.setText("" + data.source);
            comment.setText(parseHits(data.comment) + "评");
            hits.setText(parseHits(data.hits) + "阅读");
            pubTime.setText(data.pubTimeDesc);
            avatar1.load("" + data.photo);
            if (CommonUtil.isNullOrEmpty(data.photo)) {
                avatar1.setVisibility(View.GONE);
            } else {
                avatar1.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holder for view type 4, inflated from news_list_item_type4, showing up to three images from
     * the article's images list.
     */
    public class MyViewHolder4 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.className)
        TextView className;
        @ViewInject(R.id.comment)
        TextView comment;
        @ViewInject(R.id.pubTime)
        TextView pubTime;
        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.avatar1)
        AutoLoadImageView avatar1;
        @ViewInject(R.id.avatar2)
        AutoLoadImageView avatar2;
        @ViewInject(R.id.avatar3)
        AutoLoadImageView avatar3;
        @ViewInject(R.id.title)
        TextView title;

        public MyViewHolder4(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null) {
                        if (listener != null) {
                            listener.onClick(data);
                        }
                    }
                }
            });
        }

        public void setData(ArticleListJson data) {
            itemView.setTag(data);
            title.setText("" + data.title);
            className.setText("" + data.source);
            comment.setText(parseHits(data.comment) + "评");
            hits.setText(parseHits(data.hits) + "阅读");
            pubTime.setText(data.pubTimeDesc);
            // Makes all three image views visible first, because a recycled holder may still hide
            // some from an earlier, shorter image list; the branches below then hide the unused
            // ones.
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.VISIBLE);
            // Images beyond the third are not shown; with two images the third view is hidden, and
            // with one image the second and third are hidden.
            if (data.images.size() >= 3) {
                avatar1.load(data.images.get(0));
                avatar2.load(data.images.get(1));
                avatar3.load(data.images.get(2));
            } else if (data.images.size() == 2) {
                avatar1.load(data.images.get(0));
                avatar2.load(data.images.get(1));
                avatar3.setVisibility(View.GONE);
            } else if (data.images.size() == 1) {
                avatar1.load(data.images.get(0));
                avatar2.setVisibility(View.GONE);
                avatar3.setVisibility(View.GONE);
            } else if (data.images.size() == 0) {
                avatar1.setVisibility(View.GONE);
                avatar2.setVisibility(View.GONE);
                avatar3.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holder for the banner slot, view type 0.
     */
    public static class MyViewHolder0 extends RecyclerView.ViewHolder {

        /**
         * Shadows the base itemView with the CBannerView type, so onBindViewHolder can call
         * setData directly; the constructor's cast needs the view onCreateViewHolder supplies for
         * type 0.
         */
        CBannerView itemView;

        public MyViewHolder0(View itemView) {
            super(itemView);
            this.itemView = (CBannerView) itemView;
        }
    }
}
