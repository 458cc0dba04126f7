/*
 * Web view that shows a top progress bar, syncs stored cookies before every load, and shares touch
 * scrolling with an enclosing ScrollView so the page scrolls first and the outer view takes over
 * only at the page bottom. After each page finishes, it injects a script that routes clicks on img
 * tags through the "App" bridge to ClickImage, which makes relative sources absolute and opens a
 * photo dialog. Each draw runs scripts that report the document size to the "dzuo" bridge, and
 * getHtmlContentHeight uses that report to grow a wrap-content view to fit the page. Custom-scheme
 * links leave as intents.
 */
package core.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import cn.bingoogolapple.refreshlayout.util.BGARefreshScrollingUtil;

import org.xutils.http.cookie.DbCookieStore;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zxg.common.R;

import core.activity.CoreActivity;
import core.util.CommonUtil;

import java.lang.reflect.Constructor;
import java.net.HttpCookie;
import java.util.Arrays;
import java.util.List;

public class TencentWebView extends X5WebView {
    private Activity activity;
    private ProgressBar progressbar;
    /**
     * Nearest ScrollView ancestor or null; getScrollView finds it, and the touch methods use it to
     * hand scrolling between the page and the outer scroller.
     */
    ScrollView scrollView;
    OnProgressListener onProgressListener;//加载进度监听
    private WebChromeClient webChromeClient;
    private boolean isOtherLink = false;

    private int mTouchSlop;
    private float mLastY = 0;
    private float mLastX = 0;

