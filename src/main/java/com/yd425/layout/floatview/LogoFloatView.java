/*
 * Floating logo that toggles a handle panel of four buttons and hides that panel again on its own.
 * A tap on the logo shows the panel, or plays a 300 ms fade whose end hides it and clears
 * isShowHandle. Releasing a touch while the panel is visible starts a timer that, after showTime,
 * fades the panel out through the main-thread handler; a new touch-down cancels it. The panel
 * buttons show a toast or open dialogs through DialogManager.
 */
package com.yd425.layout.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.yd425.layout.base.BaseFloatingView;
import com.yd425.layout.main.YLSYGame;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Timer;
import java.util.TimerTask;

/**
 * LOGO浮标
 */
public class LogoFloatView extends BaseFloatingView implements
		android.view.View.OnClickListener {

	/**
	 * Mirrors the handle panel: set by showHandleView and cleared by hideHandleView, so during a
	 * fade it still reads true.
	 */
	boolean isShowHandle = false;
	AlphaAnimation mHiddenAction;

	// 用户中心按钮
	private Button btUserCenter;
	// 游戏中心按钮
	private Button btGameCenter;
	// 福利按钮
	private Button btGift;
	// 实名制
	private Button btIdentification;
	// LOGO
	private ImageView logo_bt;
	View handle_view;
	private View connectView;
	// 延迟隐藏
	public Timer timer;
	/**
	 * Delay in milliseconds before the panel starts fading; with 5000 the fade starts 5 s after
	 * release and the panel is gone at about 5.3 s.
	 */
	public long showTime = 5000;

	/**
	 * 构造体。 LogoFloatView不能为ApplicationContext函数，必须传Activity的Context
	 */
	public LogoFloatView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if (context.getClass().equals("Application")
				|| context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException(
					"LogoFloatView of Context can't be ApplicationContext!!!");
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btGameCenter.setOnClickListener(this);
		btGift.setOnClickListener(this);
		btUserCenter.setOnClickListener(this);
		btIdentification.setOnClickListener(this);

		// 悬浮按钮监听
		onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowHandle) {
					// 启用消失动画,handle_view消失
					handle_view.startAnimation(mHiddenAction);

				} else {
					showHandleView();
				}
			}
		};
	}

	/**
	 * 初始化显示数据视图
	 */
	private void initViews(View view) {
		logo_bt = (ImageView) ReflectResource.getInstance(mBaseContext)
				.getWidgetView(view, "yl_imageView_logo");
		handle_view = ReflectResource.getInstance(mBaseContext).getWidgetView(
				view, "yl_handle_ly");
		btGameCenter = (Button) ReflectResource.getInstance(mBaseContext)
				.getWidgetView(view, "yl_btn_game_cener");
		btGift = (Button) ReflectResource.getInstance(mBaseContext)
				.getWidgetView(view, "yl_btn_gift");
		btUserCenter = (Button) ReflectResource.getInstance(mBaseContext)
				.getWidgetView(view, "yl_btn_user_cener");
		btIdentification = (Button) ReflectResource.getInstance(mBaseContext)
				.getWidgetView(view, "yl_btn_identification");

		// The panel starts hidden to match isShowHandle's initial false.
		handle_view.setVisibility(View.GONE);
		logo_bt.setVisibility(View.VISIBLE);

		// 初始化动画
		mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
		mHiddenAction.setDuration(300);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

            // The fade only changes alpha; hiding at its end is what sets the panel GONE and
            // resets isShowHandle, so a later tap shows it again.
            public void onAnimationEnd(Animation animation) {
				// 隐藏handleview
				hideHandleView();
			}

            public void onAnimationRepeat(Animation animation) {
			}

            public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * 显示悬浮球
	 */
	public void showHandleView() {
		handle_view.setVisibility(View.VISIBLE);
		isShowHandle = true;
	}

	/**
	 * 隐藏悬浮球
	 */
	public void hideHandleView() {
		handle_view.setVisibility(View.GONE);
		isShowHandle = false;
	}

	/**
	 * 延迟时间执行
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the looper of the thread that built the view, so the animation starts there
		// rather than on the Timer thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			handle_view.startAnimation(mHiddenAction);
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are compared with the buttons resolved in initViews, so onCreateView must have run
		// before any click arrives.
		if (id == btGameCenter.getId()) {
			ToastUtil.showToast("游戏中心功能暂未开放!", mBaseContext);
		} else if (id == btGift.getId()) {
			DialogManager.getInstance().showGiftDialog(mBaseContext);

		} else if (id == btUserCenter.getId()) {
			DialogManager.getInstance().showAccountCenterDialog(mBaseContext);

		} else if (id == btIdentification.getId()) {
			// The ID-card tip dialog is closed before the refresh dialog opens.
			DialogManager.getInstance().closeTipIdCardDialog();
			DialogManager.getInstance().showRefreshIdInfoDialog(mBaseContext,
                    "正在加载数据,请稍候...", false, null);
		}
	}

	/**
	 * 创建界面内容
	 */
	@Override
	public View onCreateView() {
		connectView = ReflectResource.getInstance(mBaseContext).getLayoutView(
				"yl_floatview_logo");
		initViews(connectView);
		initListener();
		return connectView;
	}

	@Override
	protected void updateViewPosition() {
		super.updateViewPosition();
		if (getParent() == null) {
		}
	}

	@Override
	protected void doChildHandleDown() {
		super.doChildHandleDown();
        // Cancelling on touch-down keeps the panel open while the user presses or drags; nulling
        // lets doOnTouchUp start a fresh timer.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
	}

	@Override
	public void doChildHandleUp() {
		super.doChildHandleUp();
		if (!YLSYGame.isLogin()) {

		}
	}

	@Override
	public void doOnTouchUp() {
		super.doOnTouchUp();
		// Only a visible panel needs auto-hiding; any earlier countdown is dropped so that only
		// one is pending.
		if (handle_view.getVisibility() == View.VISIBLE) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			final Timer own = timer = new Timer();
			// The first run comes after showTime (5000 ms by default); the task cancels its own
			// timer (not the field, which the UI thread may have replaced), so the 60 s repeat
			// never fires.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
					own.cancel();
				}
			}, showTime, 60 * 1000);

		}
	}

}
