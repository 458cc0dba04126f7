/*
 * Indeterminate ProgressBar: the XML constructor switches indeterminate mode on, so it spins
 * without any progress values.
 */
package core.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 转圈的加载进度条.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
