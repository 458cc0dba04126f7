package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Hosts WebView video in a custom full-screen container. The WebView is detached from its parent
 * while a video is shown and put back at its old index when the video is hidden.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private Activity activity;//如果是在activity中使用，就传进来，用于修改横竖屏，如果在Fragment中使用 ，就不用指定了
    private WebView webView;
    private View loadingView;
    private ViewGroup fullView;
    private Context context;

    private boolean isVideoFullscreen; // Indicates if the video is being displayed using a custom view (typically full-screen)
    private ToggledFullscreenCallback toggledFullscreenCallback;

    private ViewGroup parent;
    private int oldPostion;

    public VideoEnabledWebChromeClient(Context context, WebView webView, View loadingView, ViewGroup fullView) {
        this.webView = webView;
        this.loadingView = loadingView;
        this.fullView = fullView;

        // Only an Activity context gets orientation changes; with any other context the
        // orientation is left alone.
        if (context instanceof Activity)
            this.activity = (Activity) context;

        this.context = context;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        // Only a FrameLayout custom view is handled, and only when a full-screen container was
        // given; any other view is ignored.
        if (view instanceof FrameLayout && fullView != null) {
            // A video wants to be shown
            if (isVideoFullscreen) return;

            Log.d("sdf", webView.getTitle() + webView.getUrl());

            // The parent and index are saved before removal so onHideCustomView can reinsert the
            // WebView at the same position among its siblings.
            parent = (ViewGroup) webView.getParent();
            oldPostion = parent.indexOfChild(webView);
            parent.removeView(webView);
            fullView.setVisibility(View.VISIBLE);
            fullView.addView(view);
            myView = view;
            myCallback = callback;

            // The flag is set before the callback so a listener calling isVideoFullscreen() sees
            // true.
            isVideoFullscreen = true;
            if (toggledFullscreenCallback != null)
                toggledFullscreenCallback.toggledFullscreen(true);

            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; the single-argument overload always requests
        // landscape.
        onShowCustomView(view, callback);
    }

    private View myView;
    private CustomViewCallback myCallback;

    @Override
    public void onHideCustomView() {
        // Returns quietly if nothing was ever shown, so repeated hide calls are harmless.
        if (myView == null || parent == null || fullView == null)
            return;
        if (!isVideoFullscreen) return;

        isVideoFullscreen = false;
        if (toggledFullscreenCallback != null)
            toggledFullscreenCallback.toggledFullscreen(false);

        // The video view is removed before the WebView is re-added at the saved index, restoring
        // the layout from before the show.
        fullView.removeView(myView);
        parent.addView(webView, oldPostion);
        fullView.setVisibility(View.GONE);

        myView = null;
        // The engine is told the custom view is gone, so it leaves its full-screen state.
        if (myCallback != null)
            myCallback.onCustomViewHidden();

        if (activity != null)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View getVideoLoadingProgressView() {

        View loadingVideoView;

        // The supplied loading view is made visible each time it is returned; with no loading view
        // the platform default is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingVideoView = loadingView;
        } else {
            loadingVideoView = super.getVideoLoadingProgressView();
        }

        return loadingVideoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        if (loadingView != null) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Playback ending leaves full screen the same way a back press does.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // The error is not handled here, so the player goes on to onCompletion and full screen is
        // left.
        return false; // By returning false, onCompletion() will be called
    }

    /**
     * Notifies the class that the back key has been pressed by the user.
     * This must be called from the Activity's onBackPressed(), and if it returns false, the activity itself should handle it. Otherwise don't do anything.
     *
     * @return Returns true if the event was consumed (e.g. if in fullscreen mode, it will quit fullscreen mode),
     * otherwise false (no special functionality implemented for the event)
     */
    public boolean onBackPressed() {

        // Only consumes the back press while a video is full screen.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    /**
     * Interface for the full screen callback to the containing Activity or Fragment.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }
}
