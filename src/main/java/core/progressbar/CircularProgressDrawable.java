/*
 * Declares only the OnEndListener callback, which receives the drawable itself.
 */
package core.progressbar;

/**
 * 转圈进度的绘制；停止动画结束时回调 OnEndListener.
 */
public class CircularProgressDrawable {

    public interface OnEndListener {
        void onEnd(CircularProgressDrawable drawable);
    }
}
