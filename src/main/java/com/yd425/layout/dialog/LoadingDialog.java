/*
 * Shows a small centered modal with an animated image and one line of text, with its views
 * inflated by name through ReflectResource. onCreate runs on the first show: it inflates the
 * layout and starts the animation. show then sizes the window to a fixed box in dp, and setMessage
 * changes the text afterwards.
 */
package com.yd425.layout.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ScreenUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 加载进度对话框，支持文字的动态加载
 * 
 **/
public class LoadingDialog extends BaseNothingDialog {
	private View contentView;
	/**
	 * Window size in dp; show turns it into pixels through ScreenUtil.dip2px.
	 */
	private final int DEFAULT_WIDTH = 260;
	private final int DEFAULT_HEIGHT = 80;
	private Context mContext;
	private TextView mTvHint;
	private ImageView mImageLoading;

	public LoadingDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
	}

	/**
	 * 加载工具资源文件中的各个控件
	 */
	private void initView() {
		mTvHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_tv_hint");
		mImageLoading = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_img");
		// The layout's image must have an AnimationDrawable background, or this cast throws.
		AnimationDrawable anim = (AnimationDrawable) mImageLoading.getBackground();
		anim.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_loading");
		setContentView(contentView);
		initView();
		// The back key cancels the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 根据字符串资源ID，设置对话框的文字信息
	 * 
	 * @param resid
	 *            待显示字符串资源ID
	 */
	public void setMessage(int resid) {
		// Needs onCreate to have run first, since mTvHint is only assigned there.
		mTvHint.setText(resid);
	}

	/**
	 * 根据字符串，设置对话框的文字信息
	 * 
	 * @param charSequence
	 *            待显示字符串
	 */
	@Override
	public void setMessage(CharSequence charSequence) {
		mTvHint.setText(charSequence);
	}

	@Override
	public void show() {
		super.show();
		// Sizing comes after super.show(), when onCreate has set the content and the window
		// exists, so these attributes replace the window's default size.
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = ScreenUtil.dip2px(mContext, DEFAULT_WIDTH);
		lp.height = ScreenUtil.dip2px(mContext, DEFAULT_HEIGHT);
		lp.gravity = Gravity.CENTER;
		mWindow.setAttributes(lp);
	}
}
