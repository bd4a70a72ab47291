/*
 * Shows overlay windows above other apps through the system WindowManager: a logo button, a
 * warning bar at the top and an account-switch bar at the top. The constructor builds one
 * LayoutParams per kind once, and each show method creates its view on first use, fetches the
 * WindowManager from the application context, adds the view only when it has no parent and records
 * it in allFloatViews. The remove methods detach a view and forget it, and releaseAllViews does
 * this for all of them. The static STATUS remembers which overlay to bring back, and
 * showCurrentFloatWindow restores the logo from it.
 */
package com.yd425.layout.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yd425.layout.base.BaseFloatingView;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.floatview.AccountSwitchFloatView;
import com.yd425.layout.floatview.LogoFloatView;
import com.yd425.layout.floatview.TopWarnFloatView;
import com.yd425.layout.main.YLSYGame;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗管理类
 */
public class FloatWindowManager {
	private static FloatWindowManager mManager;
	
	private FloatWindowManager(){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// The list must exist before any show or release call, since those add to it or iterate
		// it.
		allFloatViews = new ArrayList<BaseFloatingView>();
		initLogoParams();
		inittopCenterParams();
		inittopSwitchParams();
	}
	
	public static FloatWindowManager getInstance(){
		if(mManager == null)
			mManager = new FloatWindowManager();
		
		return mManager;
	}

	/**
	 * The only status value showCurrentFloatWindow acts on.
	 */
	public static final int STATUS_SHOW_LOGO = 1;
	/**
	 * The window type of the float views: from API 26 on the platform refuses TYPE_PHONE to apps and
	 * takes TYPE_APPLICATION_OVERLAY instead.
	 */
	private static final int FLOAT_TYPE = Build.VERSION.SDK_INT >= 26
			? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
	private List<BaseFloatingView> allFloatViews;	//当前悬浮窗的记录（添加）
	/**
	 * Static, so it is shared by every caller; -1 means no overlay is marked for restoring, and it
	 * changes only through setStatus or showLogoFloatView.
	 */
	public static int STATUS = -1;

	private WindowManager mWindowManager;

	private LogoFloatView mLogoFloatView;
	private WindowManager.LayoutParams logoParams;
	private void initLogoParams(){
		// Sizes to its content and is not focusable, so key input stays with the app underneath;
		// RGBA_8888 keeps transparent pixels of the view transparent.
		logoParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				FLOAT_TYPE,  
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		// Pins the logo to the left screen edge, centred vertically.
		logoParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
	}

