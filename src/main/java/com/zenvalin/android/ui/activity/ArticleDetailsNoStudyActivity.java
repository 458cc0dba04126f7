/*
 * Shows one article in an embedded Tencent X5 web view, with a bottom bar for likes, comments,
 * collecting, sharing and a "study" action, and the article's comments in a grid below the page.
 * The ArticleListJson passed in the intent supplies the id, url and title: setView starts the page
 * load and a countdown, and initData fetches the full detail through HttpUtil. setData copies that
 * detail into the counters, the study label, the collect icon and the comment grid. Each action
 * posts the article id, then on success patches the cached articleDetailJson and calls setData
 * again, so that cached detail is the shared state behind every bound view. Studying is gated by
 * login, a loaded detail, not having studied yet and the countdown reaching zero.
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
import com.zenvalin.android.entity.ArticleListJson;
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

public class ArticleDetailsNoStudyActivity extends CBaseActivity {

    ArticleListJson articleListJson;
    ArticleDetailJson articleDetailJson;
    private static String classId;
    @ViewInject(R.id.gridview)
    GridView gridview;
    @ViewInject(R.id.share_image)
    ImageView share_image;
    @ViewInject(R.id.commment)
    TextView commment;
    @ViewInject(R.id.zan)
    TextView zan;
    @ViewInject(R.id.collect_img)
    ImageView collect_img;
    @ViewInject(R.id.delaystudy_tv)
    TextView delaystudy_tv;
    @ViewInject(R.id.study_tv)
    TextView study_tv;
    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.head_title)
    TextView head_title;
    @ViewInject(R.id.progressBar)
    ImageView progressBar;
    @ViewInject(R.id.webview)
    private TencentWebView webView;
    private AnimationDrawable mHeaderChrysanthemumAd;
    @ViewInject(R.id.scrollLinearLayout)
    ViewGroup scrollLinearLayout;
    @ViewInject(R.id.comment_title)
    View comment_title;
    ArticleCommentGridListAdapter adapter;
    @ViewInject(R.id.parentGroup)
    private ViewGroup parentGroup;
    @ViewInject(R.id.fullview)
    ViewGroup fullview;
    /**
     * Seconds left before studying is accepted; the countdown or setData (for an already studied
     * article) set it to 0, and the click handler rejects the study tap while it is above 0.
     */
    int delayStudy = 10;
    int newProgress = 0;
    private int screenHeight;
    /**
     * 0 for portrait and 1 for landscape, written by onConfigurationChanged and read by
     * onBackPressed to decide whether back leaves the page.
     */
    private int screenModel = 0;

    public static void toActivity(Context context, ArticleListJson data){
        Intent intent = new Intent(context,ArticleDetailsNoStudyActivity.class);
        // setView reads the article back under this same "data" key, so the two keys must stay in
        // step.
        intent.putExtra("data",data);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.articledetails_nostudy_activity;
    }

    @Override
    protected void setView() {
        // Needs the activity to be started with a "data" extra (as toActivity does); without it
        // getExtras() returns null and this line throws.
        articleListJson = (ArticleListJson) getIntent().getExtras().get("data");
        // Sets up the base class's helper, which shows the loading state at the end of setView and
        // is restored once the page passes 80% progress.
        initLoadViewHelper(scrollLinearLayout);

        study_tv.setText("");
        // studying is only allowed after the countdown has run out
        new CountDownTimer(delayStudy * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                delaystudy_tv.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Zeroing the counter is what lets the study branch of the click handler go on to
                // study().
                delayStudy = 0;
                delaystudy_tv.setVisibility(View.GONE);
            }
        }.start();

        progressBar.setVisibility(View.INVISIBLE);
        // The progress bar's drawable must be an AnimationDrawable or this cast throws; the
        // animation is only stopped in the detail request's error path.
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
        head_title.setText("");

        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                newProgress = progress;
                // Any progress above 80 reveals the comment grid and removes the loading overlay;
                // later progress events repeat this, so restore may run more than once.
                if (progress > 80) {
                    gridview.setVisibility(View.VISIBLE);
                    helper.restore();
                }
            }
        });
        // LOAD_DEFAULT lets the web view use its cache according to the page's HTTP cache headers.
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        //显示网页内容
        webView.setWebViewClient(new InsideWebViewClient());
        // A failing loadUrl is only logged, so the rest of setView (adapter, grid, loading state)
        // still runs.
        try {
            webView.loadUrl(articleListJson.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initShare();
        // All three comment callbacks are empty, so taps on comments inside this grid do nothing
        // here; the last argument is passed as false.
        adapter = new ArticleCommentGridListAdapter(context, new ArticleCommentGridListAdapter.OnCommentListener() {

                @Override
                public void onComment(ArticleCommentListJson childComment) {

                }

                @Override
                public void onClick(ArticleCommentListJson data) {

                }

                @Override
                public void onHeadImageClick(ArticleCommentListJson data) {

                }

        },false);
        gridview.setFocusable(false);
        gridview.setAdapter(adapter);
        // The grid stays hidden until the progress listener sees the page past 80%.
        gridview.setVisibility(View.INVISIBLE);
        helper.showLoading("正在加载");
    }

    /**
     * xUtils binds taps on these view ids to this method; each action that changes server data
     * first sends a logged-out user to login and returns.
     */
    @Event({R.id.commment_p, R.id.zan_p,R.id.head_goback,R.id.comment_edit,R.id.share_image,R.id.collect_img,R.id.study_lay})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.head_goback:
                finish();
                break;
            case R.id.commment_p:
                ArticleCommentListActivity.toActivity(context,""+articleListJson.id);
                break;
            case R.id.zan_p:
                if (!appContext.isLogin()) {
                    startLogin();
                    return;
                }

                addZan();
                break;
            case R.id.comment_edit:
                if (!appContext.isLogin()) {
                    startLogin();
                    return;
                }

                // The dialog takes 10 as its last argument; its callback passes null as the
                // parent, so it always posts a top-level comment.
                new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                    @Override
                    public void succress(String content) {
                        addComment(content, null);
                    }
                },10).show();
                break;
            case R.id.collect_img:
                if (!appContext.isLogin()) {
                    startLogin();
                    return;
                }
                addCollect();
                break;
            case R.id.share_image:
                // Shares the web view's current URL, so after in-page navigation the shared link
                // is the page being viewed, not the original article URL.
                ShareUtils.shareOther(context, articleListJson.title, articleListJson.title, webView.getUrl(), R.drawable.app_icon,null);
                break;
            case R.id.study_lay:
                if (!appContext.isLogin()) {
                    startLogin();
                    return;
                }

                // Checks run in a fixed order: detail loaded, not studied yet, countdown over; the
                // first failing one shows its toast and stops.
                if (articleDetailJson == null) {
                    showToastMsg("暂时没准备好，请稍等一下");
                    return;
                } else if (articleDetailJson.isStudy) {
                    showToastMsg("您已经学过");
                    return;
                } else if (delayStudy > 0) {
                    showToastMsg("请在看一段时间，才能点击学习哟");
                    return;
                } else {
                    study();
                }
                break;
        }
    }

    /**
     * Posts the article id to the study endpoint; on success it marks the cached detail as studied
     * and refreshes, which turns the label red through setData.
     */
    private void study() {
        Map<String, String> post = new HashMap<>();
        post.put("articleId", "" + articleListJson.id);
        showProgressDialog("正在提交", false);
        HttpUtil.post(post, CUrl.studyArticle, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                super.pareserAll(coreDomain, object);
                showToastMsg(coreDomain.getMessage());
                closeProgressDialog();
                // The detail may not have arrived yet; with a null detail setData just keeps it
                // null and leaves the views unchanged.
                if (articleDetailJson != null) {
                    articleDetailJson.isStudy = true;
                }
                setData(articleDetailJson);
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
     * A non-null comment makes this a reply by adding its id as commentId. The map is built before
     * the content check, but empty content only shows a toast and sends nothing.
     */
    private void addComment(String content, final ArticleCommentListJson comment) {
        Map<String, String> post = new HashMap<>();
        post.put("articleId", "" + articleListJson.id);
        if(comment!=null){
            post.put("commentId", ""+comment.id);
        }

        if (CommonUtil.isNullOrEmpty(content)) {
            showToastMsg("评论内容不能为空");
        } else {
            post.put("content", "" + content);
            showProgressDialog("正在提交评论", false);
            HttpUtil.post(post, CUrl.writeArticleCommentList, new BaseParser<ArticleCommentListJson>() {
                @Override
                public void pareserAll(CoreDomain coreDomain, ArticleCommentListJson object) {
                    super.pareserAll(coreDomain, object);
                    showToastMsg(coreDomain.getMessage());
                    closeProgressDialog();
                    if (articleDetailJson != null) {
                        // The count goes up by one per success; a reply is appended to its
                        // parent's childs with childCount increased and the adapter told about
                        // that parent, while a top-level comment joins commentList, which setData
                        // reloads into the grid.
                        articleDetailJson.comment = articleDetailJson.comment + 1;
                        if (object != null) {
                            if (comment != null) {
                                comment.childs.add(object);
                                comment.childCount = comment.childCount+1;
                                adapter.onDataChange(comment);
                            } else {
                                articleDetailJson.commentList.add(object);
                            }
                        }
                    }
                    setData(articleDetailJson);
                }

                @Override
                public void pareserError(CoreDomain coreDomain, String message) {
                    super.pareserError(coreDomain, message);
                    closeProgressDialog();
                    showToastMsg(message);
                }
            });
        }
    }

    /**
     * Posts a like; each success adds exactly one to the cached support count before refreshing,
     * whatever the server's count is.
     */
    private void addZan() {
        Map<String, String> post = new HashMap<>();
        post.put("articleId", "" + articleListJson.id);
        showProgressDialog("正在提交", false);
        HttpUtil.post(post, CUrl.supportArticle, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                super.pareserAll(coreDomain, object);
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (articleDetailJson != null) {
                    articleDetailJson.support += 1;
                }
                setData(articleDetailJson);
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
        post.put("articleId", "" + articleListJson.id);
        showProgressDialog("正在提交", false);
        // The server's returned string, converted by null2Boolean, becomes isCollect, so the icon
        // follows the server's answer instead of being toggled locally.
        HttpUtil.post(post, CUrl.collectArticle, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                super.pareserAll(coreDomain, object);
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (articleDetailJson != null) {
                    articleDetailJson.isCollect = CommonUtil.null2Boolean(object);
                }
                setData(articleDetailJson);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                super.pareserError(coreDomain, message);
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    @Override
    public void initData() {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("articleId", "" + articleListJson.id);
        // Loads the full detail (counts, study and collect flags, comments) for the article id
        // from the intent.
        HttpUtil.post(parm, CUrl.getArticleDetail, new BaseParser<ArticleDetailJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, final ArticleDetailJson object) {
                super.pareserAll(coreDomain, object);
                // The parsed detail is applied 100 ms after the response, through a Handler
                // created on the thread running this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData(object);
                    }
                }, 100);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                super.pareserError(coreDomain, message);

                // On failure the detail stays null, so a later study tap gets the not-ready toast.
                progressBar.setVisibility(View.INVISIBLE);
                mHeaderChrysanthemumAd.stop();
            }
        });
    }

    /**
     * Replaces the cached detail and rebuilds every bound view. A null object (the detail not
     * loaded yet) leaves the views as they are.
     */
    protected void setData(ArticleDetailJson object) {
        // Assigning before the null check means a null argument also clears the cached detail.
        articleDetailJson = object;
        if (object == null) {
            return;
        }
        zan.setText("" + object.support);
        commment.setText("" + object.comment);
        // The studied label needs both the flag and a logged-in user; zeroing delayStudy here lets
        // an already studied article skip the countdown.
        if (object.isStudy&&appContext.isLogin()) {
            study_tv.setTextColor(Color.RED);
            study_tv.setText("已学");
            delaystudy_tv.setVisibility(View.GONE);
            delayStudy = 0;
        } else {
            study_tv.setTextColor(Color.BLACK);
            study_tv.setText("学习");
        }
        setCollect(object.isCollect);


        // Clearing first keeps repeated refreshes from duplicating comments; the title is shown
        // only when commentList has at least one entry.
        adapter.clear();
        comment_title.setVisibility(View.GONE);
        if (object.commentList != null && object.commentList.size() > 0) {
            comment_title.setVisibility(View.VISIBLE);
            adapter.addAll(object.commentList);
        }else{
            comment_title.setVisibility(View.GONE);
        }
    }

    /**
     * isCollect is unboxed, so a null value throws instead of picking an icon.
     */
    private void setCollect(Boolean isCollect) {
        if (isCollect) {
            collect_img.setImageResource(R.drawable.icon_collect_red);
        } else {
            collect_img.setImageResource(R.drawable.icon_collect);
        }
    }

    private void initShare() {
    }

    /**
     * Routes every link click in the page: the custom app scheme goes to an ACTION_VIEW intent,
     * hosts containing the fixed domain open in WebUrlActivity with the article title and "true",
     * and anything else loads in this same view.
     */
    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals("dangjianapp", uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }else if(uri.getHost() != null && uri.getHost().indexOf("eqxiu.com")>=0){
                WebUrlActivity.toActivity(context,articleListJson.title,url,"true");
            } else {
                view.loadUrl(url);
            }
            // Returning true in every case means the web view never follows a link by itself; each
            // branch above handles the navigation.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load, runs two JavaScript calls that pass the document's scroll
            // width and height to methods on window.dzuo, which only work if the page has that
            // object.
            webView.loadUrl("javascript:window.dzuo.getContentWidth(document.getElementsByTagName('html')[0].scrollWidth);");
            webView.loadUrl("javascript:window.dzuo.getContentHeight(document.getElementsByTagName('html')[0].scrollHeight);");
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler handler, String host, String realm) {
            // answer the auth request with the stored credentials
            handler.useHttpAuthUsernamePassword();
        }
    }

    @Override
    public void onStop() {
        // Forwards the lifecycle to the web view before the activity's own handling.
        webView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientations other than portrait and landscape leave screenModel unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            screenModel = 0;
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            screenModel = 1;
        }
    }
    @Override
    public void onBackPressed() {
        // In landscape, back clears fullscreen and asks for portrait instead of closing; the page
        // is left only when screenModel is 0.
        if (screenModel == 1) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
