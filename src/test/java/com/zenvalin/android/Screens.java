package com.zenvalin.android;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads and touches what a screen shows: its texts, a view by its text, a tap on a list row. */
final class Screens {
    private Screens() {
    }

    /** Starts the screen an orphan's own toActivity opens (nothing in the app starts it), from a bare host. */
    static <T extends Activity> T open(Class<T> screen, java.util.function.Consumer<Activity> toActivity) {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        toActivity.accept(host);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lays the window out at phone size, so lists bind their rows, then gives every text shown. */
    static List<String> texts(View root) {
        layout(root);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first shown view whose text is exactly this. */
    static View withText(View root, String text) {
        layout(root);
        return find(root, text);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The list row (a RecyclerView's child) holding this view. */
    static View row(View inner) {
        View v = inner;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Pulls a list up for its next page and waits for it; false when the screen declines (no more pages). */
    static boolean loadMore(View refreshLayout) {
        cn.bingoogolapple.refreshlayout.BGARefreshLayout l = (cn.bingoogolapple.refreshlayout.BGARefreshLayout) refreshLayout;
        l.beginLoadingMore();
        boolean asked = l.isLoadingMore();
        TestSupport.idleUntil(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return !l.isLoadingMore();
        });
        return asked;
    }

    /** Posts to the back end as the signed-in app does (e.g. a study or a collect made elsewhere in the app). */
    static void post(String url, String... kv) {
        java.util.Map<String, String> p = new java.util.HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        boolean[] done = {false};
        core.util.HttpUtil.post(p, url, new core.parser.BaseParser<String>() {
            @Override
            public void pareserAll(core.po.CoreDomain d, String s) {
                done[0] = true;
            }
        });
        TestSupport.idleUntil(() -> done[0]);
    }

    /** A finger tap on the row of a list (RecyclerView rows listen to touches, not clicks). */
    static void tapRow(ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
