/*
 * A GridView that asks for enough height to show every row, so it can sit inside a scrolling
 * parent without its own scrolling; width measuring is unchanged.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView，放在ScrollView中使用
 */
public class HarmoniousGridView extends GridView {

	public HarmoniousGridView(Context context) {
		super(context);
	}

	public HarmoniousGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HarmoniousGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使所有行都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode;
		// with AT_MOST the grid takes the full height of all its rows.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
