package core.observablescrollview;

import android.view.ViewGroup;

/**
 * Interface representing the public contract of a scrollable view.
 */
public interface Scrollable {

    /**
     * Returns the current vertical scroll offset of the ScrollView.
     */
    int getCurrentScrollY();

    /**
     * Programmatically scroll the ScrollView to the specified offset.
     *
     * @param scrollY to scroll to.
     */
    void scrollVerticallyTo(int scrollY);

    /**
     * Sets the view group that is allowed to intercept this view's touch events.
     */
    void setTouchInterceptionViewGroup(ViewGroup viewGroup);

    /**
     * Registers the one listener that receives scroll and motion callbacks.
     */
    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

}
