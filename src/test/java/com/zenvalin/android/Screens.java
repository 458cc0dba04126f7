package com.zenvalin.android;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Finds, reads and follows screens the way a user would: their texts, a view by its text, a tap on it or on a
 * list row, and the activity started last.
 */
final class Screens {
    private Screens() {
    }

    /** Starts the screen an orphan's own toActivity opens (nothing in the app starts it), from a bare host. */
    static <T extends Activity> T open(Class<T> screen, java.util.function.Consumer<Activity> toActivity) {
        // A bare activity is the host only so that toActivity has a context; the intent it starts
        // is captured from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        toActivity.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails early if toActivity starts a different screen than the one asked for.
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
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
        // Exactly 480 wide and up to 4000 tall, so a RecyclerView binds many rows. Without a
        // layout it binds none, and their texts would be missed.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
    }

    private static void collect(View v, List<String> out) {
        // Views that are not VISIBLE are skipped with their whole subtree. Rows lying below the
        // visible area still count.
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

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares with any CharSequence, including spanned text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Builds the activity the given one started last, as the system would. */
    static Activity start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity's list once its first rows are shown (the loading view stands in its place until then). */
    static RecyclerView shownList(Activity activity) {
        // The list view is absent while the loading view stands in its place, so both null checks
        // are needed.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.listView) != null
                && row((RecyclerView) activity.findViewById(R.id.listView), 0) != null);
        return (RecyclerView) activity.findViewById(R.id.listView);
    }

    static View row(RecyclerView list, int position) {
        // Null when that position is not laid out or bound.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View root, int id) {
        // A null row gives null, so an assertion compares it and fails instead of throwing here.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    static Map<String, Object> last(List<Map<String, Object>> rows) {
        return rows.get(rows.size() - 1);
    }

    /** Taps the text shown under root as a user would: the clickable view around it, or its cell of a grid or list. */
    static void tap(View root, String shown) {
        View view = find(root, shown);
        if (view == null) throw new AssertionError("not shown: " + shown);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> grid = (AdapterView<?>) view.getParent();
            int position = grid.getPositionForView(view);
            // Passes the adapter's real item id, for listeners that read the id rather than the
            // position.
            grid.performItemClick(view, position, grid.getItemIdAtPosition(position));
        }
    }

    /** The list row (a RecyclerView's child) holding this view. */
    static View row(View inner) {
        View v = inner;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Pulls a list up for its next page and waits for it; false when the screen declines (no more pages). */
    static boolean loadMore(View refreshLayout) {
        cn.bingoogolapple.refreshlayout.BGARefreshLayout l = (cn.bingoogolapple.refreshlayout.BGARefreshLayout) refreshLayout;
        l.beginLoadingMore();
        // Read right after asking: if the screen's delegate declines, loading never starts and
        // this is false.
        boolean asked = l.isLoadingMore();
        TestSupport.idleUntil(() -> {
            // Each poll advances the main looper 100 ms, so posted replies and delayed ends of
            // loading run.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return !l.isLoadingMore();
        });
        return asked;
    }

    /** Posts to the back end as the signed-in app does (e.g. a study or a collect made elsewhere in the app). */
    static void post(String url, String... kv) {
        java.util.Map<String, String> p = new java.util.HashMap<>();
        // Arguments are key, value pairs; a repeated key keeps its last value, and an odd count
        // throws.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        boolean[] done = {false};
        core.util.HttpUtil.post(p, url, new core.parser.BaseParser<String>() {
            @Override
            public void pareserAll(core.po.CoreDomain d, String s) {
                // Any parsed reply ends the wait, whether or not the back end accepted the post.
                done[0] = true;
            }
        });
        TestSupport.idleUntil(() -> done[0]);
    }

    /** A finger tap on the row of a list (RecyclerView rows listen to touches, not clicks). */
    static void tapRow(ViewGroup list, View row) {
        // The row's centre in the list's coordinates, since getLeft and getTop are relative to the
        // parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same down time, with the up 50 ms later: short enough to count as a tap, not a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
