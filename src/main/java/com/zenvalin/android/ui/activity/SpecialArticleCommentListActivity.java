/*
 * Shows a paged list of comments on one special article and lets a logged-in user post a top-level
 * comment or a reply to a listed comment. Pull-to-refresh and load-more callbacks both set
 * currentPage, flag and isHasMore and then call initListData, whose response handler reads them to
 * decide whether to replace or append items and whether to roll back the page. Posting goes
 * through addComment, which sends the text and puts the returned comment either under its parent
 * or at the end of the list. The screen expects to be opened through toActivity, because setView
 * reads the article from the "data" extra.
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
import com.zenvalin.android.adapter.SpecialArticleCommentListAdapter;
import com.zenvalin.android.entity.SpecialArticleCommentListJson;
import com.zenvalin.android.entity.SpecialArticleListJson;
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

public class SpecialArticleCommentListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Page number sent with the next list request. Refresh resets it to 1, and load-more
     * increments it before sending.
     */
    private int currentPage = 1;
    /**
     * Mode of the request in flight. With 0 (refresh), the response clears the adapter before
     * adding items. With 1 (load-more), items are appended and a failure decrements currentPage.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    SpecialArticleCommentListAdapter adapter;
    /**
     * Only the first request shows the full loading view. It is cleared only on success, so a
     * failed first load shows it again on the next attempt.
     */
    private boolean isFirstLoad = true;
    SpecialArticleListJson specialArticleListJson;

    /**
     * Stores the article under the "data" extra that setView casts back to SpecialArticleListJson.
     */
    public static void toActivity(Context context, SpecialArticleListJson data) {
        Intent intent = new Intent(context, SpecialArticleCommentListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.articlecommen_list_activity;
    }

    @Override
    protected void setView() {
        specialArticleListJson = (SpecialArticleListJson) getIntent().getExtras().get("data");
        setHeadText("");

        // Guests are sent to login. Logged-in users get a dialog labelled with "@" and the
        // nickname, and the entered text is posted as a reply with that comment as parent.
        adapter = new SpecialArticleCommentListAdapter(context, new SpecialArticleCommentListAdapter.OnCommentListener() {
            @Override
            public void onComment(final SpecialArticleCommentListJson childComment) {
                if (!appContext.isLogin()) {
                    startLogin();
                } else {
                    new WriteCommentDialog(context, "@" + childComment.nickName, new WriteCommentDialog.OnSelectSuccess() {
                        @Override
                        public void succress(String comment) {
                            addComment(childComment, comment);
                        }
                    }, 5).show();
                }
            }

            @Override
            public void onHeadImageClick(SpecialArticleCommentListJson data) {

            }


        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // Registers this activity so that pull and load-more gestures reach the two
        // onBGARefreshLayout callbacks below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Starting the refresh fires onBGARefreshLayoutBeginRefreshing, so the first page comes
        // through the same path as a manual pull.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getSpecialArticleCommentList;
        Map<String, String> post = new HashMap<>();
        post.put("specialArticleId", specialArticleListJson.id + "");
        post.put("currentPage", currentPage + "");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(post, url, new BaseParser<SpecialArticleCommentListJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<SpecialArticleCommentListJson> object) {
                // Both indicators are ended, whichever one started this request.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page means the server has nothing after currentPage, so later load-more
                // calls report that there is no more data until the next refresh.
                if (object.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(object);
            }

            @Override
            public void pareserError(CoreDomain object, String message) {
                helper.restore();
                // A result code of 3 with items already listed stops further load-more. With an
                // empty list it only restores the view.
                if (object != null && object.getCode() == 3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        helper.restore();
                    }
                }
                if (flag == 1) {
                    currentPage--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Builds a post with the article id and, for replies, the parent commentId. Blank text shows a
     * toast and sends nothing.
     */
    private void addComment(final SpecialArticleCommentListJson comment, String txt) {
        String url = CUrl.writeSpecialArticleCommentList;

        Map<String, String> post = new HashMap<>();
        post.put("id", specialArticleListJson.id + "");
        //子评论
        if (comment != null) {
            post.put("commentId", comment.id + "");
        }
        if (CommonUtil.isNullOrEmpty(txt)) {
            showToastMsg("评论内容不能为空");
        } else {
            post.put("content", txt + "");

            showProgressDialog("正在提交评论", false);
            // A progress dialog blocks the screen until one of the two callbacks closes it.
            HttpUtil.post(post, url, new BaseParser<SpecialArticleCommentListJson>() {
                @Override
                public void pareserAll(CoreDomain coreDomain, SpecialArticleCommentListJson object) {
                    super.pareserAll(coreDomain, object);
                    showToastMsg(coreDomain.getMessage());
                    closeProgressDialog();
                    //评论成功
                    if (object != null) {
                        // A reply is appended to the parent's childs, childCount goes up by one,
                        // and the adapter redraws that parent. For example, a parent with 2
                        // replies gets 3. A top-level comment is added to the end of the list.
                        if (comment != null) {
                            comment.childs.add(object);
                            comment.childCount = comment.childCount + 1;
                            adapter.onDataChange(comment);
                        } else {
                            adapter.add(object);
                        }
                    }
                }

                @Override
                public void pareserError(CoreDomain coreDomain, String message) {
                    super.pareserError(coreDomain, message);
                    //评论失败
                    closeProgressDialog();
                    showToastMsg(message);
                }
            });
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Refresh restarts at page 1 in replace mode and re-enables load-more, which an earlier
        // empty page may have turned off.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Once isHasMore is false, the layout is told not to show loading-more and no request for
        // the next page is made.
        if (!isHasMore) {
            return false;
        }
        // The page is advanced before the request. Going from page 2 to page 3 sends currentPage=3,
        // and a failed call sets it back to 2.
        currentPage++;
        flag = 1;
        initListData();
        // This is true at this point, which tells the layout that loading more is in progress
        // until initListData ends it.
        return isHasMore;
    }


    //写评论
    @Event(R.id.comment_edit)
    private void click(View v) {
        switch (v.getId()) {
            case R.id.comment_edit:
                if (!appContext.isLogin()) {
                    startLogin();
                } else {
                    new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                        @Override
                        public void succress(String comment) {
                            addComment(null, comment);
                        }
                    }, 10).show();
                }
                break;
        }
    }
}
