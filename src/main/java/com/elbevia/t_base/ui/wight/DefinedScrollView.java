/*
 * ViewGroup that stacks its children vertically, each sized to the container, and pages between
 * them by touch. Interception claims a gesture once it moves vertically past the touch slop.
 * onTouchEvent then drags the content between the first and last page. On release it snaps to the
 * previous or next page after a fast fling, or to the nearest page otherwise. snapToScreen starts
 * a Scroller whose offsets computeScroll applies each frame; it also updates mCurScreen and
 * notifies the PageListener when the page changes.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下翻页的容器：每个子View占满一屏，上下滑动翻到相邻一页，翻页后回调PageListener
 */
public class DefinedScrollView extends ViewGroup {

	/** 超过此速度（像素/秒）即翻页 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	/** 当前页，从0开始 */
	private int mCurScreen = 0;
	private boolean mIsBeingDragged = false;
	private PageListener pageListener;

	/**
	 * 翻页回调
	 */
	public interface PageListener {
		public void page(int page);
	}

	public DefinedScrollView(Context context) {
		super(context);
		init(context);
	}

	public DefinedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DefinedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// 每页与容器同宽同高
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int height = child.getMeasuredHeight();
				child.layout(0, top, child.getMeasuredWidth(), top + height);
				top += height;
			}
		}
		// Re-applies the current page's offset after layout, so a size change keeps the same page
		// in view.
		scrollTo(0, mCurScreen * getHeight());
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps requesting redraws until the Scroller reports that it is finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// A touch during a running snap is intercepted at once, so onTouchEvent can stop the
			// animation.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// 只拦截以竖直方向为主的滑动，横向滑动留给页面内的ViewPager
			float dx = Math.abs(ev.getX() - mLastMotionX);
			float dy = Math.abs(ev.getY() - mLastMotionY);
			// Requires movement beyond the slop and more vertical than horizontal movement; e.g.
			// dx 30 with dy 20 is left to the child.
			if (dy > mTouchSlop && dy > dx) {
				mIsBeingDragged = true;
				mLastMotionY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which scrolls toward later pages.
			int deltaY = (int) (mLastMotionY - y);
			mLastMotionY = y;
			// 不越过第一页顶部和最后一页底部
			int maxY = (getChildCount() - 1) * getHeight();
			// With 3 pages of height 800, maxY is 1600, so the scroll is clamped to 0..1600.
			int newY = Math.max(0, Math.min(maxY, getScrollY() + deltaY));
			scrollTo(0, newY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second, the same unit as SNAP_VELOCITY.
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) mVelocityTracker.getYVelocity();
			// A downward fling (positive velocity) goes back one page and an upward fling goes
			// forward one. Velocity is checked before distance, so a quick short flick still turns
			// the page.
			if (velocityY > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityY < -SNAP_VELOCITY
					&& mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		}
		return true;
	}

	/**
	 * 滑到离当前位置最近的一页
	 */
	private void snapToDestination() {
		int screenHeight = getHeight();
		// Before layout the height is zero, and returning here avoids dividing by zero.
		if (screenHeight == 0)
			return;
		// Adding half a page before dividing rounds to the nearest page, e.g. height 800 and
		// scrollY 500 give (500+400)/800 = 1.
		snapToScreen((getScrollY() + screenHeight / 2) / screenHeight);
	}

	/**
	 * 滑到指定页，页码改变时回调
	 */
	private void snapToScreen(int whichScreen) {
		// Clamping keeps out-of-range requests on an existing page; with no children the result is
		// max(0, -1) = 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getHeight() - getScrollY();
		// The duration equals the distance in pixels, read as milliseconds, so a 400-pixel snap
		// takes 400 ms.
		mScroller.startScroll(0, getScrollY(), 0, delta, Math.abs(delta));
		invalidate();
		// The listener fires only when the page index changes, not when the view snaps back to the
		// same page.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			if (pageListener != null) {
				pageListener.page(mCurScreen);
			}
		}
	}
}
