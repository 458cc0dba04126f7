/*
 * Lets the user build two lists, web links and articles, for a form, and read them back as
 * strings. The add-URL dialog appends each link it returns, and the collection dialog adds only
 * the articles not already listed. Row delete icons remove their item. getUrlStr and setUrlStr
 * move the link list to and from a JSON array string, while getArticleIds and setArticles write
 * out ids joined by commas and load articles back.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvalin.android.R;
import com.zenvalin.android.entity.ArticleCollectJson;
import com.zenvalin.android.entity.UrlBean;
import com.zenvalin.android.ui.dialog.AddUrlDialog;
import com.zenvalin.android.ui.dialog.SelectCollectListDialog;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectArticleAndUrlView extends LinearLayout {

    private UrlAdapter urlAdapter;
    private ArticleAdapter articleAdapter;
    @ViewInject(R.id.url_gridView)
    GridView url_gridView;
    @ViewInject(R.id.article_gridView)
    GridView article_gridView;
    @ViewInject(R.id.add_url_img)
    ImageView add_url_img;
    @ViewInject(R.id.add_article_img)
    ImageView add_article_img;
    @ViewInject(R.id.add_tv)
    TextView add_tv;

    public SelectArticleAndUrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.selectarticle_andurlview_layout, this);
        x.view().inject(this);
        urlAdapter = new UrlAdapter(context);
        articleAdapter = new ArticleAdapter(context);
        url_gridView.setAdapter(urlAdapter);
        article_gridView.setAdapter(articleAdapter);
        // Both grids use a single column, so they show as plain vertical lists.
        article_gridView.setNumColumns(1);
        url_gridView.setNumColumns(1);
        add_url_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddUrlDialog(getContext(), new AddUrlDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String title, String url) {
                        UrlBean bean = new UrlBean();
                        bean.setUrl(url);
                        bean.setDesc(title);
                        urlAdapter.add(bean);
                    }
                }).show();
            }
        });
        add_article_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectCollectListDialog(getContext(), new SelectCollectListDialog.OnselectCommpleteListener() {
                    @Override
                    public void commplete(List<ArticleCollectJson> datas) {
                        // Duplicates are skipped with List.contains, which depends on how
                        // ArticleCollectJson defines equals.
                        List<ArticleCollectJson> olddtas = articleAdapter.getmObjects();
                        for (ArticleCollectJson articleCollectJson : datas) {
                            if (!olddtas.contains(articleCollectJson)) {
                                articleAdapter.add(articleCollectJson);
                            }
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * Returns the empty string when there are no links, and otherwise a JSON array of the UrlBean
     * objects as serialized by fastjson.
     */
    public String getUrlStr() {

        String s = "";
        if (urlAdapter != null && urlAdapter.getCount() > 0) {
            List<UrlBean> datas = urlAdapter.getmObjects();
            s = JSON.toJSONString(datas);
        }
        return s;
    }


    /**
     * The list is cleared before parsing, so if the string fails to parse the exception is only
     * printed and the link list is left empty.
     */
    public void setUrlStr(String urlStr) {
        try {
            urlAdapter.clear();
            List<UrlBean> datas = JSON.parseArray(urlStr, UrlBean.class);
            urlAdapter.addAll(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Joins the article ids with commas. For example, ids 3 and 7 give "3,7", and an empty list
     * gives "".
     */
    public String getArticleIds() {
        List<String> res = new ArrayList<>();
        if (articleAdapter != null) {
            List<ArticleCollectJson> datas = articleAdapter.getmObjects();
            for (ArticleCollectJson data : datas) {
                res.add(data.articleId + "");
            }
        }
        return TextUtils.join(",", res.toArray());
    }


    /**
     * Replaces the article list. Any exception is printed and not passed on, which can leave the
     * list cleared but not refilled.
     */
    public void setArticles(List<ArticleCollectJson> articles) {
        try {
            articleAdapter.clear();
            articleAdapter.addAll(articles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class UrlAdapter extends ArrayWapperAdapter<UrlBean> {

        public UrlAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = getInflater().inflate(
                        R.layout.select_memberview_item,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UrlBean data = getItem(position);
            // The item is kept on the delete icon so its one listener removes whichever item the
            // row shows now.
            holder.del_image.setTag(data);
            holder.trueName.setText("" + data.getDesc());
            return convertView;
        }


        class ViewHolder {
            @ViewInject(R.id.trueName)
            TextView trueName;
            @ViewInject(R.id.del_image)
            ImageView del_image;

            ViewHolder(View convertView) {
                x.view().inject(this, convertView);
                del_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlBean data = (UrlBean) v.getTag();
                        // Removes the tagged bean from the list and then tells the grid to redraw.
                        urlAdapter.remove(data);
                        urlAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }



    class ArticleAdapter extends ArrayWapperAdapter<ArticleCollectJson> {

        public ArticleAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = getInflater().inflate(
                        R.layout.select_memberview_item,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ArticleCollectJson data = getItem(position);
            // Same tag pattern as the link rows, so a recycled row deletes the article it now
            // shows.
            holder.del_image.setTag(data);
            holder.trueName.setText("" + data.title);
            return convertView;
        }


        class ViewHolder {
            @ViewInject(R.id.trueName)
            TextView trueName;
            @ViewInject(R.id.del_image)
            ImageView del_image;

            ViewHolder(View convertView) {
                x.view().inject(this, convertView);
                del_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleCollectJson data = (ArticleCollectJson) v.getTag();
                        articleAdapter.remove(data);
                        articleAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }


}
