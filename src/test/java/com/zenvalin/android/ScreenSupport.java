package com.zenvalin.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Finding, reading and following screens the way a user would: by text, rows, and the activity started last. */
public final class ScreenSupport {
    private ScreenSupport() {
    }

    /** Builds the activity the given one started last, as the system would. */
    public static Activity start(Activity from) {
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
    public static RecyclerView shownList(Activity activity) {
        TestSupport.idleUntil(() -> activity.findViewById(R.id.listView) != null
                && row((RecyclerView) activity.findViewById(R.id.listView), 0) != null);
        return (RecyclerView) activity.findViewById(R.id.listView);
    }

    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static String text(View root, int id) {
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Map<String, Object> last(List<Map<String, Object>> rows) {
        return rows.get(rows.size() - 1);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the text shown under root as a user would: the clickable view around it, or its cell of a grid or list. */
    public static void tap(View root, String shown) {
        View view = find(root, shown);
        if (view == null) throw new AssertionError("not shown: " + shown);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> grid = (AdapterView<?>) view.getParent();
            int position = grid.getPositionForView(view);
            grid.performItemClick(view, position, grid.getItemIdAtPosition(position));
        }
    }
}
