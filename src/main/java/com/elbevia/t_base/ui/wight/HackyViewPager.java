/*
 * A ViewPager whose touch interception catches an IllegalArgumentException from the superclass,
 * prints the stack trace and returns false.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放PhotoView的ViewPager：多指缩放时ViewPager可能抛出IllegalArgumentException，这里吞掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false means the pager does not take over this event, so the child view
			// goes on handling the gesture.
			return false;
		}
	}
}
