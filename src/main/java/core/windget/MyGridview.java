/*
 * GridView that measures itself tall enough to show every adapter item, for use where the grid
 * must not scroll by itself. After the normal measurement it rebuilds each item view, measures it,
 * and sums the tallest child of each row into the final height.
 */
package core.windget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import core.util.MyLogger;

public class MyGridview extends GridView {
	private String tag="MyGridview";
	public MyGridview(Context context) {
		super(context);
	}

	public MyGridview(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	@Override
	public void requestLayout() {
		super.requestLayout();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int pw = getMeasuredWidth();

		// With no adapter or no items, the standard measurement is kept.
		if(getAdapter() != null && getAdapter().getCount() > 0) {
			int h = 0;
			int numColumns = getNumColumns();
			int childs = getAdapter().getCount();
			// Example: 7 items in 3 columns gives ceil(7 / 3) = 3 rows.
			int rowCounts = (int) Math.ceil( (0.0+getAdapter().getCount()) / (numColumns) );
			for (int i = 0; i < rowCounts; i++) {
				int tmpHeight = 0;
				for (int j = 0; j < numColumns; j++) {
					// Skips the empty cells of a short last row.
					if(i*numColumns+j > childs-1)
						continue;
					// A fresh view is built for every item on every measure pass, since no
					// convertView is passed.
					View childView = getAdapter().getView(i*numColumns+j, null, null);
					MyLogger.d("childView", ""+(i*numColumns+j));
					// Each child is measured at the grid's full width rather than one column's
					// width.
					int widthSpec = MeasureSpec.makeMeasureSpec(pw,
							MeasureSpec.EXACTLY);
					ViewGroup.LayoutParams lp = childView.getLayoutParams();
					if(lp==null) {
						new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT);
					}
					// An UNSPECIFIED height lets each child report its natural height.
					int heightSpec = MeasureSpec.makeMeasureSpec(0,
							MeasureSpec.UNSPECIFIED);
					
					childView.measure(widthSpec, heightSpec);
					if(childView.getMeasuredHeight()>tmpHeight)
						tmpHeight = childView.getMeasuredHeight();
					MyLogger.d("childView.getMeasuredHeight()", ""+childView.getMeasuredHeight());
				}
				h+=tmpHeight;
			}
			setMeasuredDimension(pw, h);
		}

	}

}
