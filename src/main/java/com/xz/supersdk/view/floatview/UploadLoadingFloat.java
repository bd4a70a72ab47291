/*
 * Shows a floating loading view: onCreateView inflates a layout looked up by name at runtime,
 * finds its image and text views the same way, and starts the frame animation held as the image's
 * background. setMsg writes to the text view found there, so it needs onCreateView to have run
 * first. The animation is stopped when the view leaves its window.
 */
package com.xz.supersdk.view.floatview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.supersdk.floatview.FloatView;
import com.ylwl.fixpatch.AntilazyLoad;

public class UploadLoadingFloat extends FloatView {

	private View contentView;
	private ImageView mIvLoading;
	private TextView mTvMsg;
	private AnimationDrawable mAnim;

	public UploadLoadingFloat(Context context) {
		super(context);
		// Never runs; only keeps a reference to AntilazyLoad
		if(Boolean.FALSE){
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView() {
		// The layout and view ids are resolved by name against the app's package, so these names
		// must exist in the host app's resources.
		int layoutId=this.getResources().getIdentifier("xz_upload_loading_view", "layout", getContext().getPackageName());
		contentView = LayoutInflater.from(getContext()).inflate(
				layoutId, null);
		initView();
		initData();
		return contentView;
	}

	private void initView(){
		int gifId=this.getResources().getIdentifier("upload_loading_iv", "id", getContext().getPackageName());
		int msgId=this.getResources().getIdentifier("upload_loading_tv", "id", getContext().getPackageName());

		mIvLoading=(ImageView) contentView.findViewById(gifId);
		mTvMsg=(TextView) contentView.findViewById(msgId);
	}

	private void initData(){
		// The cast needs the image's background in the layout to be an AnimationDrawable, or it
		// throws ClassCastException.
		mAnim = (AnimationDrawable) mIvLoading.getBackground();

		mAnim.start();
	}

	/**
	 * 设置消息
	 * @param msg
	 */
	public void setMsg(String msg){
		// A null message falls back to the default loading text.
		mTvMsg.setText(msg==null?"加载中...":msg);
	}

	@Override
	public void eventAction(int flag) {
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// mAnim stays null if the view is detached before onCreateView ran.
		if(mAnim!=null){
			mAnim.stop();
		}
	}

}
