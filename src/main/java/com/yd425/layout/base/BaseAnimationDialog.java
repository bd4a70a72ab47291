/*
 * A DialogFragment base that shows a frameless dialog over a half-dimmed background and fades its
 * content in and out. customShow attaches it to the host activity's fragment manager. onStart sets
 * the dim, focus and keyboard window settings and starts a 300 ms fade-in, and its end calls
 * initListener. customDismiss calls removeListener first, then fades out over 300 ms before
 * dismissing. Subclasses override initListener and removeListener to attach and detach their
 * handlers around these animations.
 */
package com.yd425.layout.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;

import com.yd425.layout.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Dialog透明背景虚化并出现显示动画（虚化）
 */
@SuppressLint("NewApi")
public class BaseAnimationDialog extends DialogFragment {
	/**
	 * The activity found by unwrapping the constructor's context; customShow needs it to be
	 * non-null to reach a fragment manager.
	 */
	public Activity mContext;


	public BaseAnimationDialog(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
			throw  new IllegalArgumentException("BaseAnimationDialog of Context can't be ApplicationContext!!!");
		}
		// Wrapper contexts are unwrapped through getBaseContext until an Activity is found, and a
		// context with no activity underneath leaves mContext null.
		this.mContext = scanForActivity(context);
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
	
	/**
	 * 带动画的dialog show
	 */
	public void customShow() {
		//DialogFragment要用FragmentManager来调用show（代替Dialog里面的show）
		try {
			// Any failure to show is printed and logged, then swallowed, so the caller gets no
			// exception.
			show(mContext.getFragmentManager(), "");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
		}
	}
	
	/**
	 * 带动画的dialog dismiss
	 */
	public void customDismiss() {
		removeListener();
		// There is nothing to animate if the dialog was never created or is no longer showing, so
		// only removeListener has run at this point.
		if (this.getDialog() == null || !this.getDialog().isShowing()) {
			return;
		}
		try {
			AlphaAnimation anim = new AlphaAnimation(1f, 0f);
			anim.setDuration(300);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// dismiss runs only when the fade-out ends, so the content stays on screen for
					// the whole 300 ms animation.
					BaseAnimationDialog.this.dismiss();
				}
			});
			this.getView().startAnimation(anim);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.alpha = 1.0f;
		params.dimAmount = 0.5f; // 背景灰度
		getDialog().getWindow().setAttributes(params);

		/*
		 * FLAG_DIM_BEHIND:此dialog以外区域变暗
		 * 去掉FLAG_NOT_FOCUSABLE和FLAG_ALT_FOCUSABLE_IM，使对话框能接收按键事件并弹出软键盘
		 */
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// 虚化动画
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setStartTime(300);
		anim.setDuration(300);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				initListener();
			}
		});
		this.getView().startAnimation(anim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME with theme 0 removes the dialog frame; setStyle must be called before the
		// dialog is created, and onCreate runs before that.
		this.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void initListener() {

	}

	public void removeListener() {

	}
}
