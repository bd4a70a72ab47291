/*
 * Base for a view shown in its own window that the user drags by moving the window through
 * WindowManager. A press records where the finger is inside the view and on screen. Each move
 * repositions the window. A release counts as a click when the finger moved under 50 pixels on
 * both axes, and as a drag otherwise. Subclasses supply the content and eventAction and may
 * override the down and release hooks.
 */
package com.xz.supersdk.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yd425.layout.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Field;

public abstract class FloatView extends RelativeLayout {

	public FloatView(Context pContext) {
		super(pContext);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mBaseContext = pContext;
		this.mContext = pContext.getApplicationContext();
		this.windowManager = ((WindowManager) this.mContext
				.getSystemService(Context.WINDOW_SERVICE));
		// onCreateView runs inside this base constructor, before subclass field initializers, so
		// it can only rely on state set above.
		addView(onCreateView());
	}

	/**
	 * 触摸点在View内的位置X
	 */
	protected float xInView;

	/**
	 * 触摸点在View内的位置Y
	 */
	protected float yInView;

	/**
	 * 按下时在屏幕上的位置X
	 */
	protected float xDownInScreen;

	/**
	 * 按下时在屏幕上的位置Y
	 */
	protected float yDownInScreen;

	/**
	 * 当前触摸点在屏幕上的位置X
	 */
	protected float xInScreen;

	/**
	 * 当前触摸点在屏幕上的位置Y
	 */
	protected float yInScreen;

	/**
	 * 状态栏高度
	 */
	protected static int statusBarHeight;

	/**
	 * Window layout used for moves; setParams must supply it before the first drag, since
	 * updateViewPosition writes its fields.
	 */
	protected WindowManager.LayoutParams mParams;

	protected WindowManager windowManager;

	protected Context mContext;

	protected Context mBaseContext;

	protected OnClickListener onClickListener;

	
	public abstract View onCreateView();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			eventAction(MotionEvent.ACTION_DOWN);

			xInView = event.getX();
			yInView = event.getY();

			xDownInScreen = event.getRawX();
			yDownInScreen = getYInScreen(event);

			// 在当前的位置
			xInScreen = event.getRawX();
			yInScreen = getYInScreen(event);

			doChildHandleDown();
			break;
		case MotionEvent.ACTION_MOVE:

			eventAction(MotionEvent.ACTION_MOVE);

			xInScreen = event.getRawX();
			yInScreen = getYInScreen(event);
			// 手指移动的时候更新小悬浮窗的位置
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			eventAction(MotionEvent.ACTION_UP);

			// Example: down at (100, 200) and up at (130, 240) moves 30 and 40 pixels, so the
			// listener fires; a move of 50 or more on either axis counts as a drag.
			if (Math.abs(xDownInScreen - xInScreen) < 50
					&& Math.abs(yDownInScreen - yInScreen) < 50) {
				if (onClickListener != null) {
					onClickListener.onClick(this);
				}

			} else {
				doChildHandleUp();
			}
			doOnTouchUp();

			break;
		default:
			break;
		}
		return true;
	}

	public void doChildHandleUp() {

	}

	protected void doChildHandleDown() {

	}

	public void doOnTouchUp() {

	}

	@SuppressLint("NewApi")
	private float getYInScreen(MotionEvent event) {
		float rawY = 0;
		if (YLSYSContants.FULL_SCREEN) {
			rawY = event.getRawY();
		} else {
			rawY = event.getRawY() - getStatusBarHeight();
		}
		return rawY;
	}

	protected void updateViewPosition() {
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Keeps the grabbed point under the finger: raw x 300 with the touch 20 pixels into the
		// view puts the window at x 280.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		if (getParent() != null) {
			windowManager.updateViewLayout(this, mParams);
		}
	}

	protected void updateViewPosition(int left) {
		mParams.x = left;
		if (getParent() != null) {
			windowManager.updateViewLayout(this, mParams);
		}
	}

	private int getStatusBarHeight() {
		// Cached in a static shared by all instances; a failed lookup leaves 0, so it is retried
		// on the next call and y goes unadjusted.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");

				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Event Action | MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN,
	 * MotionEvent.ACTION_UP
	 * 
	 * @param action
	 */
	public abstract void eventAction(int action);

	public void setParams(WindowManager.LayoutParams mParams) {
		this.mParams = mParams;
	}


}
