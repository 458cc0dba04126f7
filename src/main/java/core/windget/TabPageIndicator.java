/*
 * A horizontally scrolling tab strip tied to a ViewPager, with a triangle or bar drawn under the
 * current tab. setViewPager builds one TabView per adapter page title inside contentLayout. It
 * also installs a pager listener that highlights the selected tab, moves the indicator and
 * forwards events to an optional outside listener. Measuring the nested tab and text views records
 * the widest tab, the widest text and per-index widths in shared fields. onSizeChanged turns these
 * into the indicator path and its start offset, and dispatchDraw paints that path shifted by
 * mTranslationX, which scroll() computes.
 */
package core.windget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxg.common.R;

import core.util.CommonUtil;

/**
 * tab导航条
 * 
 */

public class TabPageIndicator extends HorizontalScrollView {

	public interface PageChangeListener {

		public void onPageScrollStateChanged(int state);

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		public void onPageSelected(int position);
	}

	/** HorizontalScrollView下的直接子View */
	LinearLayout contentLayout;

	/** 常量：三分之一屏宽的六分之一 */
	private final int DIMENSION_TRIANGEL_WIDTH = (int) (getScreenWidth() / 3 * RADIO_TRIANGEL);

	/**
	 * Read once from display metrics in the constructor; onMeasure always reports this as the
	 * strip's own width.
	 */
	private int screenWidth;
	private int screenHeight;

	/**
	 * A compile-time constant, so the instance initializer above already sees 1/6; on a 1080 px
	 * screen the cap is 1080/3 = 360, times 1/6 = 60 px.
	 */
	private static final float RADIO_TRIANGEL = 1.0f / 6;
	// 可见项

	private int mTabVisibleCount = 3;

	/**
	 * ARGB colors; by default normal text is translucent white and selected text is opaque white.
	 */
	private int COLOR_TEXT_NORMAL = 0x77FFFFFF;
	private int COLOR_TEXT_HIGHLIGHTCOLOR = 0xFFFFFFFF;
	/**
	 * Given in dp here, converted to px in the constructor, then overridden by layout attributes
	 * when present.
	 */
	private int TEXT_SIZE_NORMAL = 15;
	private int TEXT_SIZE_HIGHLIGHT = 16;
	private int COLOR_TRIANGEL = 0xFFFFFFFF;
	/**
	 * Horizontal padding applied to both sides of every TabView and used as the bar path's left
	 * edge.
	 */
	private int mDefaultPading = 0;
	private int oldWidth = 0;

	/**
	 * Any value other than "Triangle" selects the bar indicator.
	 */
	private String mBottom_style = "Triangle";
	Boolean firstLayout = false;

	private Paint mPaint;
	private Path mPath;

	// 三角形宽
	private int mTriangleWidth;
	// 三角形高度
	private int mTriangleHeight;
	// 初始时的偏移量
	private int mInitTranslationX;

	// 手指滑动时的偏移量
	private float mTranslationX;

	// 最大tab宽度
	private int mMaxTabWidth = 0;
	/**
	 * Widest TabTextView measured so far; it only grows.
	 */
	private int mMaxTextWidth = 0;

	// tab数组
	SparseArray<Integer> tabSizes = new SparseArray<Integer>();
	/**
	 * Outside listener that receives every pager event after this view has handled it.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener;

	/**
	 * Changed only by tab clicks; setViewPager selects it on the pager initially.
	 */
	private int mSelectedTabIndex = 0;

	public ViewPager mViewPager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		// 水平居中
		params.gravity = Gravity.CENTER;
		contentLayout.setGravity(Gravity.CENTER);

		// Each attribute falls back to the field's current default when it is absent.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BGAIndicator);

		COLOR_TEXT_NORMAL = typedArray.getColor(R.styleable.BGAIndicator_textColorNormal, COLOR_TEXT_NORMAL);
		COLOR_TEXT_HIGHLIGHTCOLOR = typedArray.getColor(R.styleable.BGAIndicator_textColorSelected,
				COLOR_TEXT_HIGHLIGHTCOLOR);
		COLOR_TRIANGEL = typedArray.getColor(R.styleable.BGAIndicator_bottom_color, COLOR_TRIANGEL);
		mTabVisibleCount = typedArray.getInt(R.styleable.BGAIndicator_visableItemCount, mTabVisibleCount);

		// Converting first makes the fallbacks pixel values, matching what getDimensionPixelSize
		// returns.
		TEXT_SIZE_NORMAL = CommonUtil.dip2px(context, TEXT_SIZE_NORMAL);
		TEXT_SIZE_HIGHLIGHT = CommonUtil.dip2px(context, TEXT_SIZE_HIGHLIGHT);

