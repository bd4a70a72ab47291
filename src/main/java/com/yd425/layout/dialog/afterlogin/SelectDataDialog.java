/*
 * Shows a bottom-anchored date picker dialog whose wheels belong to a WheelMain built over the
 * loaded layout. The starting date comes from a "year-month-day" string, with the month shifted
 * down by one before it reaches WheelMain. Confirm passes wheelMain.getTime() to the callback and
 * closes through DialogManager. dismiss plays an exit animation and closes the window only when it
 * ends.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.SelectDataCallBack;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.widget.selecttimeutils.ScreenInfo;
import com.yd425.layout.widget.selecttimeutils.WheelMain;
import com.ylwl.fixpatch.AntilazyLoad;

public class SelectDataDialog extends BaseNothingDialog {
	private View timepickerview;
	private Button btnConfirm, btnCancel;
	/**
	 * Starting date such as "2001-5-3"; null or empty selects the fixed fallback in initView.
	 */
	private String day;
	SelectDataCallBack mSelectDataCallBack;

	public SelectDataDialog(Context context, String day, SelectDataCallBack callback) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.day = day;
		this.mSelectDataCallBack = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initListener read widgets from this view, so it is loaded first.
		timepickerview = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_select_timepicker");
		setContentView(timepickerview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initView();
		initListener();
	}

	@Override
	public void show() {
		super.show();
		timepickerview.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_in"));
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Pushes the dialog toward the bottom edge, as the address dialog does.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
	}

	/*
	 * 初始化监听器
	 */
	private void initListener() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mSelectDataCallBack != null){
					// The picked value is whatever WheelMain.getTime returns; a null callback only
					// skips notification.
					mSelectDataCallBack.onSelectDataResult(wheelMain.getTime());
				}
				DialogManager.getInstance().closeSelectDataDialog();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogManager.getInstance().closeSelectDataDialog();
			}
		});
	}

	WheelMain wheelMain;

	/*
	 * 初始化view
	 */
	private void initView() {
		btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(timepickerview, "btn_confirm");
		btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(timepickerview, "btn_cancel");

		// 时间选择器
		wheelMain = new WheelMain(timepickerview, getContext());
		ScreenInfo screenInfo = new ScreenInfo(
				TelephoneUtil.scanForActivity(getContext()));
		// Screen height comes from the activity found behind the dialog's context.
		wheelMain.screenheight = screenInfo.getHeight();
		if (!TextUtils.isEmpty(day)) {
			String[] times = day.split("-");
			// For "2001-5-3" this parses 2001, 5 and 3, and 4 is passed as the month; fewer than
			// three parts or non-numeric parts throw.
			int year = Integer.parseInt(times[0]);
			int month = Integer.parseInt(times[1]);
			int day = Integer.parseInt(times[2]);
			wheelMain.initDateTimePicker(year, month - 1, day);
		} else {

			// The fallback values go in unchanged, without the month-1 shift applied above.
			wheelMain.initDateTimePicker(1999, 8, 9);
		}
	}

	final void superDismiss() {
		super.dismiss();
	}

	@Override
	public void dismiss() {
		// The real dismiss happens only in onAnimationEnd; closing through DialogManager ends up
		// here.
		Animation out = ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_out");
		out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				superDismiss();
			}
		});
		timepickerview.startAnimation(out);

	}

	

}
