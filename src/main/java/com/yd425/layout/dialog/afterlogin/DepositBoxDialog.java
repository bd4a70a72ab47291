/*
 * Shows a full-screen dialog with two swipeable pages in a ViewPager: vouchers at index 0 and
 * gifts at index 1. A tab label sits above each page, with a cursor image underneath. Tapping a
 * label jumps to its page. Swipe progress slides the cursor by half the screen width per page, and
 * selecting a page recolours the labels. onCreate inflates the layout, finds the widgets and
 * builds the pager, then attaches listeners, then shows a toast saying only the current game's
 * gifts are listed. The back image closes the dialog through DialogManager.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd425.layout.adapter.ViewPageAdapter;
import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.GiftTableView;
import com.yd425.layout.widget.ViewPagerCompat;
import com.yd425.layout.widget.VoucherTableView;

import java.util.ArrayList;

/**
 * 我的存号箱弹窗，和礼包页面
 */
public class DepositBoxDialog extends BaseFullScreenDialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private View contentView;
	private ImageView imgBack;
	private TextView tvTtitle;

	/**
	 * 礼包和代金券的两个列表
	 */
	private VoucherTableView voucherTabView;
	private GiftTableView giftTableView;

	/**
	 * The order of this list fixes the page indices, 0 for vouchers and 1 for gifts, which onClick
	 * and onPageSelected rely on.
	 */
	private ArrayList<View> viewList;

	private ViewPageAdapter mViewPageAdapter;
	private TextView tvGift, tvVoucher;
	private ImageView mTabLineIv;
	/**
	 * Screen width in pixels, captured in initeCursor and used to size and move the cursor.
	 */
	private int screenWidth;
	private ViewPagerCompat vpDepositBox;

	public DepositBoxDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_depositbox_layout");
		setContentView(contentView);
		// initView must run before initListener, because the listeners are attached to widgets
		// that initView looks up.
		initView();
		initListener();

		ToastUtil.showToast("只显示当前游戏的礼包", mContext);
	}

	private void initListener() {
		imgBack.setOnClickListener(this);
		tvGift.setOnClickListener(this);
		tvVoucher.setOnClickListener(this);
		vpDepositBox.setOnPageChangeListener(this);
	}

	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
		tvTtitle.setText("我的存号箱");
		imgBack.setVisibility(View.VISIBLE);

		// Both pages are built in code rather than inflated from the layout.
		voucherTabView = new VoucherTableView(mContext);
		giftTableView = new GiftTableView(mContext);

		viewList = new ArrayList<View>();
		viewList.add(voucherTabView);
		viewList.add(giftTableView);
		tvVoucher = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_voucher");
		tvGift = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_gift");
		mTabLineIv = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_cursor");
		vpDepositBox = (ViewPagerCompat) ReflectResource.getInstance(mContext).getWidgetView(contentView,
				"vp_my_depositbox");
		mViewPageAdapter = new ViewPageAdapter(viewList);
		vpDepositBox.setAdapter(mViewPageAdapter);
		
		initeCursor();
	}

	/**
	 * Makes the cursor half the screen width, one half per tab; for example a 1080-pixel-wide
	 * screen gives a 540-pixel cursor.
	 */
	private void initeCursor() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = screenWidth / 2;
		mTabLineIv.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == imgBack.getId()) {// 关闭页面
			DialogManager.getInstance().closeDepositBoxDialog();
		} else if (id == tvVoucher.getId()) {// 切换到代金券页面
			// Index 0 is the voucher page.
			vpDepositBox.setCurrentItem(0);
		} else if (id == tvGift.getId()) {// 切换到礼包页面
			// Index 1 is the gift page.
			vpDepositBox.setCurrentItem(1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Left margin is half the width times (position + offset); on a 1080-pixel screen,
		// position 0 at offset 0.5 gives 270, halfway between the tabs, and position 1 at rest
		// gives 540.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.leftMargin = (int) ((screenWidth / 2) * positionOffset + (screenWidth / 2) * position);
		mTabLineIv.setLayoutParams(lp);

	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab's label turns yellow and the other turns black; only two cases exist
		// because there are two pages.
		switch (position) {
		case 0:
			tvGift.setTextColor(Color.BLACK);
			tvVoucher.setTextColor(ReflectResource.getInstance(mContext).getColor("win_bar_yellow"));
			break;
		case 1:
			tvGift.setTextColor(ReflectResource.getInstance(mContext).getColor("win_bar_yellow"));
			tvVoucher.setTextColor(Color.BLACK);
			break;

		}

	}

}
