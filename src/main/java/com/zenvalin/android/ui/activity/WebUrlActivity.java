package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;

import core.util.MyLogger;
import core.webview.TencentWebView;

public class WebUrlActivity extends CBaseActivity {
	@ViewInject(R.id.webview)
	private TencentWebView webView;
	private String title;
	private String url;
	/**
	 * Kept as a string: only the exact text "false" hides the title bar, while null or any other
	 * value leaves it shown.
	 */
	private String isShowTitle;

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

	public static void toActivity(Context context, String title,
			String url, String isShowTitle) {
		Intent intent = new Intent(context, WebUrlActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("isShowTitle", isShowTitle);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.web_dialog;
	}

	@Override
	protected void setView() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// Only an intent with both this scheme and this host is read from its query; any other
		// intent, with or without data, is read from extras.
		if (uri != null
				&& uri.getScheme().equals("dangjianapp")
				&& uri.getHost().equals("towebview")) {
			title = uri.getQueryParameter("title");
			url = uri.getQueryParameter("url");
			// A link from outside the app opens only the app server's own pages.
			if (url == null || !Uri.parse(CUrl.Url).getHost().equals(Uri.parse(url).getHost())) {
				url = "about:blank";
			}
			isShowTitle = uri.getQueryParameter("isShowTitle");
		} else {
			title = getIntent().getExtras().getString(
					"title");
			url = getIntent().getExtras().getString("url");
			isShowTitle = getIntent().getExtras()
					.getString("isShowTitle");
		}
		MyLogger.d(TAG, url);
		setHeadText(title);
		if (isShowTitle != null && isShowTitle.equals("false")) {
			// What gets hidden is the parent of parentGroup, so the whole header row disappears
			// rather than just this group.
			View mTopLayout = (View) parentGroup.getParent();
			mTopLayout.setVisibility(View.GONE);
		}

        // Whatever parentGroup held is replaced by a "关闭" label. The listener is on the group, so
        // a tap anywhere in it finishes the activity.
        parentGroup.removeAllViews();
        TextView tv = new TextView(context);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(0,0,9, 0);
        tv.setText("关闭");
        parentGroup.addView(tv);
        parentGroup.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		initLoadViewHelper(webView);
		helper.showLoading("正在加载");
		// 加载进度超过60%时隐藏加载提示
		webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
			@Override
			public void onProgressChanged(
					WebView view, int newProgress) {
				if (newProgress > 60) {
					helper.restore();
				}
			}
		});
	}

	@Override
	public void initData() {
		webView.loadUrl(url);
	}

	@Event({ R.id.head_goback, R.id.close })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_goback:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
        }
	}
	
	@Override
	protected void onDestroy() {
		// The web view is destroyed before the base class tears down the activity.
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Returning true consumes the back key while there is page history; otherwise the default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
