/*
 * Shows a web page with a title header in a TencentWebView. The URL is loaded each time the dialog
 * is shown. A loading overlay covers the view until progress passes 60. The header back button and
 * the hardware Back key step back through the page history first, and close the dialog only when
 * there is no history left.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.android.R;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;

import core.activity.BaseDialog;
import core.webview.TencentWebView;

public class WebUrlDialog extends BaseDialog {

    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;
    @ViewInject(R.id.head_title)
    protected TextView head_title;
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;
    @ViewInject(R.id.webview)
    private TencentWebView webView;
    /**
     * Both come from the constructor and are not changed afterwards.
     */
    private String url,title;

    public WebUrlDialog(Context context,String title,String url) {
        super(context, 1, 1);
        this.title=title;
        this.url=url;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.web_dialog;
    }

    @Override
    public void show() {
        // Loading follows super.show() because the first show runs onCreate, which injects
        // webView.
        super.show();
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText(title);
        head_operate.setVisibility(View.INVISIBLE);
        // Sets up the inherited helper on the web view before it is used to show the loading
        // overlay.
        initLoadViewHelper(webView);
        helper.showLoading("正在加载");
        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // The overlay is removed once progress passes 60, before the page is complete;
                // restore may run several times per load.
                if(i>60){
                    helper.restore();
                }
            }
        });
    }
    @Event(value = {R.id.head_goback,R.id.head_operate})
    private void onClick(View view) {
        // head_operate is hidden in onCreate, so only the back button reaches a handled case.
        switch (view.getId()) {
            case R.id.head_goback:
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b=false;
        // Returning true consumes Back, so it moves back in the page history instead of closing
        // the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            b=true;
        }else{
            b=super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