    public TencentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // 3 px tall and full width; gravity 0 leaves it at the top-left.
        progressbar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0));
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        Drawable drawable = context.getResources().getDrawable(
                R.drawable.progress_bar_states);
        progressbar.setMax(100);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
        setWebViewClient(new InsideWebViewClient());
        // WebView加载web资源js代码交互
        addJavascriptInterface(new BaseObject(), "dzuo");
        // Exposes this view to page scripts as "App", so the injected image script can reach
        // ClickImage.
        addJavascriptInterface(this, "App");

        // There is usually no parent yet, so this mostly finds nothing; onAttachedToWindow repeats
        // the search once the view is in a hierarchy.
        getScrollView(this);
        // 获取最小滑动距离
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getScrollView(this);
    }

    //向上查找是否有该控件
    private void getScrollView(ViewGroup view) {
        // Checks the given view first and then walks up parent by parent. It stops at the first
        // ScrollView or at a parent that is not a ViewGroup, and leaves scrollView unchanged when
        // none is found.
        if (view != null) {
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            } else {
                if (view.getParent() != null) {
                    if (view.getParent() instanceof ViewGroup)
                        getScrollView((ViewGroup) view.getParent());
                }
            }
        }
    }

    public void setCacheMode(int cacheModel) {
        this.getSettings().setCacheMode(cacheModel);
    }

    // --------------------触发滑动 start--------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the page can still scroll down, the outer ScrollView is told not to intercept, and
        // the event is consumed here without reaching super. Once the page is at the bottom, the
        // outer view may intercept again and super handles the event.
        if (scrollView != null) {
            if (!BGARefreshScrollingUtil.isWebViewToBottom((android.webkit.WebView) getView())) {// 还可以下拉
                scrollView.requestDisallowInterceptTouchEvent(true);
                return true;
            } else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching the bottom during a scroll releases the outer ScrollView without waiting for
        // the next touch.
        if (scrollView != null && BGARefreshScrollingUtil.isWebViewToBottom((android.webkit.WebView) getView())) {// 已经下拉到底部
            scrollView.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override//阻止冲突
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches always reach child views first.
        return false;
    }


    private void InjectWebViewClickListener() {
        // Builds a javascript: URL that uses the page's $ to collect every img src into images and
        // binds a click on each that calls App.ClickImage with the whole list and the clicked src.
        // On a page without $, the script throws and no handlers are bound. It loads through the
        // loadUrl override, so cookies are resynced each time.
        StringBuilder str = new StringBuilder();
        str.append("javascript:(function(){");
        str.append("var images=[];");
        str.append("$('img').each(function(idx,obj){");
        str.append("images.push($(obj).attr('src'));");
        str.append("$(obj).click(function(){");
        str.append("App.ClickImage(images,$(obj).attr('src'));");
        str.append("});});})()");
        loadUrl(str.toString());
    }

    @JavascriptInterface
    public void ClickImage(final String[] images, final String imageUrl) {
        // Bridge calls arrive off the UI thread, so the dialog work is posted to the activity's UI
        // thread; this needs activity to be set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //弹出图片
                try {
                    Uri uri = Uri.parse(getUrl());
                    for (int i = 0; i < images.length; i++) {
                        if (!images[i].toLowerCase().startsWith("http://") && !images[i].toLowerCase().startsWith("https://")) {
                            images[i] = uri.getScheme() + "://" + uri.getAuthority() + "/" + images[i];
                        }
                    }

                    String currentUrl = imageUrl;
                    if (!currentUrl.toLowerCase().startsWith("http://") && !currentUrl.toLowerCase().startsWith("https://")) {
                        currentUrl = uri.getScheme() + "://" + uri.getAuthority() + "/" + currentUrl;
                    }

                    // The dialog class is looked up by name and needs a public (Context, List,
                    // String) constructor; if it is absent or throws, the exception is printed and
                    // nothing is shown.
                    Class<?> aClass = Class.forName("com.zenvalin.android.ui.dialog.SeePhotoDialog");
                    Constructor<?> constructor = aClass.getConstructor(Context.class, List.class, String.class);
                    Dialog dialog = (Dialog) constructor.newInstance(activity, Arrays.asList(images), currentUrl);
                    dialog.show();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    // --------------------触发滑动 end--------------------------------------

    public void onStop() {
        this.stopLoading();
    }

    public void onDestroy() {
        this.destroy();
    }

    // 在WebView封装后的onDraw方法中调用获取显示内容的高度和宽度接口方法
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs on every draw, so each frame triggers two script loads that report the html
        // element's scrollWidth and scrollHeight to the dzuo bridge, each through loadUrl and its
        // cookie sync.
        String js = "javascript:window.dzuo.getHtmlContentWidth(document.getElementsByTagName('html')[0].scrollWidth);";
        loadUrl(js);
        js = "javascript:window.dzuo.getHtmlContentHeight(document.getElementsByTagName('html')[0].scrollHeight);";
        loadUrl(js);
    }

    @Override
    public void loadUrl(String url) {
        // Unlike ProgressWebView1, this neither strips a redirectUrl prefix nor removes session
        // cookies; each stored cookie is set under its own domain before loading.
        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        CookieSyncManager.createInstance(this.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie httpCookie : cookies) {
            cookieManager.setCookie(httpCookie.getDomain(), httpCookie.toString());
        }
        // Persists the cookies before the load: sync below Lollipop, flush otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        super.loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;

    }

    public void setFullView(ViewGroup fullView, View loadingView) {
        // The two fields belong to the superclass. The new chrome client takes no arguments, so
        // this only stores the views and replaces the client.
        this.fullView = fullView;
        this.loadingView = loadingView;
        webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
    }

    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 获取访问的url的协议头
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Custom-scheme links open through an ACTION_VIEW intent; other links load in this
            // view and set isOtherLink. Returning true means the engine never navigates on its
            // own.
            if (TextUtils.equals("dangjianapp", scheme)) {
                // 对应跳转到app
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } else {
                // 使用webview打开
                isOtherLink = true;
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Injection runs after every finished page, so handlers are bound again after each
            // load, including in-place loads.
            super.onPageFinished(view, url);
            // 图片加点击事件
            TencentWebView.this.InjectWebViewClickListener();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpAuthHandler, String host, String realm) {
            // Proceeds with saved credentials only when the handler allows stored ones and some
            // were saved for this host and realm; otherwise the request is cancelled with no
            // prompt.
            String[] credentials = webview.getHttpAuthUsernamePassword(host, realm);
            if (httpAuthHandler.useHttpAuthUsernamePassword() && credentials != null) {
                httpAuthHandler.proceed(credentials[0], credentials[1]);
            } else {
                httpAuthHandler.cancel();
            }
        }

    }
    public class WebChromeClient extends X5WebView.X5ChromeClient {

        public WebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides at 100 and otherwise shows the bar and sets the value; the bar's max was set
            // to 100.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            if (onProgressListener != null) {
                onProgressListener.onProgressChanged(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    // 加载进度监听
    public interface OnProgressListener {
        /**
         * Receives every progress change after the bar is updated.
         */
        void onProgressChanged(WebView view, int newProgress);
    }

    /**
     * 创建对外的html交互事件
     */
    public class BaseObject {
        @JavascriptInterface
        public void closeNative() {
            if (activity != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        }

        @JavascriptInterface
        public void refreshNative() {
            if (activity != null && CoreActivity.class.isAssignableFrom(activity.getClass())) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CoreActivity) activity).initData();
                    }
                }, 500);
            }
        }

        @JavascriptInterface
        public void getHtmlContentWidth(String value) {
            if (value != null) {
                // A non-numeric value makes parseInt throw NumberFormatException.
                int width = Integer.parseInt(value);
            }
        }

        @JavascriptInterface
        public void getHtmlContentHeight(final String value) {
            // The bridge calls in on a background thread; the view is read and sized on the main one.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Re-enters the same method on the main thread with the same value, so the checks
                // below always run there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getHtmlContentHeight(value);
                    }
                });
                return;
            }
            // Only a wrap-content view is resized. After the first resize the height is a pixel
            // value, so later reports are ignored.
            if (value != null && TencentWebView.this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Example: value "800" at scale 2.0 gives 1600; if getContentHeight() is 900, then
                // 1800 is larger and wins, so the view becomes 1800 px tall.
                int height = (int) (CommonUtil.null2Int(value) * getScale());
                int contentHeight = (int) (getContentHeight() * getScale());
                if (height < contentHeight) {
                    height = contentHeight;
                }
                TencentWebView.this.getLayoutParams().height = height;
                // This already runs on the main thread, so runOnUiThread runs requestLayout at
                // once. With a non-Activity context, the new height is set but no layout is
                // requested.
                if (TencentWebView.this.getContext() instanceof Activity) {
                    ((Activity) TencentWebView.this.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TencentWebView.this.requestLayout();
                        }
                    });
                }
            }
        }
    }
}
