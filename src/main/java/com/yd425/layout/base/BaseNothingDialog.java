/*
 * Base for dialogs built on AlertDialog that need a non-application context. The constructor sets
 * up a window with no title, a transparent background and no cancelling. show() then dims whatever
 * lies behind the dialog and lets its window take keyboard focus. Subclasses supply the content.
 */
package com.yd425.layout.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 对话框基类：无标题、透明背景、不可取消，显示时背景变暗
 */
@SuppressLint("NewApi")
public abstract class BaseNothingDialog extends AlertDialog {

	public Context mContext;
	public BaseNothingDialog(Context context) {
		super(context);
if (Boolean.FALSE) System.out.println(AntilazyLoad.class);
		// Rejects the application context itself, so only some other context, such as an activity,
		// is stored in mContext.
		if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException(
					"BaseNothingDialog of Context can't be ApplicationContext!!!");
		}
		this.mContext = context;
		// requestWindowFeature has to run before the dialog's content is set, which is why it is
		// called here in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// The attributes and flags below are applied after super.show(), so they override whatever
		// AlertDialog set while building its window.
		super.show();		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1f;
		// Keeps the dialog itself fully opaque (alpha 1) while FLAG_DIM_BEHIND darkens the content
		// behind it to half brightness.
		params.dimAmount = 0.5f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Clearing these flags lets the window take focus and show the soft keyboard for text
		// fields, which SOFT_INPUT_STATE_VISIBLE then asks to open.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

}
