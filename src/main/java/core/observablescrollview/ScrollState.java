package core.observablescrollview;

/**
 * ENUM representing the user's previous scrolling state with a ScrollView.
 * <p/>
 * Indicates whether the user was scrolling up, scrolling down, or had the ScrollView at a standstill.
 */
public enum ScrollState {
    /**
     * STOP means no scroll direction was recorded; UP and DOWN name the direction of the last
     * scroll.
     */
    STOP, UP, DOWN
}
