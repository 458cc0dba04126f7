/*
 * Full-screen splash screen that starts a login through CAppContext. When that login reports
 * either success or error, it waits two seconds, opens MainActivity and finishes itself. The
 * activity is its own Runnable, posted to handler, and onDestroy removes it so a splash closed
 * early does not open the main screen. It also registers with and deregisters from the
 * application's activity list, and reads the app's version name at start.
 */
package com.zenvalin.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CAppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import core.AppContext;
import core.util.MyLogger;

public class WelcomeActivity extends Activity implements Runnable {
    private static final String TAG = "WelcomeActivity";
    public static final int VERSION = 1;
    private DisplayImageOptions options;
    private ImageView logo;
    private boolean flag=true;
    private String imageUrl;
    private String clientVersion;
    /**
     * Created during construction on the main thread, so the posted run executes on the UI thread.
     */
    private Handler handler = new Handler();
    Runnable run = new Runnable() {
        @Override
        public void run() {
            gotoHome();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_activity);
        AppContext appContext = (AppContext) getApplication();
        appContext.addActivity(this);


        try {
            // If the package lookup fails, clientVersion stays null and the error is only logged.
            clientVersion = getClientVersion();
        } catch (PackageManager.NameNotFoundException e) {
            MyLogger.e(TAG, e.getMessage());
        }
        logo = (ImageView) findViewById(R.id.logo);
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(100)).build();

        // Both outcomes schedule the same delayed step, so the app moves on even when login fails.
        // The isFinishing check skips scheduling when the splash is already closing.
        CAppContext.getInstance().doLogin(new CAppContext.OnLoginListener(){

            @Override
            public void success() {
                if (!isFinishing())
                    handler.postDelayed(WelcomeActivity.this, 2000);
            }

            @Override
            public void error() {
                if (!isFinishing())
                    handler.postDelayed(WelcomeActivity.this, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a still-pending delayed run so no MainActivity starts after the splash is gone.
        handler.removeCallbacks(this);
        ((AppContext) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    private void gotoHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * A failure in gotoHome is printed and retried once; if the second attempt throws, the
     * exception propagates.
     */
    @Override
    public void run() {
        try {
            gotoHome();
        } catch (Exception e) {
            e.printStackTrace();
            gotoHome();
        }
    }

    /**
     * <p>获取当前版本号</p>
     *
     * @return 当前的版本号
     * @throws PackageManager.NameNotFoundException
     */
    private String getClientVersion() throws PackageManager.NameNotFoundException {
        // 首先获取包管理者对象
        PackageManager packageManager = getPackageManager();
        // 通过包名来获取完整的包信息
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // 返回清单文件中的版本名
        return packageInfo.versionName;
    }
}
