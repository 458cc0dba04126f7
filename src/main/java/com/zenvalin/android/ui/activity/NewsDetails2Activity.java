/*
 * Shows one article. It reads the article id, class id, URL and title from the launching Intent
 * and loads the URL in an embedded web view. It also posts the article id to a detail endpoint,
 * and that result fills the like count, the comment count and a comment grid. Like, collect and
 * comment each post to their own endpoint and, on success, update the cached detail and redraw
 * through setData, the one place where the counters and grid are refreshed. Back pressed in
 * landscape returns to portrait instead of leaving.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.ArticleCommentGridListAdapter;
import com.zenvalin.android.entity.ArticleCommentListJson;
import com.zenvalin.android.entity.ArticleDetail2Json;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.WriteCommentDialog;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.webview.TencentWebView;

import java.util.HashMap;
import java.util.Map;

import syderix.ShareUtils;

public class NewsDetails2Activity extends CBaseActivity {

	static String tag = "NewsDetails2Activity";

	String articleId;
	private String classId;
	String articleUrl;
	String articleTitle;

	@ViewInject(R.id.head_goback)
	ImageView head_goback;
	@ViewInject(R.id.head_title)
	TextView head_title;

	@ViewInject(R.id.parentGroup)
	private ViewGroup parentGroup;

	// webview params
	int delayStudy = 10;
	int newProgress = 0;// 显示webview的百分比

	@ViewInject(R.id.progressBar)
	ImageView progressBar;

	/**
	 * Taken from progressBar's image in setView; initData starts it before the detail request and
	 * stops it on success or error.
	 */
	private AnimationDrawable mHeaderChrysanthemumAd;

	@ViewInject(R.id.fullview)
	ViewGroup fullview;

	@ViewInject(R.id.scrollLinearLayout)
	ViewGroup scrollLinearLayout;

	@ViewInject(R.id.webview)
	private TencentWebView webView;

	@ViewInject(R.id.zan)
	TextView zan;
	@ViewInject(R.id.commment)
	TextView commment;
	@ViewInject(R.id.gridview)
	GridView gridview;
	private ArticleCommentGridListAdapter adapter;
	/**
	 * Last detail received from the server; it stays null until the first successful detail
	 * response, so the action callbacks check it before changing counters.
	 */
	private ArticleDetail2Json articleDetail2Json;
	@ViewInject(R.id.comment_title)
	View comment_title;

	/**
	 * Arguments travel as Intent extras, which setView reads, so each screen (and one the system
	 * recreates) shows the article it was opened for.
	 */
	public static void toActivity(Context _context, String _articleId, String _classId, String _articleUrl,
			String _articleTitle) {
		Intent intent = new Intent(_context, NewsDetails2Activity.class);
		intent.putExtra("articleId", _articleId);
		intent.putExtra("classId", _classId);
		intent.putExtra("articleUrl", _articleUrl);
		intent.putExtra("articleTitle", _articleTitle);
		_context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_details2;
	}

	@Override
	protected void setView() {
		articleId = getIntent().getStringExtra("articleId");
		classId = getIntent().getStringExtra("classId");
		articleUrl = getIntent().getStringExtra("articleUrl");
		articleTitle = getIntent().getStringExtra("articleTitle");
		progressBar.setVisibility(View.INVISIBLE);
		// The cast holds only while the layout gives progressBar an AnimationDrawable image; any
		// other drawable throws here.
		mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
		head_title.setText("");

		// Covers the scrolling content with a loading view until the web page is far enough along.
		initLoadViewHelper(scrollLinearLayout);
		helper.showLoading("正在加载");

		webView.setOnProgressListener(new TencentWebView.OnProgressListener() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				NewsDetails2Activity.this.newProgress = newProgress;
				// The overlay is dropped before the page finishes. At 61 percent restore runs, and
				// it runs again for each later update such as 80 and 100.
				if (newProgress > 60) {
					helper.restore();
				}
			}
		});
		webView.loadUrl(articleUrl);
		initShare();

		// Tapping a head image opens that user's score screen and tapping an item opens the full
		// comment list; the reply callback does nothing.
		adapter = new ArticleCommentGridListAdapter(context, new ArticleCommentGridListAdapter.OnCommentListener() {
			@Override
			public void onHeadImageClick(ArticleCommentListJson data) {
				OtherPartScoreActivity.toActivity(context, data.nickName, data.uid);
			}

			@Override
			public void onComment(final ArticleCommentListJson childComment) {
			}

			@Override
			public void onClick(ArticleCommentListJson data) {
				ArticleCommentListActivity2.toActivity(context, articleId);
			}
		}, false);
		// Keeps the grid from taking focus when it is filled, so it does not pull the scrolling
		// page toward itself.
		gridview.setFocusable(false);
		gridview.setAdapter(adapter);

	}

	/**
	 * Bound by xUtils to these six views. Comment, collect and like first require a login and send
	 * the user to login otherwise.
	 */
	@Event({R.id.comment_edit, R.id.collect_img, R.id.share_image, R.id.head_goback, R.id.zan_p, R.id.commment_p })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.comment_edit:
			if (!appContext.isLogin()) {
				startLogin();
			} else {
				// Asks for at least 10 characters; the null second argument makes the result a
				// top-level comment rather than a reply.
				new WriteCommentDialog(context, "评论不能少于10个字符",
						new WriteCommentDialog.OnSelectSuccess() {
							@Override
							public void succress(String content) {
								addComment(content, null);
							}
						}, 10).show();
			}
			break;
		case R.id.collect_img:
			if (!appContext.isLogin()) {
				startLogin();
			} else {
				addCollect();
			}
			break;
		case R.id.share_image:
			ShareUtils.shareOther(context, articleTitle, articleTitle, articleUrl,
					R.drawable.app_icon, null);
			break;
		case R.id.head_goback:
			finish();
			break;
		case R.id.zan_p:
			if (!appContext.isLogin()) {
				startLogin();
			} else {
				addZan();
			}
			break;
		case R.id.commment_p:
			ArticleCommentListActivity2.toActivity(context, articleId);
			break;
		default:
			break;
		}
	}

	/**
	 * With a null comment this posts a top-level comment; otherwise it adds commentId and posts a
	 * reply. Empty content is rejected before the progress dialog or any request.
	 */
	private void addComment(String content, final ArticleCommentListJson comment) {
		Map<String, String> post = new HashMap<>();
		post.put("articleId", "" + articleId);
		post.put("classId", "" + classId);
		if (comment != null) {
			post.put("commentId", "" + comment.id);
		}

		if (CommonUtil.isNullOrEmpty(content)) {
			showToastMsg("评论内容不能为空");
			return;
		} else {
			post.put("content", "" + content);
		}

		showProgressDialog("正在提交评论", false);

		HttpUtil.post(post, CUrl.writeArticleCommentList2, new BaseParser<ArticleCommentListJson>() {
			@Override
			public void pareserAll(CoreDomain coreDomain, ArticleCommentListJson object) {
				super.pareserAll(coreDomain, object);
				showToastMsg(coreDomain.getMessage());
				closeProgressDialog();

				// Counters change only once the detail has loaded. A reply is appended to its
				// parent's children and pushed to the adapter; a top-level comment joins
				// commentList, and setData then rebuilds the grid from it.
				if (articleDetail2Json != null) {
					articleDetail2Json.comment++;
					if (object != null) {
						if (comment != null) {
							comment.childs.add(object);// 刷新子回复
							comment.childCount++;
							adapter.onDataChange(comment);
						} else {
							articleDetail2Json.commentList.add(object);
						}
					}
				}

				// With no detail cached, setData returns at once and the screen is left as it was.
				setData(articleDetail2Json);
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				super.pareserError(coreDomain, message);
				closeProgressDialog();
				showToastMsg(message);
			}
		});
	}

	private void addZan() {

		Map<String, String> post = new HashMap<>();
		post.put("articleId", "" + articleId);

		showProgressDialog("正在提交", false);

		// On success the like count goes up by one locally, whatever string the server returns. A
		// shown 12 becomes 13 without refetching the detail.
		HttpUtil.post(post, CUrl.supportArticle2, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain coreDomain, String object) {
				super.pareserAll(coreDomain, object);
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());

				if (articleDetail2Json != null) {
					articleDetail2Json.support++;
				}

				setData(articleDetail2Json);
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				super.pareserError(coreDomain, message);
				closeProgressDialog();
				showToastMsg(message);
			}
		});
	}

	private void addCollect() {

		Map<String, String> post = new HashMap<>();
		post.put("articleId", "" + articleId);

		showProgressDialog("正在提交", false);

		HttpUtil.post(post, CUrl.collectArticle2, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain coreDomain, String object) {
				super.pareserAll(coreDomain, object);
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
				if (articleDetail2Json != null) {
					// The collect flag is taken from the response string as converted by
					// null2Boolean, not toggled locally.
					articleDetail2Json.isCollect = CommonUtil.null2Boolean(object);
				}
				setData(articleDetail2Json);
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				super.pareserError(coreDomain, message);
				closeProgressDialog();
				showToastMsg(message);
			}
		});
	}

	/**
	 * Fetches counts and comments for the article whose id setView read; the header spinner runs
	 * while it is pending.
	 */
	@Override
	public void initData() {
		Map<String, String> parm = new HashMap<>();
		parm.put("articleId", "" + articleId);

		progressBar.setVisibility(View.VISIBLE);
		mHeaderChrysanthemumAd.start();

		HttpUtil.post(parm, CUrl.getArticleDetail2, new BaseParser<ArticleDetail2Json>() {
			@Override
			public void pareserAll(CoreDomain coreDomain, ArticleDetail2Json object) {
				super.pareserAll(coreDomain, object);
				progressBar.setVisibility(View.INVISIBLE);
				mHeaderChrysanthemumAd.stop();
				setData(object);
			}

			@Override
			public void pareserError(CoreDomain coreDomain, String message) {
				// On error setData is not called, so the counters and grid keep their layout
				// values.
				super.pareserError(coreDomain, message);
				progressBar.setVisibility(View.INVISIBLE);
				mHeaderChrysanthemumAd.stop();

			}
		});
	}

	/**
	 * A null detail is ignored, so a response without a body never blanks the screen.
	 */
	protected void setData(ArticleDetail2Json object) {
		if (object == null) return;

		articleDetail2Json = object;

		zan.setText("" + object.support);
		commment.setText("" + object.comment);

		// setData runs after every action, so the grid is cleared before refilling; otherwise each
		// update would duplicate every comment.
		adapter.clear();
		comment_title.setVisibility(View.GONE);
		if (object.commentList != null && object.commentList.size() > 0) {
			comment_title.setVisibility(View.VISIBLE);
			adapter.addAll(object.commentList);
		} else {
			comment_title.setVisibility(View.GONE);
		}
	}

	private void initShare() {
	}

	@Override
	public void onStop() {
		// The web view is told about the stop and destroy before the activity's own handling.
		webView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		webView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Updated only in onConfigurationChanged and read by onBackPressed.
	 */
	private int screenModel = 0;// 0 正常竖屏，1 横屏

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 记录当前横竖屏状态
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenModel = 0;
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenModel = 1;
		}
	}

	/**
	 * 返回按钮，屏幕处于横屏时先恢复竖屏
	 */
	@Override
	public void onBackPressed() {
		// In landscape, back drops the fullscreen flag and requests portrait instead of closing.
		// The portrait request stays in force after this, and a second back in portrait leaves the
		// screen.
		if (screenModel == 1) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}
	}
}
