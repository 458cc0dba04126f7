/*
 * Sends GET and POST requests through a shared xUtils HTTP manager kept in AppContext.http. A
 * string map becomes body parameters, and the file overload also attaches existing files as parts.
 * Responses go to a BaseParser, or to a plain callback for getString. updateWebViewCookie copies
 * one stored cookie for a URL into the WebView cookie manager.
 */
package core.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import core.AppContext;
import core.parser.BaseParser;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HttpUtil {
	private static String TAG = "HttpUtil";

	/**
	 * 将第一个COOKIE附加到WEBVIEW
	 * 
	 * @param url
	 */
	@SuppressLint("NewApi")
	public static void updateWebViewCookie(String url) {
		// Only the first cookie for the URL is copied into the WebView, as "name=value" for the URL.
		List<HttpCookie> cookies = new ArrayList<HttpCookie>();
		try {
			// A malformed URL throws URISyntaxException, which is only printed, so no cookie is
			// set.
			cookies = DbCookieStore.INSTANCE.get(new URI(url));
			if (cookies.size() > 0) {
				HttpCookie cookie = cookies.get(0);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
				// From Lollipop on, the manager flushes itself; older versions need the
				// CookieSyncManager to be created before it can sync.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					cookieManager.flush();
				} else {
					CookieSyncManager.createInstance(AppContext.getInstance());
					CookieSyncManager.getInstance().sync();
				}
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> void get(Map<String, String> parm, String url,
			final BaseParser<T> callback) {
		MyLogger.d(TAG, "" + url);

		final RequestParams parms = new RequestParams(url);

		if (parm != null && parm.size() > 0) {
			MyLogger.d(TAG, JSON.toJSONString(parm));
			try {
				// A null key or value throws inside the loop. The catch stops adding further
				// entries, but the request is still sent with the entries added before it.
				Iterator it = parm.entrySet().iterator();
				while (it.hasNext()) {
					Entry entry = (Entry) it.next();
					parms.addBodyParameter(entry.getKey().toString(), entry
							.getValue().toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Lazily creates the shared HTTP manager on first use; get and getString do this, but the
		// post methods do not.
		if (AppContext.http == null)
			AppContext.http = x.http();
		AppContext.http.get(parms, callback);

	}

	@SuppressWarnings("unchecked")
	public static <T> void getString(Map<String, String> parm, String url,
			final Callback.CommonCallback<T> callback) {
		MyLogger.d(TAG, "" + url);

		final RequestParams parms = new RequestParams(url);

		if (parm != null && parm.size() > 0) {
			MyLogger.d(TAG, JSON.toJSONString(parm));
			try {
				Iterator it = parm.entrySet().iterator();
				while (it.hasNext()) {
					Entry entry = (Entry) it.next();
					parms.addBodyParameter(entry.getKey().toString(), entry
							.getValue().toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (AppContext.http == null)
			AppContext.http = x.http();
		// The callback gets the raw response, without the envelope parsing that BaseParser does.
		AppContext.http.get(parms, callback);

	}

	@SuppressWarnings("unchecked")
	public static <T> void post(Map<String, String> parm, String url,
			final BaseParser<T> callback) {
		MyLogger.d(TAG, "" + url);

		final RequestParams parms = new RequestParams(url);

		if (parm != null && parm.size() > 0) {
			MyLogger.d(TAG + "->post", JSON.toJSONString(parm));
			try {
				Iterator it = parm.entrySet().iterator();
				while (it.hasNext()) {
					Entry entry = (Entry) it.next();
					// Null values are sent as empty strings here, unlike in the get methods.
					parms.addBodyParameter(entry.getKey().toString(),
							entry.getValue() == null ? "" : entry.getValue()
									.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// AppContext.http must already be set, because this method does not create it.
		AppContext.http.post(parms, callback);

	}

	@SuppressWarnings("unchecked")
	public static <T> void post(Map<String, String> parm, String url,
			List<String> filePaths, final BaseParser<T> callback) {
		MyLogger.d(TAG, "" + url);

		final RequestParams parms = new RequestParams(url);

		if (parm != null && parm.size() > 0) {
			MyLogger.d(TAG + "->post", JSON.toJSONString(parm));
			try {
				Iterator it = parm.entrySet().iterator();
				while (it.hasNext()) {
					Entry entry = (Entry) it.next();
					parms.addBodyParameter(entry.getKey().toString(),
							entry.getValue() == null ? "" : entry.getValue()
									.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (filePaths != null && filePaths.size() > 0) {
			for (String path : filePaths) {
				// Null, empty and nonexistent paths are skipped without any error.
				if (!CommonUtil.isNullOrEmpty(path) && new File(path).exists()) {
					parms.setMultipart(true);// 有上传文件时使用multipart表单,否则仍为普通form表单
					// The part name is the path with its last extension removed; for example,
					// /sdcard/pics/photo.jpg becomes /sdcard/pics/photo.
					parms.addBodyParameter(
							path.replaceAll("[.][^.]+$", ""), new File(path));
				}
			}

		}

		AppContext.http.post(parms, callback);

	}
}
