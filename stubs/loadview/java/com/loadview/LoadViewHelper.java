// Stand-in for the loadview library's LoadViewHelper. It swaps the given content view, in its
// parent, for a view built in code (a TextView with the message; the retry view adds a clickable
// "点击重试" TextView that calls the listener's onRetry), and restore() puts the content view back.
package com.loadview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadViewHelper {
    private static final String RETRY_TEXT = "点击重试";

    private final View contentView;
    private final OnLoadingAndRetryListener listener;
    private View current;

    public LoadViewHelper(View contentView, OnLoadingAndRetryListener listener) {
        this.contentView = contentView;
        this.listener = listener;
        this.current = contentView;
    }

    public void showLoading(String message) {
        show(build(message, null));
    }

    public void showEmpty(String message) {
        show(build(message, null));
    }

    /** retryText may be null, which shows "点击重试". */
    public void showRetry(String message, String retryText) {
        show(build(message, retryText == null ? RETRY_TEXT : retryText));
    }

    public void restore() {
        show(contentView);
    }

    private View build(String message, String retryText) {
        Context context = contentView.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(message == null ? "" : message);
        layout.addView(text);
        if (retryText != null) {
            TextView retry = new TextView(context);
            retry.setGravity(Gravity.CENTER);
            retry.setText(retryText);
            retry.setClickable(true);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
            layout.addView(retry);
        }
        return layout;
    }

    private void show(View next) {
        if (next == current) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null) {
            // Nothing to swap in yet (the content view is not attached); keep showing what is there.
            return;
        }
        int index = parent.indexOfChild(current);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        parent.removeViewAt(index);
        if (next.getParent() != null) {
            ((ViewGroup) next.getParent()).removeView(next);
        }
        if (params != null) {
            parent.addView(next, index, params);
        } else {
            parent.addView(next, index);
        }
        current = next;
    }
}
