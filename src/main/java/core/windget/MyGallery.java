/*
 * Gallery that moves at most one item per fling by turning the fling into a single DPAD left or
 * right key press. It also claims touch events once a drag has moved more horizontally than
 * vertically. onInterceptTouchEvent records the down position and running distances that onFling
 * and onScroll then read, so all three share state within one gesture.
 */
package core.windget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery is not pretty..
 *
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	private boolean mIntercept=false;//是否拦截
	private int mLastAct;//前一个状态
	private float mDX;//当前滑动没有拦截的X方向的距离
	private float mDY;//当前滑动没有拦截的Y方向的距离
	private float mLX;
	private float mLY;
	
	@SuppressWarnings("unused")
	private String tag="MyGallery";

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attr) {
		super(context, attr);
	}



	private float mLastOnDownpos=0;
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The finger ending right of the down point means the content is dragged toward the
		// previous item, so DPAD left is sent.
		if(isScrollingLeft(mLastOnDownpos, e2)) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}
	private boolean isScrollingLeft(final float downX,
			final MotionEvent event) {
		return event.getX() > downX;
	}
	
	private float distanse=0;//滑动的偏移量
	@Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
    	switch (ev.getAction()) {
		// Runs on each new gesture so distances from the previous drag do not carry over.
		case MotionEvent.ACTION_DOWN://每次按下后需要初始化变量
			distanse=0;
			mDY=0;
			mDX=0;
			mLX=ev.getX();
			mLY=ev.getY();
			mLastOnDownpos=ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
	          float X=ev.getX();  
	          float Y=ev.getY();  
	          // mDX and mDY sum the absolute step sizes, while distanse keeps the signed net
	          // horizontal movement.
	          mDX+=Math.abs(X-mLX);  
	          mDY+=Math.abs(Y-mLY);  
	          distanse+=X-mLX;
	          mLX=X;  
	          mLY=Y;  
	            
	          //如果不进行判断的话,会一次接着一次的拦截,fling，事件会被过滤  
	          //只有向右或者向左超过一定的角度才进行拦截，进行横向滑动  
	          //也就是说，一定的角度使用Gallery的滑动事件  
	          if(mIntercept&&mLastAct==MotionEvent.ACTION_MOVE)  
	              return true;  
	  
	          // Example: moves totalling 30px across and 10px down intercept the gesture for
	          // horizontal sliding.
	          if(mDX>mDY){  
	              this.mIntercept=true;  
	              mLastAct=MotionEvent.ACTION_MOVE;  
	            return true;  
	          }  
			break;
		default:
			break;
		}
        // Any action that does not intercept here clears the flag, so the next gesture starts
        // uncommitted.
        mLastAct=ev.getAction();  
        mIntercept=false;
         
        return super.onInterceptTouchEvent(ev);  
    } 
	

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// At the last item a leftward drag (distanse below 0), or at the first item a rightward
		// drag, is refused, so the ends do not overscroll.
		if((getSelectedItemPosition()>=getCount()-1 && distanse<0) || (getSelectedItemPosition()<=0  && distanse>0))
			   return false;
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
    
}
