/*
 * Shows the comments on one volunteer article as a paged pull-to-refresh list, and lets a
 * logged-in user post a top-level comment or reply to an existing one. The article comes in as the
 * "data" extra and is read in setView. initData starts a refresh, and the layout delegate
 * callbacks then drive initListData. currentPage, flag and isHasMore are shared between those
 * callbacks and the response parser: flag decides whether a page replaces or extends the adapter's
 * list, and isHasMore stops further load-more requests. Both comment entry points go through
 * addComment, which posts to the server and merges the returned comment into the adapter.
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
import com.zenvalin.android.adapter.VolunteerArticleCommentListAdapter;
import com.zenvalin.android.entity.VolunteerArticleCommentListJson;
import com.zenvalin.android.entity.VolunteerArticleListJson;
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

public class VolunteerArticleCommentListActivity extends
		CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	/**
	 * Article whose comments are shown; its id keys both the list request and the comment post, so
	 * setView must fill it before any request runs.
	 */
	VolunteerArticleListJson volunteerArticleListJson;

	VolunteerArticleCommentListAdapter adapter;

    @ViewInject(R.id.listView)
    private RecyclerView listView;

	@ViewInject(R.id.refreshLayout)
	private BGARefreshLayout refreshLayout;
	/**
	 * 1-based page sent to the server. A refresh resets it to 1, load-more increments it before
	 * requesting, and a failed load-more steps it back.
	 */
	private int currentPage = 1;

	private int flag = 0;// 0刷新 1加载更多
	private boolean isHasMore = true;// 判断服务器是否有更多的数据

	private boolean isFirstLoad = true;// 是否首次加载

	/**
	 * The article travels under the "data" key, which setView reads back with the same cast.
	 */
	public static void toActivity(Context context, VolunteerArticleListJson data) {
		Intent intent = new Intent(context,
				VolunteerArticleCommentListActivity.class);
		intent.putExtra("data", data);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.articlecommen_list_activity;
	}

	@Override
	protected void setView() {
		// Expects an intent built by toActivity; without that extra the cast has nothing to read.
		volunteerArticleListJson = (VolunteerArticleListJson) getIntent()
				.getExtras().get("data");
		setHeadText("");
		adapter = new VolunteerArticleCommentListAdapter(context,
				new VolunteerArticleCommentListAdapter.OnCommentListener() {

                    @Override
                    public void onHeadImageClick(VolunteerArticleCommentListJson data) {

                    }

                    // For a guest this opens login; otherwise the dialog is labelled "@" plus the
                    // commenter's nickName, and the entered text is posted as a reply to that
                    // comment.
                    @Override
					public void onComment(VolunteerArticleCommentListJson childComment) {
						if (!appContext.isLogin()) {
							startLogin();
						} else {
							new WriteCommentDialog(context, "@"
									+ childComment.nickName,
									new WriteCommentDialog.OnSelectSuccess() {

										@Override
										public void succress(String text) {
											addComment(childComment, text);
										}

									}, 5).show();
						}
					}
				});
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);

		// The layout is configured and given this activity as delegate before the loading helper
		// is attached to it, so helper calls in initListData have a view to cover.
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);
	}

	@Override
	public void initData() {
		// No request is made here: beginRefreshing calls back into
		// onBGARefreshLayoutBeginRefreshing, which resets the paging state and loads page 1.
		refreshLayout.beginRefreshing();
	}

	protected void initListData() {
		String url = CUrl.getVolunteerArticleCommentList;
		Map<String, String> post = new HashMap<String, String>();
		post.put("volunteerArticleId", volunteerArticleListJson.id + "");
		post.put("currentPage", currentPage + "");
		// The full loading view appears only on the first request; later refreshes show just the
		// layout's own indicator.
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.post(post, url,
				new BaseParser<VolunteerArticleCommentListJson>() {

					@Override
					public void pareserAll(CoreDomain coreDomain,
							List<VolunteerArticleCommentListJson> list) {
						helper.restore();
						isFirstLoad = false;
						// Both indicators are stopped whichever gesture started the request, so
						// the active one always ends.
						refreshLayout.endRefreshing();
						refreshLayout.endLoadingMore();
						// A refresh (flag 0) replaces the list and a load-more (flag 1) appends to
						// it. For example, after pages 1 and 2 are shown, pulling down clears them
						// and shows only the new page 1.
						if (flag == 0) {
							adapter.clear();
						}
						// An empty page marks the end, so the next load-more gesture returns false
						// without sending a request.
						if (list.size() <= 0) {
							isHasMore = false;
						}
						adapter.addAll(list);
					}

					@Override
					public void pareserError(CoreDomain obj, String msg) {
						helper.restore();
						// isHasMore is cleared only when the server answers with code 3 and the
						// list already has rows; with an empty list it stays true.
						if (obj != null && obj.getCode() == 3) {
							if (adapter.getItemCount() > 0) {
								isHasMore = false;
								helper.restore();
							}else
							{
								helper.restore();
							}
						}
						// Undoes the increment made before a load-more, so a retry asks for the
						// same page: a failed page 2 leaves currentPage at 1, and the next attempt
						// requests 2 again.
						if (flag == 1) {
							currentPage--;
						}
						refreshLayout.endRefreshing();
						refreshLayout.endLoadingMore();
					}

				});
	}

	/**
	 * A null comment posts a top-level comment; otherwise its id goes out as commentId and the
	 * result is treated as a reply. Empty text only shows a toast and sends nothing.
	 */
	private void addComment(final VolunteerArticleCommentListJson comment,
			String text) {
		Map<String, String> post = new HashMap<>();
		post.put("id", volunteerArticleListJson.id + "");
		if (comment != null) {
			post.put("commentId", comment.id + "");
		}
		if (CommonUtil.isNullOrEmpty(text)) {
			showToastMsg("评论内容不能为空");
		} else {
			post.put("content", text + "");
			showProgressDialog("正在提交评论", false);
			HttpUtil.post(post, CUrl.writeVolunteerArticleCommentList,
					new BaseParser<VolunteerArticleCommentListJson>() {
						@Override
						public void pareserAll(CoreDomain coreDomain,
								VolunteerArticleCommentListJson object) {
							super.pareserAll(coreDomain, object);

							showToastMsg(coreDomain.getMessage());
							closeProgressDialog();
							if (object != null) {
								// A reply is appended to its parent's childs, childCount is
								// incremented and the adapter refreshes that parent; a top-level
								// comment is added to the list itself.
								if (comment != null) {
									comment.childs.add(object);
									comment.childCount++;
									adapter.onDataChange(comment);
								}else
								{
									adapter.add(object);
								}
							}
						}

						@Override
						public void pareserError(CoreDomain coreDomain,
								String message) {
							super.pareserError(coreDomain, message);
							closeProgressDialog();
							showToastMsg(message);
						}
					});
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// isHasMore is reset along with the page, so pulling down after reaching the end lets
		// paging start again.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initListData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the layout not to enter its loading-more state.
		if (!isHasMore) {
			return false;
		}
		currentPage++;
		flag = 1;
		initListData();
		return isHasMore;
	}

	/**
	 * The bottom comment field posts a top-level comment (null parent). Guests are sent to login
	 * first.
	 */
	@Event(R.id.comment_edit)
	private void click(View v) {
		switch (v.getId()) {
		case R.id.comment_edit:// 评论
			if (!appContext.isLogin()) {
				startLogin();
			} else {
				new WriteCommentDialog(context, "评论不能少于10个字符",
						new WriteCommentDialog.OnSelectSuccess() {

							@Override
							public void succress(String text) {
								addComment(null, text);
							}

						}, 10).show();
			}
			break;
		}
	}

}
