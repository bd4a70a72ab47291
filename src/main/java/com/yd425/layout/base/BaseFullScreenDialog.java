/*
 * An AlertDialog base that fills the screen width and the height below the status bar, with no
 * title, a transparent background and no dimming. The constructor sets the window flags and
 * rejects the application context. show then measures the display and the host activity's visible
 * frame and resizes the window, so the size is applied again each time the dialog is shown.
 */
package com.yd425.layout.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Dialog完全自定义全屏AlertDialog
 */
@SuppressLint("NewApi")
public abstract class BaseFullScreenDialog extends AlertDialog {
	public Context mContext;

	public BaseFullScreenDialog(Context context){
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if(context.getClass().equals("Application")||context.equals(context.getApplicationContext())){
			throw  new IllegalArgumentException("BaseFullScreenDialog of Context can't be ApplicationContext!!!");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// ColorDrawable(0) is fully transparent, so only the subclass content is drawn.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mContext=context;
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	private  Activity scanForActivity(Context cont) {
		if (cont == null)
			return null;
		else if (cont instanceof Activity)
			return (Activity)cont;
		else if (cont instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper)cont).getBaseContext());

		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	/**
	 * 适合于AlertDialog使用
	 */
	@Override
	public void show() {
		super.show();
		Display display = this.getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = display.getWidth();  //宽度为屏幕的宽度
		Rect rect = new Rect();
		// The status bar height is taken from the top of the host activity's visible frame, found
		// by unwrapping mContext, so show needs a context with an activity underneath.
		View view = this.scanForActivity(mContext).getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		// Example: a display 1920 pixels high with a frame top of 72 gives a window height of
		// 1848.
		attributes.height = display.getHeight() - statusBarHeight; //高度为屏幕高度减去状态栏高度
		attributes.dimAmount = 0.0f;
        this.getWindow().setAttributes(attributes);
		// Clearing these flags lets the dialog take key input and show the soft keyboard, which
		// setSoftInputMode then asks for.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
