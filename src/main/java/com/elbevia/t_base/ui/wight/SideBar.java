/*
 * A vertical index bar with 27 entries, A to Z and "#", each drawn in an equal slice of the view's
 * height. dispatchTouchEvent turns the touch y into a slice index and, when the index changes,
 * calls the listener and shows the letter in the optional overlay TextView. Lifting or cancelling
 * the touch clears the choice, removes the tint and hides the overlay. Every touch event is
 * consumed.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 联系人列表右侧的字母索引条：按住或滑动时回调所在字母，并在浮层TextView中显示
 */
public class SideBar extends View {

	/** 索引字母，"#"放最后，与排序规则一致 */
	private static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前选中的字母下标，-1为未选中 */
	private int choose = -1;
	private Paint paint = new Paint();
	/** 按下时显示字母的浮层 */
	private TextView mTextDialog;

	/**
	 * 触摸到的字母改变时回调
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division; a 540 px height gives 20 px per entry, and any remainder stays blank
		// at the bottom.
		int singleHeight = height / b.length;
		float density = getResources().getDisplayMetrics().density;

		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#1760D7") : Color
					.parseColor("#666666"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(12 * density);
			// Centers each letter horizontally using its measured width.
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// The baseline sits at the bottom of slice i, so with 20 px slices entry 0 is drawn at
			// y 20.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
			// reset() clears the color, typeface, antialiasing and size, which is why each is set
			// again at the top of the loop.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 点击的y坐标占总高度的比例 * 字母个数 = 字母下标
		final int c = (int) (y / getHeight() * b.length);

		// For example, y 270 on a 540 px bar gives 270 / 540 * 27 = 13.5, which truncates to 13,
		// so "N" is chosen.
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A transparent background removes the pressed tint.
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			// A light translucent tint shows the bar is being touched.
			setBackgroundDrawable(new ColorDrawable(0x22000000));
			// The listener fires only when the letter changes, and an index outside the array,
			// such as from a finger dragged below the bar, is skipped.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true keeps the remaining events of the gesture coming to this view.
		return true;
	}
}
