/*
 * Adapts a list of ArticleListJson items into list rows, with an optional banner row in front that
 * is built from a separate header list. getCount, getItemViewType and getView all follow the same
 * rule: when the header list is non-empty, row 0 is the banner and each article row maps to item
 * position - 1. getView creates one of five holder types the first time a row is built, caches it
 * on the row view, and then binds either the header list or one article through that holder's
 * setData. The article holders share one click path: setData stores the article as the row's tag,
 * and a tap on the row hands that tag to the OnClickListener given to the constructor.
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

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class IndexArticleListAdapter extends ArrayWapperAdapter<ArticleListJson> {
    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");
    OnClickListener listener;
    /**
     * Starts empty, so there is no banner row until setHeader passes a non-empty list.
     */
    private List<ArticleListJson> header = new ArrayList<>();
    /**
     * Formats scaled counts with exactly two decimals, so 1.234 becomes "1.23".
     */
    DecimalFormat df = new DecimalFormat("#.00");


    /**
     * Stores the list without calling notifyDataSetChanged, so the row count and the position
     * shift change only at the next refresh.
     */
    public void setHeader(List<ArticleListJson> header) {
        this.header = header;
    }

    public IndexArticleListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerView.ViewHolder viewHolder;
        // A row view is built only when none is passed in for reuse; its holder follows this
        // position's view type, and any other type falls back to the type-1 layout.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = new CBannerView(getContext());
                    viewHolder = new MyViewHolder0(convertView);
                    break;
                case 1:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_type1, null);
                    viewHolder = new MyViewHolder1(convertView);
                    break;
                case 2:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_type2, null);
                    viewHolder = new MyViewHolder2(convertView);
                    break;
                case 3:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_type3, null);
                    viewHolder = new MyViewHolder3(convertView);
                    break;
                case 4:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_type4, null);
                    viewHolder = new MyViewHolder4(convertView);
                    break;
                default:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.news_list_item_type1, null);
                    viewHolder = new MyViewHolder1(convertView);
            }
            // Every holder type is cached under the same tag key, and the reuse branch below reads
            // it back with that key.
            convertView.setTag(R.layout.news_list_item_type1, viewHolder);
        } else {
            // The holder is later cast to the class that this position's type expects, so a reused
            // view is assumed to come from a row of the same type.
            viewHolder = (RecyclerView.ViewHolder) convertView.getTag(R.layout.news_list_item_type1);
        }

        int itemPosition;
        // Mirrors getItemViewType: with a banner present, row 3 shows article 2.
        if (header.size() > 0) {
            itemPosition = position - 1;
        } else {
            itemPosition = position;
        }
        // Only row 0 can be the banner, because type 0 is returned for no other position, so the
        // else branch always gets an article holder.
        if (position == 0 && getItemViewType(position) == 0) {
            MyViewHolder0 myViewHolder0 = (MyViewHolder0) viewHolder;
            myViewHolder0.itemView.setData(header);

        } else {
            ArticleListJson data = getItem(itemPosition);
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

        return convertView;
    }

    /**
     * Shortens a count by scaling it to the band it falls in and appending that band's suffix; for
     * example, 1234 is below 9999, so 1234 / 1000.0 = 1.234, which formats as "1.23" plus the
     * suffix. Counts below 999, including negatives, print unchanged; 999 itself already reaches
     * the first scaled band as "1.00". Counts of 999999999 or more match no branch and return the
     * empty string.
     */
    String parseHits(int hits) {
        String res = "";
        if (hits < 999) {
            res = hits + "";
        } else if (hits < 9999) {
            res = df.format(hits / 1000.0) + "千";
        } else if (hits < 99999) {
            res = df.format(hits / 10000.0) + "万";
        } else if (hits < 999999) {
            res = df.format(hits / 100000.0) + "十万";
        } else if (hits < 9999999) {
            res = df.format(hits / 1000000.0) + "百万";
        } else if (hits < 99999999) {
            res = df.format(hits / 10000000.0) + "千万";
        } else if (hits < 999999999) {
            res = df.format(hits / 100000000.0) + "亿";
        }
        return res;
    }

    /**
     * Returns 0 for the banner row; otherwise it maps each of the four known layoutType texts to 1
     * to 4, and any other text falls back to 1, the same layout getView uses for unknown types.
     */
    @Override
    public int getItemViewType(int position) {
        if (header.size() > 0 && position == 0) {
            return 0;
        } else {
            // the banner header takes the first row, so list items are shifted by one
            int itemPosition = header.size() > 0 ? position - 1 : position;
            switch (CommonUtil.null2String(getItem(itemPosition).layoutType)) {
                case "单图居右":
                    return 2;
                case "单图居左":
                    return 1;
                case "单图横向":
                    return 3;
                case "多图横向":
                    return 4;
                default:
                    return 1;
            }
        }

    }

    /**
     * The banner row is added only when there is at least one article, so with no articles the
     * adapter reports 0 rows even if the header has items; 10 articles plus a header give 11 rows.
     */
    @Override
    public int getCount() {
        int articleCount = super.getCount();
        if (articleCount > 0 && header.size() > 0) {
            return articleCount + 1;
        }
        return articleCount;
    }

    /**
     * Keeps the row view cast to CBannerView so getView can hand it the header list.
     */
    public static class MyViewHolder0 extends RecyclerView.ViewHolder {
        CBannerView itemView;

        public MyViewHolder0(View itemView) {
            super(itemView);
            this.itemView = (CBannerView) itemView;
        }
    }

    /**
     * Declared as an inner class so the click handler can reach the adapter's listener and setData
     * can call parseHits; holder types 2 to 4 are declared the same way.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.className)
        TextView className;


        @ViewInject(R.id.avatar)
        AutoLoadImageView avatar;

        @ViewInject(R.id.comment)
        TextView comment;

        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder1(View itemView) {
            super(itemView);
            // Fills the @ViewInject fields by id from this row; setData relies on them.
            x.view().inject(this, itemView);
            // Attached once per holder, the handler reads the article from the row tag at click
            // time, so it reports whatever the last setData stored; a row with no tag yet is
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onClick(data);
                    }
                }
            });

        }

        /**
         * Stores the article on the row for the click handler before filling the texts.
         */
        public void setData(ArticleListJson data) {
            itemView.setTag(data);
            title.setText("" + data.title);
            className.setText("" + data.className);
            comment.setText(parseHits(data.comment) + "评");
            hits.setText(parseHits(data.hits) + "阅读");
            pubTime.setText(data.pubTimeDesc);
            avatar.load(data.photo + "");
            // Both states are set because a reused holder may still carry the previous article's
            // visibility.
            if (CommonUtil.isNullOrEmpty(data.photo)) {
                avatar.setVisibility(View.GONE);
            } else {
                avatar.setVisibility(View.VISIBLE);
            }
        }

    }


    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.className)
        TextView className;


        @ViewInject(R.id.avatar)
        AutoLoadImageView avatar;

        @ViewInject(R.id.comment)
        TextView comment;

        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder2(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onClick(data);
                    }
                }
            });
        }

        public void setData(ArticleListJson data) {
            itemView.setTag(data);
            title.setText("" + data.title);
            // Unlike type 1, this layout's className view shows the article's source.
            className.setText("" + data.source);
            comment.setText(parseHits(data.comment) + "评");
            hits.setText(parseHits(data.hits) + "阅读");
            pubTime.setText(data.pubTimeDesc);
            avatar.load(data.photo + "");
            if (CommonUtil.isNullOrEmpty(data.photo)) {
                avatar.setVisibility(View.GONE);
            } else {
                avatar.setVisibility(View.VISIBLE);
            }
        }

    }


    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.className)
        TextView className;


        @ViewInject(R.id.avatar1)
        AutoLoadImageView avatar1;


        @ViewInject(R.id.comment)
        TextView comment;

        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder3(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            // The image ratio is fixed once here, because the holder is reused for every row of
            // this type.
            avatar1.setRatio(0.6f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onClick(data);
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
            avatar1.load(data.photo + "");
            if (CommonUtil.isNullOrEmpty(data.photo)) {
                avatar1.setVisibility(View.GONE);
            } else {
                avatar1.setVisibility(View.VISIBLE);
            }
        }

    }


    public class MyViewHolder4 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.className)
        TextView className;


        @ViewInject(R.id.avatar1)
        AutoLoadImageView avatar1;


        @ViewInject(R.id.avatar2)
        AutoLoadImageView avatar2;


        @ViewInject(R.id.avatar3)
        AutoLoadImageView avatar3;

        @ViewInject(R.id.comment)
        TextView comment;

        @ViewInject(R.id.hits)
        TextView hits;

        @ViewInject(R.id.pubTime)
        TextView pubTime;

        public MyViewHolder4(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleListJson data = (ArticleListJson) v.getTag();
                    if (data != null && listener != null) {
                        listener.onClick(data);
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
            // All three images are made visible first because a reused holder may have hidden some
            // for an earlier article; the size checks then hide unused slots, so two images fill
            // avatar1 and avatar2 and hide avatar3. Images past the third are not shown.
            avatar1.setVisibility(View.VISIBLE);
            avatar2.setVisibility(View.VISIBLE);
            avatar3.setVisibility(View.VISIBLE);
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
     * Receives the article of a tapped row; it is called only for rows whose article tag is
     * non-null.
     */
    public interface OnClickListener {
        void onClick(ArticleListJson article);

    }
}
