/*
 * Shows a paged comment list for one article and lets logged-in users add comments or reply to
 * them, using the getArticleCommentList2 and writeArticleCommentList2 endpoints. The refresh
 * layout's delegate callbacks set currentPage, flag and isHasMore and then call initListData. The
 * request callbacks read those same fields to decide whether to replace or append rows, and to
 * roll the page back on failure. addComment posts a comment and places the returned comment into
 * the adapter directly.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.ArticleCommentListAdapter;
import com.zenvalin.android.entity.ArticleCommentListJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.WriteCommentDialog;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleCommentListActivity2 extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "ArticleCommentListActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private ArticleCommentListAdapter adapter;
    /**
     * Page sent with each list request. It is reset to 1 by every refresh.
     */
    private int currentPage = 1;
    /**
     * Read in setView from the extra toActivity puts in, so each instance keeps its own article.
     */
    private String articleId = null;
    /**
     * 0 means a refresh, so the response replaces the rows. 1 means a load-more, so the response
     * is appended and a failure decrements currentPage.
     */
    private int flag = 0;
    /**
     * Turned off by an empty page, or by a code 3 error while rows are shown, and turned on again
     * only by a refresh.
     */
    private boolean isHasMore = true;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    /**
     * Keeps the full-screen loading view to the first request; it becomes false after the first
     * successful response.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context, String aId) {
        Intent intent = new Intent(context, ArticleCommentListActivity2.class);
        intent.putExtra("articleId", aId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.articlecommen_list_activity;
    }

    @Override
    protected void setView() {
        articleId = getIntent().getStringExtra("articleId");
        setHeadText("");

        adapter = new ArticleCommentListAdapter(context,
                new ArticleCommentListAdapter.OnCommentListener() {
                @Override
                public void onHeadImageClick(ArticleCommentListJson data) {
                    OtherPartScoreActivity.toActivity(context,data.nickName,data.uid);
                }
                @Override
                public void onComment(final ArticleCommentListJson childComment) {
                    // A reply requires login. Without it the login screen starts and the dialog is
                    // not shown.
                    if (!appContext.isLogin()) {
                        startLogin();
                        return;
                    }
                    // The dialog is prefilled with "@" and the author's nickname, and childComment
                    // is captured so that addComment can attach the reply to it.
                    new WriteCommentDialog(context, "@" + childComment.nickName,
                            new WriteCommentDialog.OnSelectSuccess() {
                                @Override
                                public void succress(String content) {
                                    addComment(childComment, content);
                                }
                            }, 5).show();
                }
            });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Starting the refresh through the layout triggers onBGARefreshLayoutBeginRefreshing, so
        // the initial load uses the same path as a pull-to-refresh.
        refreshLayout.beginRefreshing();
    }


    protected void initListData() {
        String url = CUrl.getArticleCommentList2;
        Map<String, String> map = new HashMap<String, String>();
        map.put("articleId",""+articleId);
        map.put("currentPage",""+currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(map, url, new BaseParser<ArticleCommentListJson>() {
            @Override
            public void pareserAll(CoreDomain domain, List<ArticleCommentListJson> object) {

                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // For example, a refresh leaves flag at 0 and the adapter is emptied before page 1
                // is added. A load-more of page 3 leaves flag at 1 and its rows follow the
                // existing ones.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page ends load-more until the next refresh.
                if (object.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(object);
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                helper.restore();
                if (domain != null) {
                    // With rows on screen, code 3 disables further load-more. With none, only the
                    // loading view is restored.
                    if (domain.getCode() == 3) {
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                            helper.restore();
                        }else{
                            helper.restore();
                        }
                    }
                }
                // Reverses the increment done before a load-more. A failed request for page 3 puts
                // currentPage back to 2, so retrying asks for page 3 again.
                if (flag == 1) {
                    currentPage--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

        });


    }


    /**
     * When comment is non-null the post is a reply and carries commentId. Null or empty content
     * shows a toast and no request is made. On success, a reply is added to the parent's childs,
     * childCount goes up by one and the adapter refreshes that parent. A new top-level comment is
     * added at the end of the list.
     */
    private void addComment(ArticleCommentListJson comment, String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("articleId", "" + articleId);
        if (comment != null) {
            map.put("commentId", "" + comment.id);
        }

        if (CommonUtil.isNullOrEmpty(content)) {
            showToastMsg("评论内容不能为空");
        } else {
            map.put("content", "" + content);
            showProgressDialog("正在提交评论", false);
            HttpUtil.post(map, CUrl.writeArticleCommentList2, new BaseParser<ArticleCommentListJson>() {

                @Override
                public void pareserAll(CoreDomain domain, ArticleCommentListJson object) {
                    super.pareserAll(domain, object);
                    // The server's message is shown even on success.
                    showToastMsg(domain.getMessage());
                    closeProgressDialog();

                    //评论成功
                    if (object != null) {
                        if (comment != null) {
                            comment.childs.add(object);
                            comment.childCount += 1;
                            adapter.onDataChange(comment);
                        } else {
                            adapter.add(object);
                        }
                    }
                }

                @Override
                public void pareserError(CoreDomain domain, String errorMsg) {
                    super.pareserError(domain, errorMsg);
                    closeProgressDialog();
                    showToastMsg(errorMsg);
                }

            });
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout bgaRefreshLayout) {
        // Refresh resets paging to page 1 in replace mode and allows load-more again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout bgaRefreshLayout) {
        // Past the last page nothing is asked for.
        if (!isHasMore) {
            return false;
        }
        // The page is incremented before the request; a failed request rolls it back.
        currentPage++;
        flag = 1;
        initListData();
        // Reports whether more pages may follow, which keeps the layout's load-more active.
        return isHasMore;

    }


    @Event({R.id.comment_edit})
    private void click(View v) {
        switch (v.getId()) {

            case R.id.comment_edit:
                // Posting a top-level comment needs login as well.
                if (!appContext.isLogin()) {
                    startLogin();
                    return;
                }
                new WriteCommentDialog(context, "评论不能少于10个字符",
                        new WriteCommentDialog.OnSelectSuccess() {
                            @Override
                            public void succress(String content) {
                                addComment(null, content);
                            }
                        }, 10).show();

                break;


        }

    }

}
