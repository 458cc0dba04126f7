/*
 * ViewPager that only turns off its fading edge by setting its length to zero when inflated.
 */
package core.windget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;

import java.lang.reflect.Field;

public class CustomViewPage extends ViewPager {
    @SuppressWarnings("unused")
    private static final String TAG = "CustomScrollView";
    @SuppressWarnings("unused")
    private GestureDetector mGestureDetector;
    protected Field scrollView_mScroller;

    public CustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }
}
