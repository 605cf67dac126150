/*
 * Pages come from a prebuilt view list. instantiateItem adds the page's view to the container at
 * index 0 and returns that view as its key. isViewFromObject matches by identity, and destroyItem
 * removes the view without discarding it, so a page can be re-added when it comes back.
 */
package com.elbevia.teacher.ui.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：每页是列表中的一个视图，页面由调用方事先建好
 */
public class MyPagerAdapter extends PagerAdapter {
	/**
	 * Holds the prebuilt page views; the count always follows this list's size.
	 */
	private List<View> mListViews;

	public MyPagerAdapter(Context context, List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
