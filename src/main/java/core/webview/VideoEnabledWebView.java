/*
 * Platform WebView whose XML constructor enables JavaScript. The protected fields hold the
 * fullscreen container and the loading view for code that manages fullscreen playback.
 */
package core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 可全屏播放网页视频的 WebView，与 VideoEnabledWebChromeClient 配合使用.
 */
public class VideoEnabledWebView extends WebView {
    // 全屏播放时放视频的容器和加载中的提示
    protected ViewGroup fullView;
    protected View loadingView;

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