	private TopWarnFloatView mTopWarnFloatView;
	private WindowManager.LayoutParams topCenterParams;
	private void inittopCenterParams(){
		topCenterParams = new WindowManager.LayoutParams();
		// Width wraps the content while the height is fixed at 70 pixels.
		topCenterParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				70,
				FLOAT_TYPE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888
		);
		topCenterParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		topCenterParams.x = 0;
		// Offsets the bar 60 pixels down from the top edge, horizontally centred since x is 0.
		topCenterParams.y = 60;
	}

	private AccountSwitchFloatView mAccountSwitchFloatView;
	private WindowManager.LayoutParams topSwitcharams;
	private void inittopSwitchParams(){
		topSwitcharams = new WindowManager.LayoutParams();
		// Same placement as the warning bar but 108 pixels tall; both sit at y 60, so if both are
		// shown they overlap.
		topSwitcharams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				108,
				FLOAT_TYPE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888
		);
		topSwitcharams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		topSwitcharams.x = 0;
		topSwitcharams.y = 60;
	}
	
	/**
	 * 回收全部悬浮窗
	 */
	public void releaseAllViews(){
		// Null entries are skipped; each remaining view goes through removeView, which ignores
		// views that are no longer attached.
		for (BaseFloatingView baseFloatingView : allFloatViews) {
			if(baseFloatingView != null)
				removeView(baseFloatingView);
		}
		// The list is cleared after the loop rather than entry by entry inside it, since removing
		// from a list during a for-each loop throws ConcurrentModificationException.
		allFloatViews.clear();
		
		// Nulling the fields makes the next show call build a new view instead of reusing a
		// released one.
		mLogoFloatView = null;
		mAccountSwitchFloatView = null;
		mTopWarnFloatView = null;
	}

	/**
	 * 移除顶部换号对话框
	 */
	public void removeAccountSwitchFloatView() {
		// Does nothing when the bar was never shown or has already been removed.
		if(mAccountSwitchFloatView != null){
			removeView(mAccountSwitchFloatView);
			allFloatViews.remove(mAccountSwitchFloatView);
			mAccountSwitchFloatView = null;
		}
	}

	/**
	 * 移除顶部警告框
	 */
	public void removeTopWarnFloatView() {
		if(mTopWarnFloatView != null){
			removeView(mTopWarnFloatView);
			allFloatViews.remove(mTopWarnFloatView);
			mTopWarnFloatView = null;
		}
	}

	/**
	 * 移除一个悬浮窗
	 * @param floatingView
	 */
	public void removeView(BaseFloatingView floatingView){
		// A view that was never added or was already removed has no parent; handing it to
		// WindowManager.removeView would throw IllegalArgumentException.
		if(floatingView.getParent() != null)
			mWindowManager.removeView(floatingView);
	}

	/**
	 * 设置当前悬浮窗状态
	 * @param status
	 */
	public void setStatus(int status){
		STATUS = status;
	}
	
	/**
	 * 添加顶部换号对话框
	 * @param context
	 */
	public void showAccountSwitchFloatView(Context context) {
		// The view is built only once until it is released, so later calls reuse it together with
		// the context passed the first time.
		if(mAccountSwitchFloatView == null){
			mAccountSwitchFloatView = new AccountSwitchFloatView(context);
			// The application context is used so the WindowManager is not tied to the calling
			// activity.
			mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		// The parent check stops a second addView of the same view, which the WindowManager
		// rejects with an exception.
		if(mAccountSwitchFloatView.getParent() == null){
			mAccountSwitchFloatView.setParams(topSwitcharams);
			mWindowManager.addView(mAccountSwitchFloatView, topSwitcharams);
			
			// Recording the view lets releaseAllViews remove it later.
			allFloatViews.add(mAccountSwitchFloatView);
		}
	}

	/**
	 * 展示当前悬浮窗
	 * @param context
	 */
	public void showCurrentFloatWindow(Context context){
		// Nothing is shown while logged out, and any STATUS other than STATUS_SHOW_LOGO, including
		// -1, falls through the switch without showing anything.
		if(YLSYGame.isLogin()){
			switch (STATUS) {
				case STATUS_SHOW_LOGO:
					showLogoFloatView(context);
					break;
			}
		}
	}
	
	/**
	 * 添加LOGO悬浮窗
	 * @param context
	 */
	public void showLogoFloatView(Context context) {
		// Clears every overlay first, warning and switch bars included, so the logo is shown
		// alone; because this also nulls mLogoFloatView, each call builds a new logo view.
		releaseAllViews();
		
		UserInfo userInfo = UserHelper.getUserInfo();
		// Without a stored user nothing is added and STATUS stays as it was.
		if(userInfo != null){
			if(mLogoFloatView == null){
				mLogoFloatView = new LogoFloatView(context);
				mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			}
			if(mLogoFloatView.getParent() == null){
				mLogoFloatView.setParams(logoParams);
				mWindowManager.addView(mLogoFloatView, logoParams);
				
				allFloatViews.add(mLogoFloatView);
			}
			// Marks the logo so showCurrentFloatWindow can bring it back later.
			STATUS = STATUS_SHOW_LOGO;
		}
	}

	/**
	 * 添加顶部警告框
	 * @param context
	 * @param msg
	 */
	public void showTopWarnFloatView(Context context, String msg) {
		// The message is read only when the view is first built; while the bar already exists,
		// later calls keep its earlier text.
		if(mTopWarnFloatView == null){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			mTopWarnFloatView = new TopWarnFloatView(context, msg);
			mWindowManager = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		// Like the other show methods, a view that is already attached is not added twice.
		if(mTopWarnFloatView.getParent() == null){
			mTopWarnFloatView.setParams(topCenterParams);
			mWindowManager.addView(mTopWarnFloatView, topCenterParams);
			
			allFloatViews.add(mTopWarnFloatView);
		}
	}
	
}
