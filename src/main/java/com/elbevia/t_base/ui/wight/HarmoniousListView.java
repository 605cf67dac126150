/*
 * A ListView that asks for enough height to show every row, so it can sit inside a scrolling
 * parent without its own scrolling; width measuring is unchanged.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的ListView，放在ScrollView中使用
 */
public class HarmoniousListView extends ListView {

	public HarmoniousListView(Context context) {
		super(context);
	}

	public HarmoniousListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HarmoniousListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使所有行都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode;
		// with AT_MOST the list takes the full height of all its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
