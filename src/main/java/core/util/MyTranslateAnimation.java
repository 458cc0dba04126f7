/*
 * Extends a translate animation so that, once setView is called, each frame also sets the height
 * of the view's parent, moving linearly from a start height to an end height. Without setView the
 * parent stays null and only the translation runs.
 */
package core.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class MyTranslateAnimation extends TranslateAnimation {
    private View view;
    private int startHeight;
    private int deltaHeight;
    private View parent;

    public MyTranslateAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);

    }

    public MyTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);

    }

    /**
     * The parent is read at this point, so the view must already be attached; if it has no parent,
     * no resizing happens.
     */
    public void setView(View _view, int _startHeight, int _endHeight) {
        view = _view;
        parent = (View) view.getParent();
        startHeight = _startHeight;
        MyLogger.d("startHeight", startHeight + ";" + _endHeight + parent +
                ";" + view);
        deltaHeight = _endHeight - _startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        MyLogger.d("applyTransformation", interpolatedTime + "");
        super.applyTransformation(interpolatedTime, t);

        // resize the parent along with the animation
        if ((parent != null) && (interpolatedTime < 1)
                && (view.getVisibility() != View.GONE)) {
            ViewGroup.LayoutParams parm = parent.getLayoutParams();
            // Example: a start of 0, an end of 200 and an interpolatedTime of 0.25 give h = 50.
            // The final frame at time 1 is skipped, so the last height set comes from the frame
            // before it, and heights of 0 or less are never applied.
            int h = (int) (startHeight + deltaHeight * interpolatedTime);
            if (h > 0) {
                parm.height = h;
                MyLogger.d("parm.height",
                        (int) (startHeight + deltaHeight * interpolatedTime) + "");
                parent.requestLayout();

            }
        }

    }

}
