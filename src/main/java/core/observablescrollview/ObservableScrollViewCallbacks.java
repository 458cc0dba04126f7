package core.observablescrollview;

/**
 * Callback interface for receiving scroll state change events from a {@link Scrollable} view.
 */
public interface ObservableScrollViewCallbacks {

    /**
     * Called when the {@link Scrollable} view is scrolled.
     *
     * @param scrollY           Current vertical scroll origin.
     * @param firstScroll       True if this is the first scroll event since the most recent {@link android.view.MotionEvent#ACTION_DOWN}.
     * @param dragging          True if the scroll was triggered by dragging (by user-interaction). False if the scroll was triggered by a fling
     *                          or a re-layout.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when the down motion event is passed to the ScrollView.
     */
    void onDownMotionEvent();

    /**
     * Called when an up/cancel motion event is dispatched to the ScrollView to notify the end of
     * dragging. Note that every down motion event may not be accompanied by an
     * up/cancel motion event.
     *
     * This callback can be used to implement the functionality to snap the ScrollView's scroll
     * position to certain points, switching the visibility of a sticky header bar, and so on.
     *
     * @param scrollState Indicates the direction of the last scroll, or STOP if there was none.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);

}
