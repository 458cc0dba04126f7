/*
 * Package-private contract to start, stop, draw on a canvas, and stop progressively while
 * notifying an end listener.
 */
package core.progressbar;

import android.graphics.Canvas;
import android.graphics.Paint;

interface PBDelegate {

	public void start();

	public void stop();

	public void draw(Canvas canvas, Paint paint);

	public void progressiveStop(CircularProgressDrawable.OnEndListener listener);

}
