package cn.bingoogolapple.refreshlayout;

/**
 * Listener for changes in scroll direction, one boolean per change.
 */
public interface ObservableScrollCallbacks {
    /**
     * Called when the scroll direction changes.
     *
     * @param scrollUp true if scrolling up, otherwise scrolling down.
     */
    void onScrollDirectionChanged(boolean scrollUp);
}
