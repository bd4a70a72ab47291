/*
 * Shows a leave-game dialog with an exit button, a forum button and an advert image. onCreate
 * inflates the layout, finds the widgets, attaches listeners and builds the advert callback. It
 * then requests advert data with argument "0". On success with a non-empty list, the first
 * carousel's link is stored and its image is loaded into the advert view. Exit tears down the game
 * session: activities, floating views, user records and dialogs. It then notifies the registered
 * exit callback and resets CallBackManager. Any pending advert request is cancelled when the
 * dialog detaches from its window.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.yd425.layout.bean.Carousel;
import com.yd425.layout.bean.response.AdvertListResponse;
import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.GetAdvanceInfoControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.libs.imageloader.ImageLoader;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.manager.YLActivityManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;

/**
 * 离开游戏的Dialog
 */
public class ExitGameDialog extends BaseNothingDialog implements View.OnClickListener {

	private Button btExit;
	private Button btBBS;
	
	/**
	 * While empty, the forum button shows a "not yet open" toast instead of opening a page.
	 */
	private String bbsURL="";
	private View contentView;

	ImageView imgAdvert;

	private GetAdvanceInfoControl mGetAdvanceInfoControl;

	private ActionCallBack getAdvanceCallBack;

	ImageLoader mImageLoader;

	/**
	 * Link of the first advert; while it is empty, tapping the advert does nothing.
	 */
	String link = "";

	public ExitGameDialog(Context context) {
		super(context);
		this.setCancelable(true);
	}

	/**
	 * The callback must exist before onCreate passes it to getAdvanceInfo.
	 */
	private void initCallBack() {
		getAdvanceCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int flag, Object obj) {
				// Only flag 1 is handled; any other flag leaves the advert view as the layout set
				// it.
				if (flag == 1) {
					AdvertListResponse advertsListResponse = (AdvertListResponse) obj;
					if (advertsListResponse.getData().size() > 0) {
						Carousel carousel = advertsListResponse.getData().get(0);
						link = carousel.getCarousel_link();
						// A placeholder drawable is shown first, and the loader then replaces it
						// with the remote carousel image.
						imgAdvert.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_more"));
						mImageLoader.loadImage(carousel.getCarousel_image(), imgAdvert, true);
					}
				}
			}
		};
	}

	private void initListener() {
		btExit.setOnClickListener(this);
		btBBS.setOnClickListener(this);
		imgAdvert.setOnClickListener(this);
	}

	private void initView() {
			btExit = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_exit");
			btBBS = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_bbs");
			imgAdvert = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "img_advert");

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == btExit.getId()) {// 点击退出，则结束游戏，将本地数据更新
			// Order matters: close activities, release floating views, clear both user records,
			// close all dialogs including this one, then fire the exit callback, and reset
			// CallBackManager only afterwards so the callback can still be fetched.
			YLActivityManager.getInstance().closeAllActivity();
			FloatWindowManager.getInstance().releaseAllViews();
			UserHelper.setUserInfo(null);
			UserHelper.setDeepUserInfo(null);
			// 关闭所有的Dialog
			DialogManager.getInstance().closeAllDialog();
			
			if (CallBackManager.getInstance().getExitCallBack() != null)
				CallBackManager.getInstance().getExitCallBack().onExit();
			CallBackManager.getInstance().reset();
		} else if (id == btBBS.getId()) {// 跳转到论坛去
			if (TextUtils.isEmpty(bbsURL)) {
				ToastUtil.showToast("此功能暂未开放", mContext);
			}else{
				openFourmUrl(bbsURL);
			}
		} else if (id == imgAdvert.getId()) {
			if (!TextUtils.isEmpty(link))
				openFourmUrl(link);
		}

	}

	/**
	 * Opens the URL with a generic VIEW intent started from the dialog's context.
	 */
	private void openFourmUrl(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_exit_game");
		setContentView(contentView);
		initView();
		initListener();
		initCallBack();
		// The loader is created before the request below is issued, so the result callback can use
		// it.
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		mGetAdvanceInfoControl = new GetAdvanceInfoControl(mContext);
		mGetAdvanceInfoControl.getAdvanceInfo("0", getAdvanceCallBack);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the advert request so its result does not update views of a dialog that has left
		// the screen.
		if (mGetAdvanceInfoControl != null)
			mGetAdvanceInfoControl.cancelTask();
	}
}
