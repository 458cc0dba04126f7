/*
 * Shows one article in an embedded web view and lets a logged-in user like, collect, comment on
 * and mark it as studied. The Intent extras give the article id, URL and title. setView starts the
 * page load, a reading countdown and the comment grid, while initData fetches the article's counts
 * and flags from the server. Each server action posts the article id through HttpUtil and, on
 * success, changes the shared articleDetailJson and redraws through setData, where the counters,
 * study label, collect icon and comment list are drawn. The study action stays blocked until the
 * countdown has run out, the details have arrived and the article is not already studied.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.ArticleCommentGridListAdapter;
import com.zenvalin.android.entity.ArticleCommentListJson;
import com.zenvalin.android.entity.ArticleDetailJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.WriteCommentDialog;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.webview.TencentWebView;

import java.util.HashMap;
import java.util.Map;

import syderix.ShareUtils;

/**
 * 文章详情
 */
public class NewsDetailsActivity extends CBaseActivity {

    /**
     * Container handed to initLoadViewHelper, so the helper's loading state covers it until the
     * page passes 80 percent progress.
     */
    @ViewInject(R.id.scrollLinearLayout)
    ViewGroup scrollLinearLayout;

    @ViewInject(R.id.head_goback)
    ImageView head_goback;

    @ViewInject(R.id.share_image)
    ImageView share_image;

    @ViewInject(R.id.head_title)
    TextView head_title;

    @ViewInject(R.id.webview)
    private TencentWebView webView;

    @ViewInject(R.id.zan)
    TextView zan;

    @ViewInject(R.id.commment)
    TextView commment;

    @ViewInject(R.id.delaystudy_tv)
    TextView delaystudy_tv;

    @ViewInject(R.id.study_tv)
    TextView study_tv;

    @ViewInject(R.id.collect_img)
    ImageView collect_img;

    @ViewInject(R.id.comment_title)
    View comment_title;

    /**
     * Last article details drawn by setData. It is null until initData's response arrives, which
     * is why the study click refuses to go on and every success callback checks for null before
     * changing a count or flag.
     */
    private ArticleDetailJson articleDetailJson;

    @ViewInject(R.id.progressBar)
    ImageView progressBar;

    /**
     * Taken from progressBar's drawable in setView. The cast needs the layout to give progressBar
     * an AnimationDrawable, or setView throws ClassCastException.
     */
    private AnimationDrawable mHeaderChrysanthemumAd;

    @ViewInject(R.id.gridview)
    GridView gridview;

    private ArticleCommentGridListAdapter adapter;

    static String tag = NewsDetailsActivity.class.getSimpleName();
    @ViewInject(R.id.fullview)
    ViewGroup fullview;
    @ViewInject(R.id.parentGroup)
    private ViewGroup parentGroup;


    /**
     * Seconds a reader must wait before study is accepted. The countdown starts from it and sets
     * it to 0 when done, and setData also zeroes it for an article already studied, so the study
     * click only has to test delayStudy > 0.
     */
    int delayStudy = 10;

    /**
     * 文章id
     */
    String articleId;

    /**
     * 文章地址
     */
    String articleUrl;


    /**
     * Static, so one value is shared by every screen of this class; addComment posts it with each
     * comment.
     */
    private static String classId;

    // 文章标题
    String articleTitle;

