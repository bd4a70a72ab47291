/*
 * Shows a bottom sheet that lets the user take a photo with the camera, pick one from the gallery,
 * or cancel. The camera row reports true to the callback and the gallery row reports false; every
 * row, cancel included, then asks DialogManager to close the dialog. show() attaches an enter
 * animation and stretches the window to full width at the bottom. dismiss() starts an exit
 * animation and only really closes the window through superDismiss() once that animation ends. The
 * layout and its rows are looked up by resource name through ReflectResource.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.ChoosePhotoFromCallBack;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;

/**
 * 选择照片来源的Dialog
 */
public class ChoosePhotoFromDialog extends BaseNothingDialog {

	/**
	 * Despite the tv prefix these are LinearLayout rows used as tap targets for camera, gallery
	 * and cancel; they are found in onCreate.
	 */
	private LinearLayout tvPhoto, tvPickPhoto, tvClose;

	private View contentView;
	/**
	 * Receives the choice; when null, tapping camera or gallery just closes the dialog.
	 */
	ChoosePhotoFromCallBack mChoosePhotoFromCallBack;

	public ChoosePhotoFromDialog(Context context, ChoosePhotoFromCallBack mChoosePhotoFromCallBack) {
		super(context);

		this.mChoosePhotoFromCallBack = mChoosePhotoFromCallBack;
		// A window feature has to be requested before any content is set, and content is set in
		// onCreate, so this is done in the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background means only the inflated layout is visible, not a default dialog
		// frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_select_photo");
		setContentView(contentView);
		tvPhoto = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_camera");
		tvPickPhoto = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_gallery");
		tvClose = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "ll_cancel");
		tvPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// true means the camera was chosen; the dialog closes whether or not a callback
				// was given.
				if (mChoosePhotoFromCallBack != null)
					mChoosePhotoFromCallBack.onChooseResult(true);
				DialogManager.getInstance().closeChoosePhotoFromDialog();
			}
		});
		tvPickPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// false means the gallery was chosen.
				if (mChoosePhotoFromCallBack != null)
					mChoosePhotoFromCallBack.onChooseResult(false);
				DialogManager.getInstance().closeChoosePhotoFromDialog();
			}
		});
		tvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel closes the dialog without calling the callback.
				DialogManager.getInstance().closeChoosePhotoFromDialog();
			}
		});
	}

	@Override
	public void show() {
		// super.show() runs first so that onCreate has built contentView before the animation is
		// attached to it.
		super.show();
		// 显示Dialog动画
		contentView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_in"));
		// 设置Dialog显示在底部
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.x = 0;
		// Sets the y offset to the full display height, for example 1920 on a 1080x1920 screen, so
		// the window is pushed as low as the window manager allows.
		layoutParams.y = window.getWindowManager().getDefaultDisplay().getHeight();
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Applies the edited attributes to the window.
		onWindowAttributesChanged(layoutParams);
		setCanceledOnTouchOutside(true);

	}

	/**
	 * Skips the animated override below and closes the window at once; it is called only when the
	 * exit animation finishes.
	 */
	final void superDismiss() {
		super.dismiss();
	}

	/**
	 * The window stays open while the out animation plays; the real dismissal happens in
	 * onAnimationEnd.
	 */
	@Override
	public void dismiss() {
		// 显示Dialog关闭的动画
		Animation anim = ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_out");
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// This is the point where the dialog actually leaves the screen.
				superDismiss();

			}
		});

		contentView.startAnimation(anim);

	}

}
