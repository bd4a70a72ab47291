/*
 * Floating warning banner whose drawing is done by TopWarnView. onCreateView creates a callback
 * that removes this banner through FloatWindowManager, then builds TopWarnView with empty text and
 * that callback. The constructor stores the text and passes it to the view, replacing the empty
 * text.
 */
package com.yd425.layout.floatview;

import android.content.Context;
import android.view.View;

import com.yd425.layout.base.BaseFloatingView;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.widget.TopWarnView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 设计警告浮标
 */
public class TopWarnFloatView extends BaseFloatingView {

	private String drawContent;
	private TopWarnView contentView;

	private ActionCallBack cancelCallBack;

	/**
	 * 构造体  TopWarnFloatView不能为ApplicationContext函数，必须传Activity的Context
	 */
	public TopWarnFloatView(Context context, String drawContent) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		if (context.getClass().equals("Application")
				|| context.equals(context.getApplicationContext())) {
			throw new IllegalArgumentException(
					"TopWarnFloatView of Context can't be ApplicationContext!!!");
		}
		this.drawContent = drawContent;
		contentView.setDrawContent(this.drawContent);
	}

	/**
	 * 初始化回调函数
	 */
	private void initCallBack() {
		// 弹窗监听的函数
		cancelCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object msg) {
				FloatWindowManager.getInstance().removeTopWarnFloatView();
			}
		};
	}
	
	@Override
	public View onCreateView() {
		// The callback must exist before TopWarnView is built, or the view would receive null and
		// could not remove the banner.
		initCallBack();
		contentView = new TopWarnView(mBaseContext, "", cancelCallBack);
		return contentView;
	}

}
