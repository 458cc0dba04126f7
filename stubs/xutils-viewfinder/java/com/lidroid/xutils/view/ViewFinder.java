// Stand-in for xUtils 2's ViewFinder: finds views by id inside a View or an Activity, optionally
// inside a parent view found first by its own id.
package com.lidroid.xutils.view;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    private final View view;
    private final Activity activity;

    public ViewFinder(View view) {
        this.view = view;
        this.activity = null;
    }

    public ViewFinder(Activity activity) {
        this.view = null;
        this.activity = activity;
    }

    public View findViewById(int id) {
        return view != null ? view.findViewById(id) : activity.findViewById(id);
    }

    /** When parentId > 0 the parent is found first and the child is looked up inside it only. */
    public View findViewById(int id, int parentId) {
        if (parentId > 0) {
            View parent = findViewById(parentId);
            return parent == null ? null : parent.findViewById(id);
        }
        return findViewById(id);
    }
}