    /**
     * The article id, URL and title travel as Intent extras, which setView reads, so each screen
     * (and one the system recreates) shows the article it was opened for.
     */
    public static void toActivity(Context context, String _articleId, String _articleUrl,String _articleTitle) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("articleId", _articleId);
        intent.putExtra("articleUrl", _articleUrl);
        intent.putExtra("articleTitle", _articleTitle);
        context.startActivity(intent);
    }

    public NewsDetailsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int getContentView() {
        return R.layout.activity_details;
    }

    @Override
    protected void setView() {
        // These extras come from toActivity. articleId is then posted by initData and every
        // action, and articleTitle is used for sharing and for the eqxiu.com hand-off.
        articleId = getIntent().getStringExtra("articleId");
        articleUrl = getIntent().getStringExtra("articleUrl");
        articleTitle = getIntent().getStringExtra("articleTitle");
        initLoadViewHelper(scrollLinearLayout);

        // Left blank until setData writes either 学习 or 已学.
        study_tv.setText("");

        // 阅读倒计时结束后才允许点击学习
        CountDownTimer cdt = new CountDownTimer(delayStudy * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, by integer division: 9500 ms left shows 9.
                delaystudy_tv.setText("" + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Zeroing delayStudy is what unlocks the study click.
                delayStudy = 0;
                delaystudy_tv.setVisibility(View.GONE);
            }
        };
        cdt.start();


        progressBar.setVisibility(View.INVISIBLE);
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();

        head_title.setText("");

        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress above 80 counts as loaded enough: the comment grid, hidden at the end
                // of setView, is shown and the loading overlay removed. Every later update above
                // 80 repeats these calls.
                NewsDetailsActivity.this.newProgress = newProgress;
                if (newProgress > 80) {
                    gridview.setVisibility(View.VISIBLE);
                    helper.restore();
                }
            }
        });
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new InsideWebViewClient());

        // Catching here lets the rest of setView, including the adapter setup, still run if the
        // load call throws.
        try {
            // 加载需要显示的网页
            webView.loadUrl(articleUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initShare();

        // A head tap opens the commenter's score page with nickName and uid; other taps on a
        // comment open the full comment list for this article.
        adapter = new ArticleCommentGridListAdapter(context, new ArticleCommentGridListAdapter.OnCommentListener() {
            @Override
            public void onComment(ArticleCommentListJson childComment) {

            }

            @Override
            public void onHeadImageClick(ArticleCommentListJson data) {
                OtherPartScoreActivity.toActivity(context, data.nickName, data.uid);
            }

            @Override
            public void onClick(ArticleCommentListJson data) {
                ArticleCommentListActivity.toActivity(context, articleId);
            }
        }, false);
        // Keeps the grid from taking focus away from the rest of the screen.
        gridview.setFocusable(false);
        gridview.setAdapter(adapter);
        // Stays hidden until the page passes 80 percent progress, so comments do not appear before
        // the article.
        gridview.setVisibility(View.INVISIBLE);

        // Restored by the progress listener once the page passes 80 percent.
        helper.showLoading("正在加载");
    }

    /**
     * Forwards the activity lifecycle to the web view, which needs these calls to pause and
     * release its resources.
     */
    @Override
    public void onStop() {
        webView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    /**
     * Decides where each link tapped inside the article goes and reports the page size to the page
     * script when loading ends.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with the dangjianapp scheme go out as an ACTION_VIEW intent, hosts containing
            // eqxiu.com open in WebUrlActivity, and anything else loads in this web view.
            // Returning true in all three branches means the web view never follows a link by
            // itself.
            Uri uri = Uri.parse(url);
            if (TextUtils.equals("dangjianapp", uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                // A substring match, so a host such as h5.eqxiu.com also qualifies; getHost can be
                // null for some URLs, hence the check first.
                if (uri.getHost() != null && uri.getHost().indexOf("eqxiu.com") >= 0) {
                    WebUrlActivity.toActivity(context, articleTitle, url, "true");
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 调用页面注入的dzuo对象，传入页面内容的宽度和高度
            webView.loadUrl("javascript:window.dzuo.getContentWidth(document.getElementsByTagName('html')[0].scrollWidth);");
            // Both calls run only after the page finishes, so scrollWidth and scrollHeight
            // describe the loaded content.
            webView.loadUrl("javascript:window.dzuo.getContentHeight(document.getElementsByTagName('html')[0].scrollHeight);");

            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler handler, String host, String realm) {
            handler.useHttpAuthUsernamePassword();
        }
    }

    int newProgress = 0;

    /**
     * xUtils binds clicks on these ids to this private method through the annotation, so renaming
     * an id here without the layout silently drops that click.
     */
    @Event({R.id.comment_edit,
            R.id.collect_img,
            R.id.zan_p,
            R.id.study_lay,
            R.id.head_goback,
            R.id.share_image,
            R.id.commment_p
    })
    private void click(View v) {
        switch (v.getId()) {
            case R.id.commment_p:
                ArticleCommentListActivity.toActivity(context, articleId);
                break;
            case R.id.comment_edit:
                // Needs login. The dialog gets the hint about 10 characters with 10 passed
                // alongside it, and accepted text is posted as a top-level comment, so no parent
                // comment is given.
                if (appContext.isLogin()) {
                    new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                        @Override
                        public void succress(String edit) {
                            addComment(edit, null);
                        }
                    }, 10).show();

                } else {
                    startLogin();
                }
                break;
            case R.id.collect_img:
                if (appContext.isLogin()) {
                    addCollect();
                } else {
                    startLogin();
                }
                break;
            case R.id.share_image:
                // Shares webView.getUrl(), the page now shown, which after in-place navigation may
                // differ from articleUrl.
                ShareUtils.shareOther(context, articleTitle, articleTitle, webView.getUrl(), R.drawable.app_icon, null);
                break;
            // Checks run in order: login, details loaded, not already studied, countdown done. A
            // tap 4 seconds in with details loaded gets the wait message, since delayStudy is
            // still 10.
            case R.id.study_lay:
                if (appContext.isLogin()) {
                    if (articleDetailJson == null) {
                        showToastMsg("暂时没准备好，请稍等一下");
                        return;
                    }
                    if (articleDetailJson.isStudy) {
                        showToastMsg("您已经学过");
                        return;
                    }
                    if (delayStudy > 0) {
                        showToastMsg("请在看一段时间，才能点击学习哟");
                        return;
                    }
                    study();
                } else {
                    startLogin();
                }
                break;
            case R.id.head_goback:
                finish();
                break;
            case R.id.zan_p:
                if (appContext.isLogin()) {
                    addZan();
                } else {
                    startLogin();
                }
                break;

        }
    }

    /**
     * 加入学习记录
     */
    private void study() {

        // On success the cached details are marked studied and setData redraws the label in red as
        // 已学; the server message is shown on success and error alike.
        Map<String, String> post = new HashMap<>();
        post.put("articleId", "" + articleId);

        showProgressDialog("正在提交", false);
        HttpUtil.post(post, CUrl.studyArticle, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                super.pareserAll(coreDomain, object);

                showToastMsg(coreDomain.getMessage());
                closeProgressDialog();
                if (articleDetailJson != null) {
                    articleDetailJson.isStudy = true;
                }
                setData(articleDetailJson);

            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                super.pareserError(obj, message);
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * A null comment posts a top-level comment that is appended to commentList; a non-null one
     * posts a reply with commentId, added to that comment's childs with childCount raised. Either
     * way the comment count rises by one when details are loaded.
     */
    private void addComment(String content, final ArticleCommentListJson comment) {
        String url = CUrl.writeArticleCommentList;

        Map<String, String> post = new HashMap<>();
        post.put("articleId", "" + articleId);

        post.put("classId", "" + classId);
        if (comment != null) {
            post.put("commentId", "" + comment.id);
        }
        // Empty content only shows a toast; no request is sent and no progress dialog is opened.
        if (CommonUtil.isNullOrEmpty(content)) {
            showToastMsg("评论内容不能为空");
        } else {

            post.put("content", "" + content);
            showProgressDialog("正在提交评论", false);
            HttpUtil.post(post, url, new BaseParser<ArticleCommentListJson>() {
                @Override
                public void pareserAll(CoreDomain coreDomain, ArticleCommentListJson object) {
                    super.pareserAll(coreDomain, object);
                    showToastMsg(coreDomain.getMessage());
                    closeProgressDialog();

                    if (articleDetailJson != null) {
                        // The count rises even when the server returns no comment object.
                        articleDetailJson.comment++;
                        if (object != null) {
                            if (comment != null) {
                                comment.childs.add(object);
                                comment.childCount++;
                                adapter.onDataChange(comment);
                            } else {
                                articleDetailJson.commentList.add(object);
                            }
                        }
                    }
                    // setData clears the grid and re-adds the whole commentList, so an appended
                    // top-level comment appears at the end.
                    setData(articleDetailJson);
                }

                @Override
                public void pareserError(CoreDomain obj, String message) {
                    super.pareserError(obj, message);
                    closeProgressDialog();
                    showToastMsg(message);
                }
            });
        }
    }

    // 点赞
    private void addZan() {
        // Each success adds one to the local like count; the shown number only changes again when
        // another like succeeds or initData runs.
        Map<String, String> post = new HashMap<>();
        post.put("articleId", "" + articleId);

        showProgressDialog("正在提交", false);
        HttpUtil.post(post, CUrl.supportArticle, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                super.pareserAll(coreDomain, object);
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (articleDetailJson != null) {
                    articleDetailJson.support++;
                }
                setData(articleDetailJson);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                super.pareserError(obj, message);
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    //收藏
    private void addCollect() {
        Map<String, String> post = new HashMap<>();
        post.put("articleId", "" + articleId);

        showProgressDialog("正在提交", false);
        HttpUtil.post(post, CUrl.collectArticle, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                super.pareserAll(coreDomain, object);
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (articleDetailJson != null) {
                    // The collect state comes from the server's reply converted by
                    // CommonUtil.null2Boolean, not from flipping the old value, so the icon
                    // follows what the server reports.
                    articleDetailJson.isCollect = CommonUtil.null2Boolean(object);
                }
                setData(articleDetailJson);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                super.pareserError(obj, message);
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    @Override
    public void initData() {

        // 联网初始化数据
        String url = CUrl.getArticleDetail;

        Map<String, String> parm = new HashMap<>();

        parm.put("articleId", "" + articleId);

        // The result reaches setData 100 ms later through a Handler made inside the callback. On
        // error the progress bar is hidden and its animation stopped, and articleDetailJson stays
        // null, so study stays blocked.
        HttpUtil.post(parm, url, new BaseParser<ArticleDetailJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, final ArticleDetailJson object) {
                super.pareserAll(coreDomain, object);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData(object);
                    }
                }, 100);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                super.pareserError(obj, message);
                progressBar.setVisibility(View.INVISIBLE);
                mHeaderChrysanthemumAd.stop();
            }
        });
    }

    /**
     * Stores the object even when it is null, so a null result clears the cached details and later
     * actions see null.
     */
    protected void setData(ArticleDetailJson object) {

        articleDetailJson = object;
        if (object == null) {
            return;
        }

        zan.setText("" + object.support);
        commment.setText("" + object.comment);

        // The studied look needs login too: a studied article seen while logged out still reads 学习
        // in black and keeps its countdown.
        if (object.isStudy && appContext.isLogin()) {
            study_tv.setTextColor(Color.RED);
            study_tv.setText("已学");
            delaystudy_tv.setVisibility(View.GONE);
            delayStudy = 0;
        } else {
            study_tv.setTextColor(Color.BLACK);
            study_tv.setText("学习");
        }

        setCollect(object.isCollect);

        // Clearing before adding keeps repeated redraws from duplicating comments.
        adapter.clear();

        comment_title.setVisibility(View.GONE);
        if (object.commentList != null && object.commentList.size() > 0) {
            comment_title.setVisibility(View.VISIBLE);
            adapter.addAll(object.commentList);
        } else {
            comment_title.setVisibility(View.GONE);
        }
    }

    private void setCollect(Boolean isCollect) {
        // Red icon when collected, plain icon otherwise.
        if (isCollect) {
            collect_img.setImageResource(R.drawable.icon_collect_red);
        } else {
            collect_img.setImageResource(R.drawable.icon_collect);
        }
    }

    // 初始化分享面板
    private void initShare() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 0 is portrait and 1 is landscape; any other orientation keeps the previous value.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }
    }


    private int screenHeight;
    private int screenModel = 0;

    @Override
    public void onBackPressed() {
        // 设置全屏时，按返回键是竖屏
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }
}
