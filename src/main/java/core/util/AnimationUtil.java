package core.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtil {

    /**
     * Push out to the left
     *
     * @param view     current view
     * @param listeber optional animation listener
     * @param time     duration in milliseconds
     */
    public static void leftOut(View view, Animation.AnimationListener listeber, int time) {
        // The view moves by its own full width to the left and stays there afterwards because
        // fill-after is on.
        Animation animation = new MyTranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(time);
        animation.setFillAfter(true);
        if (listeber != null) {
            animation.setAnimationListener(listeber);
        }
        view.startAnimation(animation);
    }

    /**
     * Push in from the right
     *
     * @param view     current view
     * @param listeber optional animation listener
     * @param time     duration in milliseconds
     */
    public static void rightIn(View view, Animation.AnimationListener listeber, int time) {
        // The view starts one full width to the right of its place and ends in its normal
        // position.
        Animation animation = new MyTranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(time);
        animation.setFillAfter(true);
        if (listeber != null) {
            animation.setAnimationListener(listeber);
        }
        view.startAnimation(animation);
    }

    /**
     * Slide in
     *
     * @param view     current view
     * @param listeber optional animation listener
     * @param time     duration in milliseconds
     */
    public static void topIn(View view, Animation.AnimationListener listeber, int time) {
        // The parent grows from 0 to the measured height while the view slides down, so the view
        // must already be measured or its height is 0.
        MyTranslateAnimation animation = new MyTranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setView(view, 0, view.getMeasuredHeight());
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(time);
        animation.setFillAfter(true);
        if (listeber != null) {
            animation.setAnimationListener(listeber);
        }
        view.startAnimation(animation);
    }

    /**
     * slide out
     *
     * @param view     current view
     * @param listeber optional animation listener
     * @param time     duration in milliseconds
     */
    public static void topOut(View view, Animation.AnimationListener listeber, int time) {
        // The parent shrinks from the measured height to 0 while the view slides up by its own
        // height.
        MyTranslateAnimation animation = new MyTranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setView(view, view.getMeasuredHeight(), 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(time);
        animation.setFillAfter(true);
        if (listeber != null) {
            animation.setAnimationListener(listeber);
        }
        view.startAnimation(animation);
    }

}
