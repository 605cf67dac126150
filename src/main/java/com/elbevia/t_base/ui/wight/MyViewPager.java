/*
 * A ViewPager whose one-argument setCurrentItem always switches pages without a smooth scroll;
 * swipe paging and the two-argument setCurrentItem keep their usual behaviour.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 标签页用的ViewPager：可滑动翻页；点标签调用setCurrentItem时直接切换，不做滑动动画
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item, false);
	}
}
