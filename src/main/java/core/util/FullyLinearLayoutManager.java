/*
 * LinearLayoutManager that turns on auto-measure in its constructor, so the RecyclerView can size
 * itself from its laid-out children.
 */
package core.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动视图里时按内容全部高度测量的 LinearLayoutManager.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
