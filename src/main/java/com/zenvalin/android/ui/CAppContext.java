/*
 * Application subclass that starts the X5 web core, the push service, Bugly with Tinker hot
 * patching, and the social sharing keys, but only in the app's main process. It also holds
 * app-wide state: the static instance set in onCreate, an xUtils database whose upgrade drops
 * three exam tables, the current user detail object kept in shared preferences, and a login flag
 * delegated to MessageNotifyTool. doLogin posts the stored mobile and password with the push
 * client id and records success or failure in that same flag. onLoginOut clears the user detail,
 * the web session cookies and the stored credentials.
 */
package com.zenvalin.android.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.zenvalin.android.entity.UserdetailJson;
import com.zenvalin.android.table.ErrorExamQuestionsJson;
import com.zenvalin.android.table.ExamQuestionsJson;
import com.zenvalin.android.table.ExamTest;
import com.zenvalin.android.tools.MessageNotifyTool;
import com.zenvalin.android.util.CUrl;
import com.igexin.sdk.PushManager;
import org.xutils.ex.DbException;
import org.xutils.DbManager;
import org.xutils.x;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.PlatformConfig;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.ShareprefenceUtil;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CAppContext extends AppContext {
    private static final String APP_ID = "YOUR_BUGLY_APP_ID";
    /**
     * Raising dbVersion makes xUtils run the upgrade listener in getDb, which drops the three
     * tables listed there.
     */
    String dbName = "daqiaoshequapp901";
    int dbVersion = 10;
    public final static int PAGE_SIZE = 20;
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static CAppContext sAppContext;
    public Map<String, String> publicQuesionIds = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check, so getInstance also works in secondary processes that
        // skip the SDK setup below.
        sAppContext = this;
        String processName = getProcessName(this, android.os.Process.myPid());
        // getProcessName can return null, and equals(null) is false, so an unknown process name
        // also returns early and skips all third-party setup.
        if (!getApplicationInfo().packageName.equals(processName)) {  //判断不等于默认进程名称
            return;
        }
        //初始化X5内核
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.e("0912", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        /**
         *   集成的第三方进行初始化操作
         */
        //个推初始化
        PushManager.getInstance().initialize(sAppContext);
        PushManager.getInstance().initialize(sAppContext);

        //是否开启消息推送
       boolean message_on = MessageNotifyTool.getMessageState();
        // The stored preference is applied on every launch: push is turned on or off to match it.
        if (message_on) {
            PushManager.getInstance().turnOnPush(this);
        } else {
            PushManager.getInstance().turnOffPush(this);
        }

        //bugly初始化
        //设置自动下载补丁
        Beta.canAutoDownloadPatch = true;
        //设置是否提示用户重启
        Beta.canNotifyUserRestart = false;
        //是否自动合成补丁
        Beta.canAutoPatch = true;
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {

            }

            @Override
            public void onDownloadReceived(long l, long l1) {

            }

            @Override
            public void onDownloadSuccess(String s) {
                //补丁下载完成后立即应用
                Beta.applyDownloadedPatch();
                // Records in AppContext's isHotFix field that a downloaded patch was applied
                // during this run.
                isHotFix = true;
            }

            @Override
            public void onDownloadFailure(String s) {

            }

            @Override
            public void onApplySuccess(String s) {

            }

            @Override
            public void onApplyFailure(String s) {

            }
        };
        //判断是否自动检查更新 ，false 不在启动的时候自动检查更新
        Beta.autoCheckUpgrade = false;
        //初始化bugly
        Bugly.init(getApplicationContext(), APP_ID, true);

        //配置第三方信息
        //微信appID，appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQappID , app key
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * 安装热修复
     */
    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so Tinker is installed ahead of the Bugly setup
        // done there; super comes first so the base context is attached before installation.
        super.attachBaseContext(base);
        //安装tinker
        Beta.installTinker();
    }

    /**
     * 获取db
     */
    public DbManager getDb() {
        // A new DaoConfig is built on each call and passed to x.getDb; the name and version come
        // from the fields above.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(dbVersion)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // All three drops share one try, so if an earlier drop throws DbException
                        // the later ones are skipped and the error is only printed.
                        try {
                            db.dropTable(ExamQuestionsJson.class);
                            db.dropTable(ExamTest.class);
                            //对数据库进行升级时，对错题表进行删除
                            db.dropTable(ErrorExamQuestionsJson.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
        DbManager db = x.getDb(daoConfig);
        return db;
    }


    /**
     * Scans the running processes for the given pid and returns its name, or null when the list is
     * null or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取app实例
     */
    public static CAppContext getInstance() {
        return sAppContext;
    }

    @Override
    protected void onLogin() {
    }

    @Override
    protected void onLoginOut() {
        // Logout clears the saved user detail first, then the web session cookies, then the stored
        // mobile, uid and password, so doLogin has no credentials to reuse.
        CAppContext.clearUserdetailJson();
        // createInstance must be called before CookieSyncManager.getInstance() below; sync then
        // persists the removal of the session cookies.
        CookieSyncManager.createInstance(AppContext.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        CookieSyncManager.getInstance().sync();
        MessageNotifyTool.setLoginMobile("");
        MessageNotifyTool.setUid("");
        MessageNotifyTool.setLoginPwd("");

    }

    @Override
    protected String getCheckLoginUrl() {
        return CUrl.check_login;
    }

    @Override
    protected String getLoginOutUrl() {
        // Also used by doLogin to look up cookies in the cookie store.
        return CUrl.loginout;
    }

    /**
     * Callbacks from doLogin: success after the login flag is set true, error after it is cleared.
     */
    public interface OnLoginListener {
        public void success();

        public void error();
    }


    /**
     * Returns null both when nothing is saved and when reading or casting the stored object
     * throws, since any exception is caught and printed.
     */
    public static UserdetailJson getsUserdetailJson() {
        UserdetailJson sUserdetailJson = null;
        try {
            sUserdetailJson = (UserdetailJson) ShareprefenceUtil.readObject(CAppContext.getInstance(), "sUserdetailJson");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sUserdetailJson;
    }

    /**
     * Passing null removes the stored object instead of saving it; clearUserdetailJson relies on
     * this.
     */
    public static void setsUserdetailJson(UserdetailJson userdetailJson) {
        if (userdetailJson != null) {
            ShareprefenceUtil.saveObject(CAppContext.getInstance(), "sUserdetailJson", userdetailJson);
        } else {
            ShareprefenceUtil.clearObject(CAppContext.getInstance(), "sUserdetailJson");
        }
    }

    public static void clearUserdetailJson() {
        setsUserdetailJson(null);
    }

    /**
     * Empty override; doLogin calls super.checkLogin() directly and so bypasses it.
     */
    @Override
    protected void checkLogin() {

    }

    @Override
    public void setIsLogin(Boolean isLogin) {
        // The login flag is kept by MessageNotifyTool rather than in a field here; isLogin reads
        // it back.
        MessageNotifyTool.setIsLogin(isLogin);
    }

    @Override
    public Boolean isLogin() {
        return MessageNotifyTool.getIsLogin();
    }

    /**
     * 登录
     */
    public void doLogin(final OnLoginListener onLoginListener) {
        super.checkLogin();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", MessageNotifyTool.getLoginMobile());
        params.put("password", MessageNotifyTool.getLoginPwd());
        // Username and password are read back from MessageNotifyTool; the push client id is sent
        // as ClientID.
        params.put("ClientID", PushManager.getInstance().getClientid(sAppContext));
        HttpUtil.post(params, CUrl.login, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain coreDomain, String json) {
                // A non-null CoreDomain on the error path counts as a rejected login: the flag,
                // stored credentials, uid and account are all cleared before error() is called.
                if (coreDomain != null) {
                    MessageNotifyTool.setIsLogin(false);
                    MessageNotifyTool.setLoginMobile("");
                    MessageNotifyTool.setLoginPwd("");
                    MessageNotifyTool.setUid("");
                    account = "";
                    if (onLoginListener != null) {
                        onLoginListener.error();
                    }
                } else {
                    // With no CoreDomain, the outcome is decided by the cookie store: any cookie
                    // stored for the logout URL counts as logged in, and none counts as a failed
                    // login.
                    try {
                        List<HttpCookie> cookies = preferencesCookieStore.get(new URI(getLoginOutUrl()));
                        if (cookies.size() > 0) {
                            MessageNotifyTool.setIsLogin(true);
                            if (onLoginListener != null) {
                                onLoginListener.success();
                            }
                        } else {
                            MessageNotifyTool.setIsLogin(false);
                            MessageNotifyTool.setLoginMobile("");
                            MessageNotifyTool.setLoginPwd("");
                            MessageNotifyTool.setUid("");
                            if (onLoginListener != null) {
                                onLoginListener.error();
                            }
                        }
                    } catch (URISyntaxException e) {
                        // On a malformed logout URL only the stack trace is printed and neither
                        // listener callback runs.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String json) {
                try {
                    MessageNotifyTool.setIsLogin(true);
                    // Concatenating with "" stores the extra value as a string, so a null extra
                    // becomes "null".
                    account = coreDomain.getExtral() + "";
                    if (onLoginListener != null) {
                        onLoginListener.success();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断是否是管理员
     *
     * @return true：是管理员， false：不是管理员
     */
    public boolean getIsSystem() {
        // Returns false when no user detail is saved, otherwise the stored system flag.
        UserdetailJson userdetailJson = CAppContext.getsUserdetailJson();
        if (userdetailJson == null) {
            return false;
        } else {
            return userdetailJson.system;
        }
    }

    public boolean getIsPartyMember() {
        // Same lookup as getIsSystem, reading partyMember.
        UserdetailJson userdetailJson = CAppContext.getsUserdetailJson();
        if (userdetailJson == null) {
            return false;
        } else {
            return userdetailJson.partyMember;
        }
    }
}
