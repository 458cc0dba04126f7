// Stand-in for the loadview library's OnLoadingAndRetryListener: callbacks of LoadViewHelper.
// Every method has an empty default, so "new OnLoadingAndRetryListener() {}" is a valid listener.
package com.loadview;

public interface OnLoadingAndRetryListener {
    /** Called when the "点击重试" text of the retry view is clicked. */
    default void onRetry() {
    }
}
