/*
 * Scrolls one line of text from right to left across a banner and reports through the
 * ActionCallBack once the text has passed the left edge. The first onDraw only starts a Timer. Its
 * task runs on the timer thread, moving offsetX 5 px every 30 ms in logic() and calling
 * postInvalidate, and each later onDraw paints the text at offsetX. The end is signalled through
 * handler, whose handleMessage invokes the callback with code 1.
 */
package com.yd425.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TopWarnView extends View {
	private String drawContent;
	private int mWidth, mHeight;
	private int textSize = 30;
	private int textColor = Color.WHITE;
	private Paint paint;
	private float offsetX = 0;
	private Timer timer;
	ActionCallBack callBack;
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the view.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				if (callBack != null) {
					callBack.onActionResult(1,
							null);
				}
			}
		};

	};

	public void setDrawContent(String drawContent) {
		this.drawContent = drawContent;
	}

	public TopWarnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopWarnView(Context context, String drawContent,
			ActionCallBack callBack) {
		super(context, null);
		this.setBackgroundDrawable(ReflectResource.getInstance(context)
				.getDrawable("_bg_topwarn"));
		final WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		boolean isHorizontal = ScreenUtil.getCurrentOrientation(context);
		if (isHorizontal) {

			// 若果横屏滚动区域是屏幕的0.6
			offsetX = (float) (screenWidth * 0.6);
		} else {
			// 竖屏是整个屏幕宽度
			offsetX = (float) (screenWidth);
		}

		paint = new Paint();
		this.drawContent = drawContent;
		this.callBack = callBack;

	}

	public void drawSub(Canvas canvas) {
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
		// ascent is negative, so this centres the text vertically: height 60, ascent -28 and
		// descent 7 give a baseline of (60 + 28 - 7) / 2 = 40.
		int baseLine = (mHeight - fmi.ascent - fmi.descent) / 2;
		// 在(offsetX , baseLine)的位置绘制文字
		canvas.drawText(drawContent, offsetX, baseLine, paint);
	}

	public void logic() {
		offsetX -= 5;

		// 检测消失

		float w = paint
				.measureText(drawContent, 0, drawContent.length());
		// With a 1920 px landscape width the start is 1152. With 200 px of text this first holds
		// on tick 271, about 8.1 s in, and every later tick sends another message until the timer
		// is cancelled.
		if (offsetX < 0 - w) {
			// 因为是在子线程中，更新UI，所以需要发消息更新
			Message message = handler.obtainMessage();
			message.arg1 = 1;
			handler.sendMessage(message);

		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					logic();

					TopWarnView.this.postInvalidate();

				}
			}, 0, 30);
		} else {
			drawSub(canvas);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

}
