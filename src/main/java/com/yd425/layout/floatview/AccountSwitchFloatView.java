/*
 * Shows the logged-in user's name with a switch-account button as a floating view. onCreateView
 * inflates the layout, fills the widgets, wires the button and starts a one-shot 2-second timer.
 * When the timer fires, its task posts to cancelHandler, which starts the voucher-list and
 * notice-info requests and removes this view, but only while a user is cached. Pressing the button
 * first cancels that timer and any started requests. It then clears the cached user, closes
 * activities and dialogs, reopens login, notifies the logout callback and releases every floating
 * view.
 */
package com.yd425.layout.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yd425.layout.base.BaseFloatingView;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.control.GetNoticeInfoControl;
import com.yd425.layout.control.GetVoucherListControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.manager.YLActivityManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 角标浮标
 */
public class AccountSwitchFloatView extends BaseFloatingView implements
		View.OnClickListener {

	private View contentView;

	private TextView tvUserName;

	private Button mBtnSwitchAccout;
	/**
	 * 关闭角标浮标倒计时
	 */
	private Timer timer;

    GetVoucherListControl mGetVoucherListControl;

    GetNoticeInfoControl mGetNoticeInfoControl;

	/**
	 * 构造体。AccountSwitchFloatView不能为ApplicationContext函数，必须传Activity的Context
	 */
	public AccountSwitchFloatView(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so the print never runs; the statement only references
		// the AntilazyLoad class.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if (context.getClass().equals("Application")
				|| context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException(
					"AccountSwitchFloatView of Context can't be ApplicationContext!!!");
		}
		this.mBaseContext = context;
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mBtnSwitchAccout.setOnClickListener(this);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, so work sent
	 * from the Timer thread runs there. The message code 1 is not read. If no user is cached,
	 * nothing happens and the view stays on screen.
	 */
	Handler cancelHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            if (UserHelper.getUserInfo() != null){
                mGetVoucherListControl = new GetVoucherListControl(mBaseContext);
                mGetVoucherListControl.getVoucherList("",UserHelper.getUserInfo().getUserName(),null);
                mGetNoticeInfoControl = new GetNoticeInfoControl(mBaseContext);
                mGetNoticeInfoControl.getNoticeInfo(UserHelper.getUserInfo().getUserName(),null);
				FloatWindowManager.getInstance().removeAccountSwitchFloatView();
			}
		};
	};

	/**
	 * 角标浮标关闭倒计时
	 */
	private void initTimer() {
		// The null guard means the countdown is scheduled at most once per instance; the field is
		// never reset, so calling onCreateView again does not restart it.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					cancelHandler.sendEmptyMessage(1);
					timer.cancel();
				}
			}, 2000L);
		}

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tvUserName = (TextView) ReflectResource.getInstance(mBaseContext)
				.getWidgetView(contentView, "message_username");
		mBtnSwitchAccout = (Button) ReflectResource.getInstance(mBaseContext)
				.getWidgetView(contentView, "toast_switch_accout");
		// 游戏开关
		if (!YLSYSContants.SWITCH_FUNCTION) {
			mBtnSwitchAccout.setVisibility(View.GONE);
		}

		// 游戏资源开关
		boolean isEnable = true;
		// Either switch alone hides the button. If the asset is missing, lacks LoginSwitch (get
		// returns null, toString throws) or fails to load, the exception is logged and isEnable
		// stays true. Boolean.parseBoolean gives true only for "true" in any case, so a value such
		// as "yes" hides the button.
		try (InputStream in = mBaseContext.getResources().getAssets()
				.open("LBLoginSwitch.ini")) {
			Properties prop = new Properties();
			prop.load(in);
			isEnable = Boolean.parseBoolean(prop.get("LoginSwitch").toString());
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
		if (!isEnable) {
			mBtnSwitchAccout.setVisibility(View.GONE);
		}
		tvUserName.setText(UserHelper.getUserInfo().getUserName());
	}

	@Override
	public void onClick(View v) {
        // Cancelling the timer first stops the delayed handler from removing the view and starting
        // new requests while the account is being switched.
        timer.cancel();
		// Each control exists only if the timer already fired with a user cached, so either may
		// still be null here.
		if (mGetVoucherListControl != null)
			mGetVoucherListControl.cancelTask();
		if (mGetNoticeInfoControl != null)
			mGetNoticeInfoControl.cancelLBTask();
		// 清除缓存
		UserHelper.setUserInfo(null);
		UserHelper.setDeepUserInfo(null);

		// 弹出登录弹窗
		YLActivityManager.getInstance().closeAllActivity();
		DialogManager.getInstance().closeAllDialog();
		UserHelper.login(mBaseContext);

		// 返回回调
		if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
            CallBackManager.getInstance().getLogoutAccountCallBack().onSwitch();
		}
		// 移除角标浮标
		FloatWindowManager.getInstance().releaseAllViews();
	}

	/**
	 * Widgets must be resolved before initListener and initTimer use them, so these three calls
	 * keep this order.
	 */
	@Override
	public View onCreateView() {
		contentView = ReflectResource.getInstance(mBaseContext).getLayoutView(
				"yl_floatview_switch_accout");
		initView();
		initListener();
		initTimer();
		return contentView;
	}

}
