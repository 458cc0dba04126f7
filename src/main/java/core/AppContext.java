/*
 * Application base. In onCreate it sets up xUtils, its HTTP manager, the cookie store and the
 * image loader, then publishes itself through a static instance. It keeps a stack of live
 * activities, which CoreActivity pushes on create and removes on destroy, so activities can be
 * looked up or all finished. Subclasses supply the logout URL and the login-state hooks. loginOut
 * sends the logout request, clears local state and posts a CheckLoginEvent. The class also
 * measures and empties the cache directory.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.HttpManager;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import de.greenrobot.event.EventBus;

import core.event.CheckLoginEvent;
import core.parser.BaseParser;
import core.util.HttpUtil;

import java.io.File;
import java.util.Stack;

/**
 * 应用基类：活动栈、登录状态和共用的 HTTP 客户端.
 */
public abstract class AppContext extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static AppContext instance;
    public static boolean isHotFix = false;
    public static HttpManager http;
    protected DbCookieStore preferencesCookieStore;
    public String account = "";
    /**
     * Filled by CoreActivity.onCreate and trimmed in onDestroy, so it holds activities in the
     * order they were created.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        http = x.http();
        preferencesCookieStore = DbCookieStore.INSTANCE;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    protected abstract void onLogin();

    protected abstract void onLoginOut();

    protected abstract String getCheckLoginUrl();

    protected abstract String getLoginOutUrl();

    public abstract void setIsLogin(Boolean isLogin);

    public abstract Boolean isLogin();

    /**
     * 检查登录前的准备：请求带上已保存的 cookie.
     */
    protected void checkLogin() {
        // Recreates the shared client if it is still null when a login check runs.
        if (http == null) {
            http = x.http();
        }
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public boolean isActivityRuning(Class<?> cls) {
        return getRuningActivity(cls) != null;
    }

    public Activity getRuningActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Requires the exact class, so a subclass of cls does not match. Activities that are
            // finishing are skipped, so a screen that is closing does not count as running.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Pops from the top, so the newest activity finishes first. When each later reaches
            // onDestroy, removeActivity finds nothing left to remove.
            activityStack.pop().finish();
        }
    }

    public void AppExit() {
        finishAllActivity();
    }

    public void loginOut() {
        // Cookies are cleared in the request's onFinished callback, not here, so they are still
        // stored while the logout request is sent.
        HttpUtil.post(null, getLoginOutUrl(), new BaseParser<String>() {
            @Override
            public void onFinished() {
                preferencesCookieStore.removeAll();
            }
        });
        // Local logout runs at once, without waiting for the server, so the app ends up logged out
        // even if the request fails.
        onLoginOut();
        account = "";
        setIsLogin(false);
        // Posts on the default EventBus so subscribed screens learn of the login-state change.
        EventBus.getDefault().post(new CheckLoginEvent(-1, "", null));
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package lookup fails.
            return "";
        }
    }

    /**
     * 缓存大小，单位 M.
     */
    public String getCacheSize() {
        // Converts bytes to megabytes with two decimals, so 3,145,728 bytes gives "3.00".
        // String.format uses the default locale, so some locales print a comma as the decimal
        // mark.
        return String.format("%.2f", size(getCacheDir()) / 1024f / 1024f);
    }

    public void clearCache() {
        // Deletes what is inside the cache directory but keeps the directory itself.
        delete(getCacheDir());
    }

    private long size(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] files = file.listFiles();
        // listFiles returns null for directories it cannot read; those count as empty.
        if (files != null) {
            for (File f : files) {
                total += size(f);
            }
        }
        return total;
    }

    private void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Empties a subdirectory before deleting it, since File.delete does not remove a
                // non-empty directory. A failed delete is ignored.
                delete(f);
            }
            f.delete();
        }
    }
}
