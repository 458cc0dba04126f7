/*
 * WebView from the X5 SDK whose constructor turns on JavaScript, DOM storage, wide viewport and
 * overview mode. The nested chrome client only forwards progress to its superclass.
 */
package core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核的 WebView，开启脚本和本地存储.
 */
public class X5WebView extends WebView {
    protected int screenWidth;
    protected int screenHeight;
    // 全屏播放时放视频的容器和加载中的提示
    protected ViewGroup fullView;
    protected View loadingView;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its own viewport width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public static class X5ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
