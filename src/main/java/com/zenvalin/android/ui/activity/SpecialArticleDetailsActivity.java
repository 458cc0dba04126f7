/*
 * Shows one special article in an embedded web view, with a strip of comments below it and buttons
 * for like, collect, comment, share and study. setView reads the list item passed in the "data"
 * extra and loads its URL. It also starts a countdown that holds back the study action, and keeps
 * a loading state until page progress passes 80. initData fetches the article's detail record, and
 * setData stores it in articleDetailJson and redraws the counts, the study label, the collect icon
 * and the comment grid. Each POST action changes that stored record on success and calls setData
 * again, so the screen reflects the local change without fetching again.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.SpecialArticleCommentGridListAdapter;
import com.zenvalin.android.entity.SpecialArticleCommentListJson;
import com.zenvalin.android.entity.SpecialArticleDetailJson;
import com.zenvalin.android.entity.SpecialArticleListJson;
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
 * The helper, context and appContext fields used below are not declared here and come from
 * CBaseActivity.
 */
public class SpecialArticleDetailsActivity extends CBaseActivity {
    @ViewInject(R.id.delaystudy_tv)
    TextView delaystudy_tv;
    @ViewInject(R.id.parentGroup)
    private ViewGroup parentGroup;
    @ViewInject(R.id.fullview)
    ViewGroup fullview;
    @ViewInject(R.id.webview)
    private TencentWebView webView;
    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.head_title)
    TextView head_title;
    @ViewInject(R.id.share_image)
    ImageView share_image;
    @ViewInject(R.id.collect_img)
    ImageView collect_img;
    @ViewInject(R.id.zan)
    TextView zan;
    @ViewInject(R.id.commment)
    TextView commment;
    @ViewInject(R.id.study_tv)
    TextView study_tv;
    @ViewInject(R.id.gridview)
    GridView gridview;
    @ViewInject(R.id.comment_title)
    View comment_title;
    /**
     * Taken from progressBar's drawable in setView, and stopped when the detail request fails.
     */
    private AnimationDrawable mHeaderChrysanthemumAd;
    @ViewInject(R.id.progressBar)
    ImageView progressBar;
    @ViewInject(R.id.scrollLinearLayout)
    ViewGroup scrollLinearLayout;
    SpecialArticleCommentGridListAdapter adapter;
    /**
     * Stays null until the detail request reaches setData; the action handlers check it before
     * touching counts or flags.
     */
    SpecialArticleDetailJson articleDetailJson;
    /**
     * The list item from the launching intent; its id is sent with every request and its url is
     * what the web view loads.
     */
    SpecialArticleListJson specialArticleListJson;
    private static String classId;
    private int screenHeight;
    /**
     * Seconds left before the study action is allowed; the countdown's onFinish sets it to 0, and
     * setData does too when the article is already studied.
     */
    int delayStudy = 10;
    int newProgress = 0;
    /**
     * putExtra with an object needs SpecialArticleListJson to be Serializable or Parcelable, and
     * setView reads it back under the same "data" key.
     */
    public static void toActivity(Context context, SpecialArticleListJson data) {
        Intent in = new Intent(context, SpecialArticleDetailsActivity.class);
        in.putExtra("data", data);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.specialarticle_details_activity;
    }

    @Override
    protected void setView() {
        // Expects the extras that toActivity sets; an intent with no extras would throw here.
        specialArticleListJson = (SpecialArticleListJson) getIntent().getExtras().get("data");
        initLoadViewHelper(scrollLinearLayout);
        study_tv.setText("");
        // Ticks about once a second for delayStudy seconds (10 000 ms here). The label counts down
        // and is hidden at the end, when study becomes clickable.
        new CountDownTimer(delayStudy * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 9 999 ms left shows as "9".
                delaystudy_tv.setText("" + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                delayStudy = 0;
                delaystudy_tv.setVisibility(View.GONE);
            }
        }.start();
        progressBar.setVisibility(View.INVISIBLE);
        // The cast only works if the progressBar image's drawable is an AnimationDrawable.
        mHeaderChrysanthemumAd = (AnimationDrawable) progressBar.getDrawable();
        head_title.setText("");
        webView.setOnProgressListener(
                new TencentWebView.OnProgressListener() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        SpecialArticleDetailsActivity.this.newProgress = newProgress;
                        // Reveals the comments and clears the loading view once progress goes past
                        // 80, before the page is fully loaded; for example, 85 triggers it and 80
                        // does not.
                        if (newProgress > 80) {
                            gridview.setVisibility(View.VISIBLE);
                            helper.restore();
                        }
                    }
                }
        );
        // LOAD_DEFAULT uses the cache by the normal HTTP rules.
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new InsideWebViewClient());
        // A failure to start loading is only logged, and the loading view then stays until
        // progress passes 80.
        try {
            webView.loadUrl(specialArticleListJson.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initShare();
        // The head-image and reply callbacks do nothing here; tapping any grid item opens the full
        // comment list instead.
        adapter = new SpecialArticleCommentGridListAdapter(context, new SpecialArticleCommentGridListAdapter.OnCommentListener() {
            @Override
            public void onHeadImageClick(SpecialArticleCommentListJson data) {

            }

            @Override
            public void onComment(SpecialArticleCommentListJson childComment) {

            }
        },false);
        gridview.setFocusable(false);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialArticleCommentListActivity.toActivity(context, specialArticleListJson);
            }
        });
        gridview.setAdapter(adapter);
        // Hidden until the progress listener reveals it; setData may already have filled it with
        // comments by then.
        gridview.setVisibility(View.INVISIBLE);
        helper.showLoading("正在加载");
    }

    /**
     * xUtils binds clicks on each listed id to this method. Collect, like, comment and study first
     * send a logged-out user to login instead of acting.
     */
    @Event({R.id.comment_edit, R.id.commment_p, R.id.zan_p, R.id.collect_img, R.id.study_lay, R.id.share_image, R.id.head_goback})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                finish();
                break;
            case R.id.share_image:
                // Shares the current web view URL, which can differ from the starting URL after
                // in-page navigation, and uses the article title as both title and text.
                ShareUtils.shareOther(context, specialArticleListJson.title, specialArticleListJson.title, webView.getUrl(), R.drawable.app_icon, null);
                break;
            case R.id.collect_img:
                if (!appContext.isLogin()) {
                    startLogin();
                } else {
                    addCollect();
                }
                break;
            case R.id.zan_p:
                if (!appContext.isLogin()) {
                    startLogin();
                } else {
                    addZan();
                }
                break;
            case R.id.comment_edit:
                if (!appContext.isLogin()) {
                    startLogin();
                } else {
                    // The 10 passed to the dialog matches its hint that a comment needs at least
                    // 10 characters; the entered text is posted as a top-level comment.
                    new WriteCommentDialog(context, "评论不能少于10个字符", new WriteCommentDialog.OnSelectSuccess() {
                        @Override
                        public void succress(String value) {
                            addComment(value, null);
                        }
                    }, 10).show();
                }
                break;
            case R.id.commment_p:
                SpecialArticleCommentListActivity.toActivity(context, specialArticleListJson);
                break;
            case R.id.study_lay:
                if (!appContext.isLogin()) {
                    startLogin();
                } else {
                    // Study is refused, in this order: when the detail is not yet loaded, when it
                    // is already studied, and while the countdown still runs.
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
                }
                break;
        }
    }

    /**
     * Posts the article id to mark it studied. On success the stored record's isStudy is set, and
     * the redraw switches the label to the studied state. Both outcomes close the progress dialog.
     */
    private void study() {
        Map<String, String> parmas = new HashMap();
        parmas.put("specialArticleId", "" + specialArticleListJson.id);
        showProgressDialog("正在提交", false);
        HttpUtil.post(parmas, CUrl.studySpecialArticleArticle, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                super.pareserAll(coreDomain, object);
                showToastMsg(coreDomain.getMessage());
                closeProgressDialog();
                if (articleDetailJson != null) {
                    articleDetailJson.isStudy = true;
                }
                // When the detail never loaded, articleDetailJson is null and setData returns
                // without touching the views.
                setData(articleDetailJson);
            }

            @Override
            public void pareserError(CoreDomain object, String message) {
                super.pareserError(object, message);
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * With a null parent, as click passes, a top-level comment is posted; a non-null parent adds
     * its id as commentId and the reply is attached under it.
     */
    private void addComment(String content, SpecialArticleCommentListJson parent) {
        Map<String, String> parmas = new HashMap();
        parmas.put("id", "" + specialArticleListJson.id);
        if (parent != null) {
            parmas.put("commentId", parent.id + "");
        }
        // Empty or null content only shows a toast, and no request is made.
        if (CommonUtil.isNullOrEmpty(content)) {
            showToastMsg("评论内容不能为空");
        } else {
            parmas.put("content", content + "");
            showProgressDialog("正在提交评论", false);
            HttpUtil.post(parmas, CUrl.writeSpecialArticleCommentList, new BaseParser<SpecialArticleCommentListJson>() {

                @Override
                public void pareserAll(CoreDomain coreDomain, SpecialArticleCommentListJson object) {
                    super.pareserAll(coreDomain, object);
                    showToastMsg(coreDomain.getMessage());
                    closeProgressDialog();
                    if (articleDetailJson != null) {
                        // The comment count is bumped locally rather than fetched again, so 5
                        // becomes 6 after one successful post.
                        articleDetailJson.comment++;
                        if(object!=null) {
                            if (parent != null) {
                                parent.childs.add(object);
                                parent.childCount=parent.childCount+1;
                                // A reply updates its parent's child list and count and refreshes
                                // that entry through the adapter; a top-level comment goes into
                                // the record's list, which setData then rebuilds the grid from.
                                adapter.onDataChange(parent);
                            } else {
                                articleDetailJson.commentList.add(object);
                            }
                        }
                    }
                    setData(articleDetailJson);
                }

                @Override
                public void pareserError(CoreDomain object, String message) {
                    super.pareserError(object, message);
                    closeProgressDialog();
                    showToastMsg(message);
                }
            });
        }
    }

    /**
     * Each successful like raises the local support count by one before redrawing; nothing here
     * prevents a second like from being sent.
     */
    private void addZan() {
        Map<String, String> parmas = new HashMap();
        parmas.put("specialArticleId", "" + specialArticleListJson.id);
        showProgressDialog("正在提交", false);
        HttpUtil.post(parmas, CUrl.supportSpecialArticle, new BaseParser<String>() {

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
            public void pareserError(CoreDomain object, String message) {
                super.pareserError(object, message);
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * The server's response string decides the new collect state through null2Boolean, so the icon
     * follows whatever the server returns rather than a local toggle.
     */
    private void addCollect() {
        Map<String, String> parmas = new HashMap();
        parmas.put("specialArticleId", "" + specialArticleListJson.id);
        showProgressDialog("正在提交", false);
        HttpUtil.post(parmas, CUrl.collectSpecialArticle, new BaseParser<String>() {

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
            public void pareserError(CoreDomain object, String message) {
                super.pareserError(object, message);
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }
    /**
     * Decides where each link tapped in the article page opens, and reports the page size once
     * loading finishes.
     */
    private class InsideWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every branch means the web view never loads the URL by itself. A
            // matching custom scheme goes to an ACTION_VIEW intent, a host containing the fixed
            // domain opens WebUrlActivity, and anything else is loaded into this same view.
            Uri parseUrl = Uri.parse(url);
            if (TextUtils.equals("dangjianapp", parseUrl.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (parseUrl.getHost() != null && parseUrl.getHost().indexOf("eqxiu.com") >= 0) {
                WebUrlActivity.toActivity(context, specialArticleListJson.title, url,"true");
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs two javascript: URLs that pass the page's html scrollWidth and scrollHeight to
            // getContentWidth and getContentHeight on window.dzuo.
            webView.loadUrl("javascript:window.dzuo.getContentWidth(document.getElementsByTagName('html')[0].scrollWidth);");
            webView.loadUrl("javascript:window.dzuo.getContentHeight(document.getElementsByTagName('html')[0].scrollHeight);");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler handler, String host, String realm) {
            handler.useHttpAuthUsernamePassword();
        }
    }


    @Override
    public void initData() {
        Map<String, String> parmas = new HashMap();
        parmas.put("specialArticleId", "" + specialArticleListJson.id);
        // Fetches the article's detail record by id. A successful result is handed to setData 100
        // ms later through a Handler; a failure hides the spinner image and stops its animation.
        HttpUtil.post(parmas, CUrl.getSpecialArticleDetail, new BaseParser<SpecialArticleDetailJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, final SpecialArticleDetailJson object) {
                super.pareserAll(coreDomain, object);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData(object);
                    }
                }, 100);

            }

            @Override
            public void pareserError(CoreDomain object, String message) {
                super.pareserError(object, message);
                progressBar.setVisibility(View.INVISIBLE);
                mHeaderChrysanthemumAd.stop();
            }
        });
    }

    /**
     * Stores the object before the null check, so passing null also clears articleDetailJson.
     */
    protected void setData(SpecialArticleDetailJson object) {
        this.articleDetailJson = object;
        // A null object (the detail not loaded yet) leaves the views as they are.
        if (object == null) {
            return;
        }
        zan.setText("" + object.support);
        commment.setText("" + object.comment);
        // The studied state shows only for a logged-in user. It also hides the countdown label and
        // zeroes delayStudy, so the timer no longer matters.
        if (object.isStudy&&appContext.isLogin()) {
            study_tv.setTextColor(Color.RED);
            study_tv.setText("已学");
            delaystudy_tv.setVisibility(View.GONE);
            delayStudy=0;
        } else {
            study_tv.setTextColor(Color.BLACK);
            study_tv.setText("学习");
        }
        setCollect(object.isCollect);
        // The grid is cleared and refilled from commentList on every call, so the repeated calls
        // after each action do not duplicate comments.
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
     * The argument is unboxed in the test, so a null Boolean would throw a NullPointerException.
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



    @Override
    public void onStop() {
        // Passes the activity's stop and destroy to the web view before the base class handles
        // them.
        webView.onStop();
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    /**
     * 0 means portrait and 1 means landscape; onConfigurationChanged sets it and onBackPressed
     * reads it.
     */
    private int screenModel = 0;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            screenModel = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back drops fullscreen and forces portrait instead of leaving. Once the
        // orientation change sets screenModel back to 0, the next back closes the activity.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }
}