		TEXT_SIZE_NORMAL = typedArray
				.getDimensionPixelSize(R.styleable.BGAIndicator_textSizeNormal, TEXT_SIZE_NORMAL);
		TEXT_SIZE_HIGHLIGHT = typedArray.getDimensionPixelSize(
				R.styleable.BGAIndicator_textSizeSelected, TEXT_SIZE_HIGHLIGHT);

		mDefaultPading = typedArray.getDimensionPixelSize(R.styleable.BGAIndicator_mDefaultPading, 0);

		// getString gives null when the attribute is unset, hence the empty check below.
		mBottom_style = typedArray.getString(R.styleable.BGAIndicator_bottom_style);

		if (CommonUtil.isNullOrEmpty(mBottom_style)) {
			mBottom_style = "Triangle";
		}

		typedArray.recycle();

		// init Paint
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(COLOR_TRIANGEL);
		mPaint.setStyle(Style.FILL);
		// Rounds the path's corners with a radius of 3 px.
		mPaint.setPathEffect(new CornerPathEffect(3));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// mPath stays null until the first TabView gets a size, so nothing is drawn before that;
		// the path is shifted by start offset plus scroll progress, 3 px above the bottom, and
		// extends upward.
		if (mPath != null) {
			canvas.save();
			canvas.translate(mInitTranslationX + mTranslationX, getHeight() - 3);
			canvas.drawPath(mPath, mPaint);
			canvas.restore();
		}
		// The indicator is painted before the children, so tab text lands on top of it.
		super.dispatchDraw(canvas);
	}

	/**
	 * Affects only later measurement; no relayout is requested here.
	 */
	public void setVisibleTabCount(int count) {
		mTabVisibleCount = count;

	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.onPageChangeListener = pageChangeListener;
	}

	public void setViewPager(int pos, ViewPager mViewPager) {
		// The same pager returns early, so tabs are not rebuilt and the listener is not installed
		// twice.
		if (this.mViewPager == mViewPager) {
			return;
		}

		this.mViewPager = mViewPager;
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = mViewPager.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		// This replaces any listener already on the pager; outside code hears events through
		// setOnPageChangeListener instead.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reset every tab first so only the newly selected one stays highlighted.
				resetTextViewColor();
				highLightTextView(position);

				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scroll(position, positionOffset);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Tabs are rebuilt only when the adapter has pages; removeAllViews detaches contentLayout
		// so it can be added again below.
		if (adapter.getCount() > 0) {
			this.removeAllViews();
			contentLayout.removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				TabView tabItem = new TabView(getContext(), adapter.getPageTitle(i).toString(), i);
				contentLayout.addView(tabItem);
			}
		}
		addView(contentLayout, generateDefaultLayoutParams());
		mViewPager.setCurrentItem(mSelectedTabIndex);
		// Highlighted directly as well as through onPageSelected, so the tab is styled even when
		// the pager sends no selection event.
		highLightTextView(mSelectedTabIndex);
	}

	/**
	 * 高亮文本
	 * 
	 * @param position
	 */
	protected void highLightTextView(int position) {
		// getChildAt gives null for an index out of range, which fails the instanceof check, so
		// nothing changes.
		View view = contentLayout.getChildAt(position);
		if (view instanceof TabView) {
			((TabView) view).setTextColor(COLOR_TEXT_HIGHLIGHTCOLOR);
			((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_HIGHLIGHT);
		}
	}

	private void resetTextViewColor() {

		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			if (view instanceof TabView) {
				((TabView) view).setTextColor(COLOR_TEXT_NORMAL);
				((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_NORMAL);
			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int childCount = contentLayout.getChildCount();
		// When tab count equals the visible count, content is remeasured exactly screen-wide so
		// the weighted tabs split it evenly; otherwise it keeps its natural width and scrolls.
		if (childCount == mTabVisibleCount) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
			measureChild(contentLayout, widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(screenWidth, getMeasuredHeight());
	}

	/**
	 * 设置三角形
	 */
	private void initTriangle() {
		mPath = new Path();
		// Height is width / (2√2); a 60 px width gives 30 / 1.414 = 21 px, with the apex at
		// negative y so the triangle points up.
		mTriangleHeight = (int) (mTriangleWidth / 2 / Math.sqrt(2));
		mPath.moveTo(0, 0);
		mPath.lineTo(mTriangleWidth, 0);
		mPath.lineTo(mTriangleWidth / 2, -mTriangleHeight);
		mPath.close();
	}

	private void initLine() {
		mPath = new Path();
		mTriangleHeight = 5;
		// Bar width is half the gap between widest tab and widest text plus that text width; tab
		// 200 and text 120 give 40 + 120 = 160, at a fixed 5 px height.
		int lineWidth = (mMaxTabWidth - mMaxTextWidth) / 2 + mMaxTextWidth;
		mPath.moveTo(mDefaultPading, 0);
		mPath.lineTo(mDefaultPading + lineWidth, 0);
		mPath.lineTo(mDefaultPading + lineWidth, -mTriangleHeight);
		mPath.lineTo(mDefaultPading, -mTriangleHeight);
		mPath.close();
	}

	/**
	 * 指示器跟随手指移动
	 * 
	 * @param position
	 * @param offset
	 */
	public void scroll(int position, float offset) {
		// Offset is the sum of tabSizes for earlier tabs plus a fraction of the current one; with
		// 200 px tabs, position 2 and offset 0.5 give 400 + 100 = 500.
		mTranslationX = 0;
		for (int i = 0; i < position; i++) {
			mTranslationX += tabSizes.get(i);
		}
		mTranslationX += tabSizes.get(position) * offset;
		Log.e("scroll", mTranslationX + ";" + String.valueOf(tabSizes.get(position)));
		// 容器移动，在tab处于移动至末尾时
		if (offset > 0 && position >= (mTabVisibleCount - 2)) {
			// The strip scrolls only mid-swipe, from position mTabVisibleCount-2 onward; with 3
			// visible, 200 px tabs, position 3 and offset 0.5, x = 2*200 + 100 = 500. With one
			// visible tab it follows each page directly.
			if (mTabVisibleCount != 1) {
				this.scrollTo(
						(position - (mTabVisibleCount - 2)) * mMaxTabWidth + (int) (mMaxTabWidth * offset), 0);
			}
			else {
				this.scrollTo(position * mMaxTabWidth + (int) (mMaxTabWidth * offset), 0);
			}
		}

		// 重绘
		invalidate();
	}

	/**
	 * Called from a field initializer, so it runs as soon as the superclass constructor has set
	 * the context.
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * One tab per page; it wraps a TabTextView and switches the pager to its own index on click.
	 */
	private class TabView extends LinearLayout {

		private int index;
		private TabTextView tv;

		public TabView(Context context, String title, final int index) {
			super(context, null);
			this.index = index;
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// Weight 1 lets tabs share width equally when contentLayout is stretched to the screen
			// width.
			lp.weight = 1;
			setPadding(mDefaultPading, 0, mDefaultPading, 0);
			setGravity(Gravity.CENTER);
			setLayoutParams(lp);
			tv = new TabTextView(context, title);

			this.addView(tv);
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Highlighting follows through the pager's onPageSelected callback, not here.
					mSelectedTabIndex = index;
					mViewPager.setCurrentItem(mSelectedTabIndex);
				}
			});
		}

		public void setTextSize(int unit, int size) {
			tv.setTextSize(unit, size);
		}

		public void setTextColor(int color) {
			tv.setTextColor(color);
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measured at natural size first; then forced to screenWidth / count (1080/3 = 360)
			// when all tabs fit, or widened to mMaxTabWidth if narrower, so later tabs match the
			// widest one seen so far.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			if (contentLayout.getChildCount() == mTabVisibleCount) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth / mTabVisibleCount,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}
			else if (mMaxTabWidth > 0 && getMeasuredWidth() < mMaxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY),
						heightMeasureSpec);

			}

			// mMaxTabWidth only grows, and tabSizes stores that running maximum for this index,
			// not the tab's own width.
			mMaxTabWidth = getMeasuredWidth() > mMaxTabWidth ? getMeasuredWidth() : mMaxTabWidth;
			tabSizes.put(index, mMaxTabWidth);

		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// 初始化底部指示器
			mTriangleWidth = w / mTabVisibleCount;
			mTriangleWidth = Math.min(DIMENSION_TRIANGEL_WIDTH, mTriangleWidth);// 取最小值
			if (mBottom_style.equals("Triangle")) {
				initTriangle();
				// Centers the triangle in a tab of mMaxTabWidth: 360/2 - 60/2 = 150.
				mInitTranslationX = mMaxTabWidth / 2 - mTriangleWidth / 2;// 设置偏移，居中
			}
			else {
				initLine();
				// Centers the bar in the tab and subtracts the padding already built into the
				// path; tab 200, text 120, padding 0 give (200 - 160)/2 = 20.
				mInitTranslationX = (mMaxTabWidth
						- ((mMaxTabWidth - mMaxTextWidth) / 2 + mMaxTextWidth)) / 2 - mDefaultPading;
			}

		}
	}

	/**
	 * Label for one tab, created with the normal color and size; its measurement feeds
	 * mMaxTextWidth.
	 */
	private class TabTextView extends TextView {

		public TabTextView(Context context, String title) {
			super(context, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			setGravity(Gravity.CENTER);

			setTextColor(COLOR_TEXT_NORMAL);
			setText(title);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE_NORMAL);
			setLayoutParams(lp);
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Keeps the largest text width across all tabs for the bar's width and offset.
			mMaxTextWidth = getMeasuredWidth() > mMaxTextWidth ? getMeasuredWidth() : mMaxTextWidth;

		}
	}

}
