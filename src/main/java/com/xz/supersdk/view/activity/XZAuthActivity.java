/*
 * Shows a waiting screen whose background, logo and tip row are set by an ini file and images
 * under the assets folder xzsdk_guide_res, then runs authorization and passes the result on.
 * onCreate loads the config into fields with initGuideConfig, and only then calls initView, which
 * reads those fields to build the screen and start starTipAnim. A Timer thread posts a message
 * every 200 ms to a Handler, which moves the highlighted tip and, on the fifth tick, calls
 * AuthDelegate once. The auth callback stops the timer, closes the activity and forwards the
 * outcome to the secondary callback in AuthCallbackHolder. The back key is blocked throughout.
 */
package com.xz.supersdk.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.facade.AuthDelegate;
import com.xz.supersdk.callback.XZAuthCallBack;
import com.xz.supersdk.core.AuthCallbackHolder;
import com.xz.supersdk.model.params.ScreenType;
import com.xz.supersdk.utils.LogUtil;
import com.xz.supersdk.utils.ScreenUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class XZAuthActivity extends Activity {
	
	private View contentView;
	private RelativeLayout layoutRoot;
	private LinearLayout layoutLogo;
	private LinearLayout layoutTip;
	private LinearLayout layoutBottomTip;
	
	private ImageView imgLogo;
	private ImageView imgTip1;
	private ImageView imgTip2;
	private ImageView imgTip3;
	private ImageView imgTip4;
	private ImageView imgBottomTip1;
	private ImageView imgBottomTip2;
	private ImageView imgBottomTip3;
	private ImageView imgBottomTip4;
	
	private String backGroundDrawableName;
	private boolean isShowLogoLayout;
	private boolean isShowLogoView;
	private boolean isShowTipLayout;
	/**
	 * The value "bottom" selects the bottom tip row; any other value, including null when the
	 * config failed to load, selects the top row.
	 */
	private String tipLayoutGravity;
	/**
	 * Pixel size, already converted from the dip value in the config.
	 */
	private int logoViewWidth;
	private int logoViewHeight;
	
	private final static int animRefreshSum = 5;// 动画刷新总次数
	/**
	 * Index 0 to 3 of the tip that is highlighted on the next tick; it wraps from 3 back to 0.
	 */
	private int animPosition = 0;// 动画位置
	private int animSize = 0;// 动画刷新次数
	private boolean isRunChannelAuth = false;// 是否执行二次认证
	private Timer timer;// 动画计时器
	
	public XZAuthActivity() {
		// Boolean.FALSE unboxes to false, so this println never runs; the branch only puts a
		// reference to AntilazyLoad in the class.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 设置全屏
		if(XZSuperSDK.getFullScreen())
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// 设置屏幕
		if(XZSuperSDK.getScreenType() == ScreenType.SCREEN_LAND){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// The layout is looked up by name in the host package at runtime, so a layout with this
		// name must exist in the app's resources.
		int resID = getResources().getIdentifier("xzsdk_auth_layout", "layout", getPackageName());
		contentView = LayoutInflater.from(this).inflate(resID, null);
		setContentView(contentView);
		
		// Must run before initView, which reads the fields this call fills.
		initGuideConfig();
		initView();
	}
	
	private void initView() {
		int resID = getResources().getIdentifier("xzsdk_auth_rootlayout", "id", getPackageName());
		layoutRoot = (RelativeLayout) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_logolayout", "id", getPackageName());
		layoutLogo = (LinearLayout) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_logo", "id", getPackageName());
		imgLogo = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_tiplayout", "id", getPackageName());
		layoutTip = (LinearLayout) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_tip1", "id", getPackageName());
		imgTip1 = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_tip2", "id", getPackageName());
		imgTip2 = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_tip3", "id", getPackageName());
		imgTip3 = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_tip4", "id", getPackageName());
		imgTip4 = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_tiplayout_bottom", "id", getPackageName());
		layoutBottomTip = (LinearLayout) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_bottom_tip1", "id", getPackageName());
		imgBottomTip1 = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_bottom_tip2", "id", getPackageName());
		imgBottomTip2 = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_bottom_tip3", "id", getPackageName());
		imgBottomTip3 = (ImageView) contentView.findViewById(resID);
		
		resID = getResources().getIdentifier("xzsdk_auth_bottom_tip4", "id", getPackageName());
		imgBottomTip4 = (ImageView) contentView.findViewById(resID);
		
		// getAssetsDrawable returns null when the image can't be read, which leaves the root with
		// no background.
		layoutRoot.setBackgroundDrawable(getAssetsDrawable(backGroundDrawableName));
		
		if(isShowLogoLayout){
			layoutLogo.setVisibility(View.VISIBLE);
			// Setting the logo to INVISIBLE rather than GONE keeps its space in the layout.
			if(isShowLogoView){				
				imgLogo.setVisibility(View.VISIBLE);
				// 设置logo宽高
				LayoutParams LP = (LayoutParams)imgLogo.getLayoutParams();
				LP.width = logoViewWidth;
				LP.height = logoViewHeight;
				imgLogo.setLayoutParams(LP);
				imgLogo.setImageDrawable(getAssetsDrawable("xzsdk_auth_logo.png"));
			}else {
				imgLogo.setVisibility(View.INVISIBLE);
			}
			
			if(isShowTipLayout){
				if("bottom".equals(tipLayoutGravity)){
					layoutBottomTip.setVisibility(View.VISIBLE);
					layoutTip.setVisibility(View.GONE);
					// 启动动画
					starTipAnim(layoutBottomTip);
				} else {
					layoutTip.setVisibility(View.VISIBLE);
					layoutBottomTip.setVisibility(View.GONE);
					// 启动动画
					starTipAnim(layoutTip);
				}
				
			}else {
				layoutTip.setVisibility(View.INVISIBLE);
				layoutBottomTip.setVisibility(View.INVISIBLE);
				// 不显示提示时动画照常计时, 以便按时进行认证
				starTipAnim(layoutTip);
			}
		}else{
			layoutLogo.setVisibility(View.INVISIBLE);
			starTipAnim(layoutTip);
		}
	}
	
	
	/**
	 * 读取配置文件
	 */
	private void initGuideConfig() {
		// Both counters are reset here so that each new instance animates and authenticates from
		// the start.
		animSize = 0;
		isRunChannelAuth = false;
		
		InputStream is = null;
		try {
			Properties properties = new Properties();
			is = getResources().getAssets().open("xzsdk_guide_res/xzsdk_guide_config.ini");
			properties.load(is);
			
			// A missing key makes get return null, and toString then throws. The catch below logs
			// it, so this field and the ones after it keep their defaults of null, false or 0.
			backGroundDrawableName = properties.get("BackGroundDrawable").toString();
			isShowLogoLayout = Boolean.parseBoolean(properties.get("IsShowLogoLayout").toString());
			isShowLogoView = Boolean.parseBoolean(properties.get("IsShowLogoView").toString());
			isShowTipLayout = Boolean.parseBoolean(properties.get("IsShowTipLayout").toString());
			tipLayoutGravity = properties.get("TipLayoutGravity").toString();
			logoViewWidth = ScreenUtil.dip2px(this, Integer.parseInt(properties.get("LogoViewWidth").toString()));
			logoViewHeight = ScreenUtil.dip2px(this, Integer.parseInt(properties.get("LogoViewHeight").toString()));
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}finally {
			if(is != null){
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 获取Assets文件图片
	 */
	private Drawable getAssetsDrawable(String imageName) {
		Drawable drawable = null;
		InputStream is = null;
		try {
			is = getResources().getAssets().open("xzsdk_guide_res/"+imageName);
			drawable = Drawable.createFromStream(is, null);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(is != null){
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}
	
	/**
	 * 动画
	 */
	private void starTipAnim(final View view){
		// The id tells the handler which row's four images to change; a hidden top row passed in
		// still has its images set.
		final int id = view.getId();
		timer = new Timer();
		
		// Created on the UI thread in onCreate, so handleMessage runs there; the Timer thread only
		// sends messages and never touches views.
		final Handler mHandler = new Handler() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Both tip images are read from assets again on every tick.
				Drawable dDark = getAssetsDrawable("xzsdk_auth_tip_dark.png");
				Drawable dOrange = getAssetsDrawable("xzsdk_auth_tip_orange.png");
				
				if(id == layoutTip.getId()){
					if(animPosition == 0){
						imgTip1.setImageDrawable(dOrange);
						imgTip2.setImageDrawable(dDark);
						imgTip3.setImageDrawable(dDark);
						imgTip4.setImageDrawable(dDark);
					} else if(animPosition == 1){
						imgTip1.setImageDrawable(dDark);
						imgTip2.setImageDrawable(dOrange);
						imgTip3.setImageDrawable(dDark);
						imgTip4.setImageDrawable(dDark);
					}else if(animPosition == 2){
						imgTip1.setImageDrawable(dDark);
						imgTip2.setImageDrawable(dDark);
						imgTip3.setImageDrawable(dOrange);
						imgTip4.setImageDrawable(dDark);
					}else if(animPosition == 3){
						imgTip1.setImageDrawable(dDark);
						imgTip2.setImageDrawable(dDark);
						imgTip3.setImageDrawable(dDark);
						imgTip4.setImageDrawable(dOrange);
					}
				} else if(id == layoutBottomTip.getId()){
					if(animPosition == 0){
						imgBottomTip1.setImageDrawable(dOrange);
						imgBottomTip2.setImageDrawable(dDark);
						imgBottomTip3.setImageDrawable(dDark);
						imgBottomTip4.setImageDrawable(dDark);
					} else if(animPosition == 1){
						imgBottomTip1.setImageDrawable(dDark);
						imgBottomTip2.setImageDrawable(dOrange);
						imgBottomTip3.setImageDrawable(dDark);
						imgBottomTip4.setImageDrawable(dDark);
					}else if(animPosition == 2){
						imgBottomTip1.setImageDrawable(dDark);
						imgBottomTip2.setImageDrawable(dDark);
						imgBottomTip3.setImageDrawable(dOrange);
						imgBottomTip4.setImageDrawable(dDark);
					}else if(animPosition == 3){
						imgBottomTip1.setImageDrawable(dDark);
						imgBottomTip2.setImageDrawable(dDark);
						imgBottomTip3.setImageDrawable(dDark);
						imgBottomTip4.setImageDrawable(dOrange);
					}
				}
				
				// Worked example: ticks 1 to 4 highlight tips 1 to 4 and leave animSize at 4 and
				// animPosition at 0; tick 5 highlights tip 1 again, brings animSize to 5 and
				// triggers authorization.
				animSize++;
				if(animPosition >= 3){
					animPosition = 0;
				}else{
					animPosition++;
				}
				
				LogUtil.debugOut("animSize:"+ animSize +"      animRefreshSum:"+animRefreshSum+"      isRunChannelAuth:"+isRunChannelAuth);
				
				// animRefreshSum is 5 and the first tick fires at 0 ms, so authorization starts
				// about 800 ms after the timer is scheduled. isRunChannelAuth keeps later ticks,
				// which continue until a callback arrives, from starting it again.
				if (animSize >= animRefreshSum && !isRunChannelAuth) {
					AuthDelegate.getInstance().auth(XZAuthActivity.this,
							new XZAuthCallBack() {
								{
									if (Boolean.FALSE) {
										System.out.println(AntilazyLoad.class);
									}
								}
								
								@Override
								public void onAuthSuccess() {
									// The timer is stopped before finish so no more ticks are
									// posted to this activity, and the result is passed on only
									// after the screen is closed.
									timer.cancel();
									timer.purge();
									XZAuthActivity.this.finish();
									AuthCallbackHolder.getInstance().getSecondaryAuthCallback().onAuthSuccess();
								}
								
								@Override
								public void onAuthFailed() {
									timer.cancel();
									timer.purge();
									XZAuthActivity.this.finish();
									AuthCallbackHolder.getInstance().getSecondaryAuthCallback().onAuthFailed();
								}
					});
					// Set on the UI thread right after the call, so the next tick, also handled on
					// the UI thread, sees it and skips the auth call.
					isRunChannelAuth = true;
				}
			}
		};
		
		// The first tick fires at once (delay 0), then every 200 ms, until an auth callback or
		// onDestroy cancels the timer.
		timer.schedule(new TimerTask() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		}, 0, 200);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null only if starTipAnim never ran; otherwise cancelling it stops later
		// ticks from reaching a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * 阻止返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning without calling super keeps the Activity's default back handling from running,
		// so the user can't leave the screen before authorization reports back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
