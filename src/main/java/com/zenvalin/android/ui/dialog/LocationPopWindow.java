/*
 * Transparent, non-focusable popup around a caller-supplied view and size that stays open on
 * outside touches.
 */
package com.zenvalin.android.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class LocationPopWindow extends PopupWindow {
    public LocationPopWindow(View contentView, int width, int height) {
        setContentView(contentView);
        setOutsideTouchable(true);
        setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setWidth(width);
        setHeight(height);
        // Outside touches are consumed; any other touch re-applies the popup settings with
        // update() and passes on.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    setFocusable(false);
                    return true;
                }
                setFocusable(false);
                update();
                return false;
            }
        });
    }
}
