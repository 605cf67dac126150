/*
 * Draws a red pin whose tip sits exactly at the view's center, so a view centered over a map marks
 * the map's center point. The round head is 2.5 radii above the tip, a triangle joins the head's
 * sides to the tip, and a white dot is painted last on the head. No touch handling is overridden.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在地图上的定位图钉，针尖在视图中心（即地图中心）；不处理触摸，地图照常拖动
 */
public class MyIcon extends View {

	/**
	 * The paint and path are reused on every draw; the path is reset before it is rebuilt.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public MyIcon(Context context) {
		super(context);
	}

	public MyIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is 10 dp; with a density of 3 it is 30 px, so the head's center is 75 px
		// above the tip.
		float r = 10 * density;
		float head = cy - 2.5f * r;

		// 针身：从圆头两侧到中心点的三角
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#E53935"));
		path.reset();
		path.moveTo(cx - r * 0.8f, head + r * 0.6f);
		path.lineTo(cx + r * 0.8f, head + r * 0.6f);
		path.lineTo(cx, cy);
		path.close();
		canvas.drawPath(path, paint);
		canvas.drawCircle(cx, head, r, paint);

		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, head, r * 0.4f, paint);
	}
}
