/*
 * Wraps one row view in a horizontal scroller whose inflated layout holds a delete menu beside a
 * content area as wide as the screen, so dragging sideways reveals or hides the menu. The
 * constructor inflates that layout and keeps both containers. attatchView puts the caller's row
 * into the content container and stores the callback. The first measure fixes the two widths, and
 * a changed layout sets the starting scroll. Releasing a drag, openMenu, closeMenu and toggle each
 * snap the scroll and report the new isOpen state through the callback. Touches are stolen from
 * the row only for mostly horizontal moves, as judged by the gesture detector.
 */
package core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zxg.common.R;

import java.lang.reflect.Field;

public class SlidingDeleteMenu extends HorizontalScrollView {
    private Context context;
    private ViewGroup menu;
    private ViewGroup content;

    /**
     * Both widths are raw pixels, not dp; mHalfMenuWidth is the release threshold used in
     * onTouchEvent.
     */
    private int mMenuWidth = 150;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mHalfMenuWidth = 50;

    /**
     * False until the first layout with changed set; while it is false, onMeasure reapplies the
     * fixed widths.
     */
    private boolean once;
    /**
     * Kept separately from the scroll position; openMenu and closeMenu read it to skip repeat
     * calls, and toggle reads it to pick a direction.
     */
    private boolean isOpen;
    private OnslideCallBack listner;

    private float xDistance, yDistance, xLast, yLast;
    private LinearLayout wrapper;
    private GestureDetector mGestureDetector;

    public interface OnslideCallBack {
        /**
         * 滑动状态的回调接口，打开或关闭
         *
         * @param v      传递当前整个ItemView.
         * @param isOpen 菜单的状态:True为打开，False为关闭.
         */
        void CallBack(SlidingDeleteMenu v, Boolean isOpen);
    }

    public SlidingDeleteMenu(Context context) {
        this(context, null);
    }

    /**
     * 得到当前手机的状态栏高度
     *
     * @param context
     * @return
     */
    public int getStatusBarHeight(Context context) {
        // Looks up the platform's internal status bar dimension id by reflection. Any failure in
        // the class lookup, field read or parse is printed and the method returns 0, so
        // mScreenHeight then equals the full display height.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public SlidingDeleteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // List-row params with full width and content height, so this view can be returned
        // directly as an adapter item.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        //减去状态栏高度
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(context);
        //侧滑的布局
        wrapper = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.slide_menu_delete, null);
        menu = (ViewGroup) wrapper.findViewById(R.id.sliding_del);
        content = (ViewGroup) wrapper.findViewById(R.id.sliding_content);
        // The wrapper becomes the scroller's single child, since a HorizontalScrollView hosts only
        // one.
        addView(wrapper);
        setHorizontalScrollBarEnabled(false);//屏蔽滑动时的侧滑进度条
        // Fed only from onInterceptTouchEvent, where it decides whether a move is horizontal
        // enough to take over.
        mGestureDetector = new GestureDetector(new HScrollDetector());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The widths are written onto the existing layout params before super measures, so this
        // same pass already uses them.
        if (!once) {
            //只会在第一次测量我们的宽或者高
            menu.getLayoutParams().width = mMenuWidth;
            content.getLayoutParams().width = mScreenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Use this instead of the constructor when a callback is needed: the returned view already
     * holds content in its content container and has listner set.
     */
    public static SlidingDeleteMenu attatchView(Context context, View content, OnslideCallBack listner) {
        SlidingDeleteMenu sliding = new SlidingDeleteMenu(context);
        sliding.getContent().addView(content, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        sliding.getContent().requestLayout();
        sliding.listner = listner;
        return sliding;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            //将菜单隐藏
            this.scrollTo(-mMenuWidth, 0);
            once = true;
        }
    }

    //执行滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            //手指抬起事件
            case MotionEvent.ACTION_UP:
                // Example with mHalfMenuWidth 50 and mMenuWidth 150: releasing at scrollX 80 snaps
                // to 150 and reports closed, while releasing at 30 snaps to 0 and reports open.
                int scrollX = getScrollX();
                //隐藏在左边的宽度
                if (scrollX > mHalfMenuWidth) {
                    this.smoothScrollTo(mMenuWidth, 0);
                    isOpen = false;
                    if (listner != null)//当滑动关闭时，回调
                        listner.CallBack(this, isOpen);
                } else {
                    //显示出来
                    this.smoothScrollTo(0, 0);
                    isOpen = true;
                    if (listner != null)//当滑动打开时，回调
                        listner.CallBack(this, isOpen);
                }
                // The release is consumed here, so super never sees ACTION_UP and its own fling
                // handling does not run.
                return true;
        }
        // Down and move events go to the normal scroller handling, which makes the row follow the
        // finger.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector sees only the events the scroller itself wants
        // to intercept, and interception needs both of them to agree.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    //切换菜单状态
    public void openMenu() {
        // Already open: no scroll and no callback.
        if (isOpen)
            return;
        this.smoothScrollTo(-mMenuWidth, 0);
        isOpen = true;
        if (listner != null)//当滑动时，回调
            listner.CallBack(this, isOpen);
    }

    public void closeMenu() {
        // Closing an already closed menu does nothing and fires no callback.
        if (isOpen) {
            this.smoothScrollTo(0, 0);
            isOpen = false;
            if (listner != null)//当滑动时，回调
                listner.CallBack(this, isOpen);
        }
    }

    /**
     * Flips by the stored flag, so the result depends on isOpen matching what is on screen.
     */
    public void toggle() {
        if (isOpen)
            closeMenu();
        else
            openMenu();
    }

    public ViewGroup getContent() {
        return content;
    }

    class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Example: distanceX -12 and distanceY 5 give 12 > 5, so the move counts as horizontal; a
         * tie counts as vertical.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      /*
      X轴方向的距离大于Y轴方向的距离时，
      即横向滑动大于纵向滑动时,拦截触摸事件，不往item布局传递该事件
      */
            return Math.abs(distanceX) > Math.abs(distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

    }

    /**
     * 判断点击的点是否落在目标区域内
     *
     * @return
     */
    public boolean touchScrollLayout(MotionEvent event) {
        //menu区域
        Rect bounds = new Rect();
        // Fills bounds with the menu's visible area in global coordinates, then tests the event's
        // x and y, truncated to int, against it.
        menu.getGlobalVisibleRect(bounds);
        return bounds.contains((int) event.getX(), (int) event.getY());
    }

}
