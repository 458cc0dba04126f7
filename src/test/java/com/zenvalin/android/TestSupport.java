package com.zenvalin.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zenvalin.android.tools.MessageNotifyTool;
import com.zenvalin.android.ui.CAppContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in back end once per JVM (before CUrl is read) and waits for replies on the main looper.
 * Each test that takes the server starts screens as a phone does: an intent the manifest can't resolve throws.
 */
public final class TestSupport {
    /**
     * Shared by every test in the JVM and started once.
     */
    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("zenvalin.url", server.baseUrl());
        }
        // This runs on every call, not only the first, because Robolectric builds a new
        // application, and so a new package manager, for each test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The system's share chooser, which a phone has and Robolectric's package manager lacks.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(chooser);
        packages.addIntentFilterForActivity(chooser, filter);
        return server;
    }

    /** Idles the main looper until the condition holds (replies arrive on background threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is 10 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        try {
            // A timeout's AssertionError is an Error, not an Exception, so it passes the catch
            // unchanged; exceptions from the condition or the sleep are wrapped in an
            // AssertionError.
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                looper.idle();
                // Sleeping gives the reply threads time to run; idling alone would spin without
                // waiting for them.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs the tasks posted by the reply that made the condition true.
        looper.idle();
    }

    /** Signs in as the app does on start: stored phone and password, then the silent re-login. */
    public static void signIn(String phone, String password) {
        MessageNotifyTool.setLoginMobile(phone);
        MessageNotifyTool.setLoginPwd(password);
        // An array so the listener can set it. Success and error both end the wait, and the
        // outcome is not checked.
        final boolean[] done = {false};
        CAppContext.getInstance().doLogin(new CAppContext.OnLoginListener() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void error() {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
    }
}
