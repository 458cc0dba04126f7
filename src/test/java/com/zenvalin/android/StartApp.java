package com.zenvalin.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalin.android.tools.MessageNotifyTool;
import com.zenvalin.android.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in back end, then the app under Robolectric, its host here.
 * Without an argument it launches WelcomeActivity as a user whose login is stored, follows it to
 * MainActivity and its tabs; with -Dstart.target it starts that activity (with key=value extras) or
 * deep link instead. Each screen reached is printed with its texts and saved as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shots;

    @Test
    public void start() throws Exception {
        // Started before the app, so the first requests find the back end running.
        TestSupport.server();
        String target = System.getProperty("zenvalin.start", "").trim();
        if (!target.isEmpty()) {
            // A screen started directly runs as the user whose login is stored, signed in as WelcomeActivity does.
            TestSupport.signIn("13800000001", "123456");
        }
        Intent intent;
        if (target.isEmpty()) {
            // With no target, the login is only stored, and WelcomeActivity signs in with it
            // itself.
            MessageNotifyTool.setLoginMobile("13800000001");
            MessageNotifyTool.setLoginPwd("123456");
            intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        } else if (target.split("\\s+")[0].contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.getComponentName());
        } else {
            String[] parts = target.split("\\s+");
            intent = new Intent();
            // A name without a dot is taken from the ui.activity package; a dotted name is used as
            // the full class name.
            intent.setClassName(RuntimeEnvironment.getApplication(), parts[0].contains(".") ? parts[0]
                    : "com.zenvalin.android.ui.activity." + parts[0]);
            for (int i = 1; i < parts.length; i++) {
                // The limit of 2 lets a value contain '='. A token without '=' throws.
                String[] kv = parts[i].split("=", 2);
                intent.putExtra(kv[0], kv[1]);
            }
        }
        // Started as `am start` would: resolved against the manifest, so an undeclared screen throws.
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Screens are built one after another, each from the one intent the previous screen
        // started last, until one starts nothing.
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            show(activity);
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
            if (pager != null && activity.getClass().getSimpleName().equals("MainActivity")) {
                // Me first: the party tab opens only for a member, read from the profile Me caches.
                for (int i = pager.getAdapter().getCount() - 1; i > 0; i--) {
                    pager.setCurrentItem(i, false);
                    settle();
                    show(activity);
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets replies from the back end arrive and timers of up to three seconds run. */
    private void settle() throws InterruptedException {
        // 30 rounds of 100 ms of looper time make the three seconds of timers. The real 50 ms
        // sleeps let replies from background threads arrive.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        shots++;
        File png = new File("target/screen-" + shots + ".png");
        // createBitmap throws on a zero size, which a window that is not laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== " + activity.getClass().getSimpleName() + " (" + png + ")");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Only texts actually on screen count: every ancestor shown and a non-empty visible rect.
        // Screens.texts, by contrast, also counts rows below the visible area.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so each text prints on one line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first, the root included: the first match wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
