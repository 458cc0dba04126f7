/*
 * Lists the child replies of one topic comment in a grid and offers a "see all" row when the
 * comment's reported reply count exceeds the children it holds. setDefaultData stores the comment
 * as parent, creates a new adapter over getChilds() and calls resertView to show or hide the row.
 * The see-all tap runs initAllData, which posts the comment id to the child-comment endpoint; a
 * success replaces that comment's children and rechecks the row, a failure shows a toast. A
 * spinner animation runs from request start until either callback.
 */
package com.zenvalin.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.TopicsCommentListJson;
import com.zenvalin.android.tools.SpannableStringBuilderTools;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import core.adapter.ArrayWapperAdapter;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicsChildListView extends LinearLayout {
    @ViewInject(R.id.gridview)
    GridView gridview;
    private Adapter adapter;
    @ViewInject(R.id.seeall_tv)
    TextView seeall_tv;
    @ViewInject(R.id.total_tv)
    TextView total_tv;
    @ViewInject(R.id.loadmore_lay)
    View loadmore_lay;
    public TopicsCommentListJson parent;
    @ViewInject(R.id.progressBar)
    ImageView progressBar;
    private AnimationDrawable mHeaderChrysanthemumAd;

    /**
     * Built only from XML through this AttributeSet constructor; the progress image must hold an
     * AnimationDrawable for the cast to succeed.
     */
    public TopicsChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.article_commnet_child_listview,this);
        x.view().inject(this);
        progressBar.setVisibility(View.INVISIBLE);
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
        seeall_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parent!=null){
                    // Requests page 1 with a page size of 20000 so every reply arrives at once.
                    initAllData(""+parent.id,1,20000);
                }
            }
        });
    }
    public void setDefaultData(TopicsCommentListJson parent) {
        this.parent = parent;
        // Building a fresh adapter on each bind keeps a recycled view from showing another
        // comment's rows.
        adapter = new Adapter(getContext());
        gridview.setAdapter(adapter);
        adapter.clear();
        adapter.addAll(parent.getChilds());
        this.parent = parent;
        resertView();
    }
    void resertView(){
        // For example, getChildCount() 6 against 2 held children shows the row with the count 6;
        // when 6 are held, it hides.
        if (parent.getChildCount()>parent.getChilds().size()){
            total_tv.setText("查看全部"+parent.getChildCount()+"条回复");
            loadmore_lay.setVisibility(VISIBLE);
        }else{
            loadmore_lay.setVisibility(GONE);
        }
    }

    protected void initAllData(String commentId, int page, int size) {
        String url = CUrl.getChildCommentList;
        Map<String,String> post = new HashMap<>();
        post.put("commentId",commentId);
        post.put("currentPage",page+"");
        post.put("pageSize",size+"");
        progressBar.setVisibility(View.VISIBLE);
        mHeaderChrysanthemumAd.start();
        // Remembers which comment the request is for; a reply that arrives after the view has been
        // rebound still refreshes that comment's children but does not touch the grid.
        final TopicsCommentListJson requested = parent;
        HttpUtil.post(post,url,new BaseParser<TopicsCommentListJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<TopicsCommentListJson> obj) {
                if (requested == parent) {
                    adapter.clear();
                    adapter.addAll(obj);
                }
                requested.getChilds().clear();
                requested.getChilds().addAll(obj);
                progressBar.setVisibility(View.INVISIBLE);
                mHeaderChrysanthemumAd.stop();
                // Rechecks against the current parent, so the row disappears once it holds all its
                // replies.
                resertView();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                progressBar.setVisibility(View.INVISIBLE);
                mHeaderChrysanthemumAd.stop();
                CommonUtil.showToast(getContext(),msg);
            }
        });
    }

    class Adapter extends ArrayWapperAdapter<TopicsCommentListJson> {

        public Adapter(Context context){
            super(context);
        }

        /**
         * The ViewHolder stored as the tag lets recycled rows skip inflation and injection.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView==null){
                convertView = getInflater().inflate(R.layout.articlecomment_list_child_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            TopicsCommentListJson data = getItem(position);
            // Prefixing "" converts the content to a String, so a null value is rendered as null.
            holder.content.setText(""+data.getContent());
            holder.nickName.setText(SpannableStringBuilderTools.getComment(data.getNickName(),data.getToNickName()));
            return convertView;
        }
        /**
         * Caches one row's nickname and content views, injected by xUtils from the given row.
         */
        class ViewHolder {
            @ViewInject(R.id.nickName)
            TextView nickName;
            @ViewInject(R.id.content)
            TextView content;
            ViewHolder(View view) {
                x.view().inject(this,view);
            }
        }
    }
}
