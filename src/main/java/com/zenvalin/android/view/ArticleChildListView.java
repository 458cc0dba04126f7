/*
 * Shows the child replies of one article comment in a grid, with a "see all" row when the comment
 * has more replies than were delivered with it. setDefaultData binds a comment and fills a fresh
 * adapter from its childs list. The see-all click calls initAllData, which posts to the
 * child-comment endpoint; on success it replaces the stored replies and refreshes the row. The
 * parent field is the shared state: the click handler, the response callback and resertView all
 * read it, so it must be bound before any of them run.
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
import com.zenvalin.android.entity.ArticleCommentListJson;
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

public class ArticleChildListView extends LinearLayout {
    /**
     * The comment currently bound. It is null until setDefaultData runs, which keeps the see-all
     * click from doing anything.
     */
    public ArticleCommentListJson parent;
    @ViewInject(R.id.gridview)
    GridView gridview;

    @ViewInject(R.id.total_tv)
    TextView total_tv;

    @ViewInject(R.id.seeall_tv)
    TextView seeall_tv;

    @ViewInject(R.id.loadmore_lay)
    View loadmore_lay;

    @ViewInject(R.id.progressBar)
    ImageView progressBar;
    private AnimationDrawable mHeaderChrysanthemumAd;


    public ArticleChildListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context,R.layout.article_commnet_child_listview,this);
        x.view().inject(this);
        // The spinner image stays hidden until a request starts. Its drawable must be an
        // AnimationDrawable, or the cast below fails.
        progressBar.setVisibility(INVISIBLE);
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar
                .getDrawable();
        seeall_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parent != null){
                    // Asks for page 1 with a page size of 20000, so the whole reply list comes
                    // back in one response.
                    initAllData(parent.id+"",1,20000);
                }
            }
        });
    }


    public void setDefaultData(ArticleCommentListJson parent){
        this.parent = parent;
        // A new adapter is made for each bind, so rows from a previously bound comment never
        // remain.
        adapter = new Adapter(getContext());
        gridview.setAdapter(adapter);
        adapter.clear();
        adapter.addAll(parent.childs);
        this.parent = parent;
        resertView();
    }

    void resertView(){
        // Example: childCount 5 with 2 childs loaded shows the row labelled with 5. After a full
        // fetch leaves 5 childs, the row is hidden. parent must be non-null here.
        if (parent.childCount > parent.childs.size()){
            total_tv.setText("查看全部"+parent.childCount+"条回复");
            loadmore_lay.setVisibility(View.VISIBLE);
        }else{
            loadmore_lay.setVisibility(View.GONE);
        }
    }

    private Adapter adapter;
    class Adapter extends ArrayWapperAdapter<ArticleCommentListJson> {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through the ViewHolder kept in the tag, so only a fresh row is
            // inflated and injected.
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.articlecomment_list_child_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ArticleCommentListJson data = getItem(position);
            // Appending an empty string turns a null content into the text "null" instead of
            // failing.
            holder.content.setText(data.content + "");

            holder.nickName.setText(SpannableStringBuilderTools.getComment(data.nickName, data.toNickName));
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.content)
            TextView content;
            @ViewInject(R.id.nickName)
            TextView nickName;
            ViewHolder(View convertView){
                x.view().inject(this,convertView);
            }
        }

    }


    /**
     * Replaces parent.childs with the fetched list, so a later rebind of the same parent keeps the
     * full set, and the adapter rows while the view is still bound to that parent.
     */
    protected void initAllData(String commentId, int currentPage, int pageSize) {
        String url = CUrl.getChildCommentList;

        Map<String, String> post = new HashMap<>();
        post.put("commentId", commentId);
        post.put("currentPage", currentPage + "");
        post.put("pageSize", pageSize + "");
        progressBar.setVisibility(VISIBLE);
        mHeaderChrysanthemumAd.start();
        // Remembers which comment this request belongs to, because the view can be rebound to
        // another comment before the response arrives.
        final ArticleCommentListJson requested = parent;
        // 请求数据
        HttpUtil.post(post, url, new BaseParser<ArticleCommentListJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ArticleCommentListJson> obj) {
                if (requested == parent) {
                    adapter.clear();
                    adapter.addAll(obj);
                }
                // The fetched list always lands on the requesting comment, even when the rows on
                // screen now belong to another one.
                requested.childs.clear();
                requested.childs.addAll(obj);
                progressBar.setVisibility(INVISIBLE);
                mHeaderChrysanthemumAd.stop();
                // Checks the currently bound comment, which may differ from the one just updated.
                resertView();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                progressBar.setVisibility(INVISIBLE);
                mHeaderChrysanthemumAd.stop();
                // On failure the stored replies are left as they were, so the see-all row stays
                // and can be tapped again.
                CommonUtil.showToast(getContext(), msg);
            }
        });
    }


}
