/*
 * One key, or the press popup, drawn entirely in onDraw. With no background set, it paints a
 * rounded face whose colour depends on the pressed state and on whether keyCode is 0 (a character
 * key). It then centres keyText on top. setKeyText and setPressed both call invalidate so the
 * change is redrawn.
 */
package com.lorvatix.mobile.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** 键盘上的一个按键(也用作按键的弹出提示)，按键面和文字在代码里画出 */
public class KeyView extends View {
	/** 弹出提示视图的宽度 */
	public int viewWidth;
	/** 弹出提示视图的高度 */
	public int viewHeight;
	/** 按键上的字符 */
	public String keyText;
	/** 按键的功能，见BaseKeyboardView.KEY_* */
	public int keyCode;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF face = new RectF();

	public KeyView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setKeyText(String text) {
		keyText = text;
		invalidate();
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// A background installed elsewhere, for example by ImageLoader, replaces the painted face.
		// Only the text is drawn over it.
		if (getBackground() == null) {
			// 没有背景图时画按键面：字符键白色，功能键灰色，按下时变暗
			if (isPressed()) {
				paint.setColor(0xFFB8BEC7);
			} else if (keyCode == 0) {
				paint.setColor(0xFFFFFFFF);
			} else {
				paint.setColor(0xFFA9B0BB);
			}
			face.set(0, 0, w, h);
			float radius = Math.min(w, h) / 8f;
			canvas.drawRoundRect(face, radius, radius, paint);
		}
		if (keyText != null) {
			paint.setColor(0xFF222222);
			paint.setTextSize(Math.min(w, h) * 0.42f);
			// ascent is negative, so subtracting half of (descent+ascent) moves the baseline down
			// and centres the glyphs vertically. For example, ascent -30 and descent 8 give a
			// baseline at h/2+11.
			float y = h / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(keyText, w / 2f, y, paint);
		}
	}
}
