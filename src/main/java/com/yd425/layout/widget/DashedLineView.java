/*
 * Draws a grey horizontal dashed line, 5 px thick, along the top of the view from x = 25 to x =
 * 2500; any part past the view's width is not shown.
 */
package com.yd425.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLineView extends View {

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 虚线终点的横坐标
		int width = 2500;
		int height = 0;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xffb5b5b5);
		Path path = new Path();
		// The stroke is centred on y = 0, so only its lower half lies inside the view.
		path.moveTo(25, height);
		path.lineTo(width, height);
		// 15是实线的像素 ，15是空白处的像素 1是表示偏移的像素
		PathEffect effects = new DashPathEffect(new float[] { 15, 15, 15, 15 },
				1);
		paint.setPathEffect(effects);
		paint.setStrokeWidth(5);
		canvas.drawPath(path, paint);
	}

}
