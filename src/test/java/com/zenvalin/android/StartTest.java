/*
 * Runs WelcomeActivity under Robolectric with a stored phone and password. It waits until the
 * silent sign-in sets the login flag, then checks that the screen started MainActivity and is
 * finishing.
 */
package com.zenvalin.android;

import android.content.Intent;

import com.zenvalin.android.tools.MessageNotifyTool;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // On first use, server() starts the stub server and sets zenvalin.url before the app reads
        // it. Reset runs before every test.
        TestSupport.server().reset();
    }

    @Test
    public void welcomeSignsInSilentlyThenOpensMain() {
        MessageNotifyTool.setLoginMobile("13800000001");
        MessageNotifyTool.setLoginPwd("123456");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Sign-in replies arrive on background threads, so the main looper is idled until the
        // login flag is set. The wait fails after 10 seconds.
        TestSupport.idleUntil(() -> MessageNotifyTool.getIsLogin());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }
}
