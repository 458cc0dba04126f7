/*
 * WebView on top of VideoEnabledWebView with a thin progress bar along its top edge and a
 * JavaScript bridge named "dzuo" that lets pages close or refresh the hosting screen. Every
 * loadUrl keeps only the text after "redirectUrl=", copies cookies from xUtils' DbCookieStore into
 * the cookie manager, and only then loads. Link clicks go through InsideWebViewClient: the custom
 * app scheme opens an external intent, and anything else loads in place. The chrome client drives
 * the progress bar and forwards progress to an optional listener; setFullView swaps in one that is
 * given the loading view and container.
 */
package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import org.xutils.http.cookie.DbCookieStore;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.zxg.common.R;

import core.activity.CoreActivity;
import core.util.CommonUtil;

import java.net.HttpCookie;
import java.util.List;

/**
 * 带进度条加载框的webview
 */
public class ProgressWebView1 extends VideoEnabledWebView {
    /**
     * Set only when the view was built with an Activity context; the bridge methods do nothing
     * while it is null.
     */
    private Activity activity;
    private ProgressBar progressbar;
    OnProgressListener onProgressListener;//加载进度监听
    private WebChromeClient webChromeClient;
    private int screenHeight;
    private ViewGroup fullView;//全屏幕播放显示控件
    private View loadingView;//全屏幕播放导入显示控件


    public ProgressWebView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // 3 pixels tall and full width, pinned at x 0, y 0 over the page.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0));
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        Drawable drawable = context.getResources().getDrawable(
                R.color.darkgreen);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        // loadingView is still null here, so this client has neither a loading view nor a video
        // container until setFullView replaces it.
        webChromeClient = new WebChromeClient(context, this,this.loadingView, null);
        setWebChromeClient(webChromeClient);
        setWebViewClient(new InsideWebViewClient());
        // WebView加载web资源js代码交互
        addJavascriptInterface(new BaseObject(), "dzuo");
    }

    public void setCacheMode(int cacheModel) {
        getSettings().setCacheMode(cacheModel);
    }

    public void onStop() {
        this.stopLoading();
    }

    public void onDestroy() {
        this.destroy();

    }

    public class WebChromeClient extends VideoEnabledWebChromeClient {

        public WebChromeClient(Context activityNonVideoView,VideoEnabledWebView webView ,View loadingView, ViewGroup videoViewContainer) {
            super(activityNonVideoView,webView, loadingView, videoViewContainer);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again, so a new load after a finished
            // one brings the bar back.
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


    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each intercepted navigation resizes this view to the screen height minus 85 dp, for
            // example 1920 px at density 3 gives 1920 - 255 = 1665 px. It also asks the parents
            // not to intercept touches.
            view.getLayoutParams().height = screenHeight - CommonUtil.dip2px(getContext(), 85.0F);
            requestDisallowInterceptTouchEvent(true);
            // 对于有url跳转的网页可以点击返回上一个网址
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Links in the custom app scheme leave as an ACTION_VIEW intent, and others load in
            // the same view. Returning true keeps the WebView from handling the link itself.
            if (TextUtils.equals("dangjianapp", scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } else {
                view.loadUrl(url);
            }

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }


    }

    @Override
    public void loadUrl(String url) {
        String[] urls = url.split("redirectUrl=");
        if (urls.length > 1) {
            url = urls[1];
        } else {
            url = urls[0];
        }
        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        CookieSyncManager.createInstance(this.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed first; then each stored cookie is set under its own domain.
        cookieManager.removeSessionCookie();
        for (HttpCookie httpCookie : cookies) {
            cookieManager.setCookie(httpCookie.getDomain(), httpCookie.toString());
        }
        // Writes the cookies out before the load starts: the sync manager below Lollipop, flush on
        // newer releases.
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
        this.fullView = fullView;
        this.loadingView = loadingView;
        // Replaces the constructor's client with one that is given the loading view and the
        // full-screen container.
        webChromeClient = new WebChromeClient(this.getContext(),this ,loadingView, fullView);
        setWebChromeClient(webChromeClient);
    }

    /**
     * 创建对外的html交互事件
     */
    public class BaseObject {
        @JavascriptInterface
        public void closeNative() {
            if (activity != null) {
                // Bridge calls arrive off the main thread, so finishing is posted to the main
                // looper with a one second delay.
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
            // Refreshes only when the hosting activity is a CoreActivity; the 500 ms post moves
            // initData onto the main thread.
            if (activity != null && CoreActivity.class.isAssignableFrom(activity.getClass())) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CoreActivity) activity).initData();
                    }
                }, 500);
            }
        }
    }

    // 加载进度监听
    public interface OnProgressListener {
        /**
         * Called on each progress change, after the bar is updated and before the parent client's
         * handling.
         */
        void onProgressChanged(WebView view, int newProgress);
    }
}
