/*
 * Shows the logged-in user's gift packs in a list that loads page by page, inside a full-screen
 * dialog. onCreate runs initData before initView because initView attaches the adapter built in
 * initData. It also creates the callback and listeners before autoRefresh. Pull-to-refresh and
 * load-more both send a GetAllGiftListControl request for currentPage, and both share
 * getGiftListCallBack. That callback clears the list when the layout is in its refresh state (2),
 * appends the new page, advances currentPage and turns off load-more once the last page has come
 * in. Detaching cancels any request still running and shows the floating window again.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.adapter.GiftAdapter;
import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.bean.GameGift;
import com.yd425.layout.bean.GameGiftList;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.GetAllGiftListControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.libs.imageloader.ImageLoader;
import com.yd425.layout.libs.imageloader.ImageLoader.Type;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.widget.refresh.OnRefreshListener;
import com.yd425.layout.widget.refresh.PullToRefreshLayout;
import com.yd425.layout.widget.refresh.PullableListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

//登录后的礼包

public class GiftDialog extends BaseFullScreenDialog implements
		View.OnClickListener, OnRefreshListener {
	private View contentView;
	private ImageView imgClose;
	private TextView tvGameName;
	private TextView tvTtitle;

	TextView tvNum;
	ImageView imgIcon;
	PullableListView listView;
	PullToRefreshLayout mBgaRefreshLayout;

	private GiftAdapter mGiftAdapter;
	ArrayList<GameGift> mUserGiftList;
	private GetAllGiftListControl mGetAllGiftListControl;

	private ActionCallBack getGiftListCallBack;
	ImageLoader mImageLoader;
	int currentPage;
	private int pageSze;
	boolean isLoadMore;

	public GiftDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// initData, which runs in onCreate, sets these again before any request is sent, so
		// requests ask for 20 items per page.
		currentPage = 1;
		pageSze = 30;
		isLoadMore = true;
	}

	// 获取礼包数据回调
	private void initCallBack() {
		getGiftListCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object result) {
				// In refresh state the old rows are cleared before the result is handled, on
				// failure as well as on success.
				if ((mBgaRefreshLayout.getState() == 2)) {
					mUserGiftList.clear();
					mGiftAdapter.notifyDataSetChanged();
				}
				if (resultCode == 1) {
					// currentPage always points at the next page to request; the server's page
					// count is read only after this increment.
					currentPage++;
					GameGiftList mGameGiftList = (GameGiftList) result;
					tvNum.setText("共" + mGameGiftList.getTotal() + "款礼包");
					// The placeholder drawable is set first, and the image loader then replaces it
					// with the game logo from the result.
					imgIcon.setImageDrawable(ReflectResource.getInstance(
							mContext).getDrawable("_yl_splash_19196"));
					mImageLoader.loadImage(mGameGiftList.getGame_log(),
							imgIcon, true);

					// The page number is compared after the increment: once it is past the max
					// page, the last page has been loaded and load-more is turned off.
					if (currentPage > mGameGiftList.getMax_page()) {
						isLoadMore = false;
						listView.setCanLoadMore(false);
					}
					ArrayList<GameGift> userGift = mGameGiftList.getData();
					if (userGift != null && userGift.size() > 0) {
						mUserGiftList.addAll(userGift);
						// This is the same adapter that initView attached, built over
						// mUserGiftList, so after addAll it only needs a notify.
						GiftAdapter mListAdapter = (GiftAdapter) listView
								.getAdapter();
						mListAdapter.notifyDataSetChanged();
					}
					// Result code 0 ends the refresh or load-more animation as a success; 1 marks
					// a failure.
					if (mBgaRefreshLayout.getState() == 2) {
						mBgaRefreshLayout.refreshFinish(0);
					} else {
						mBgaRefreshLayout.loadmoreFinish(0);
					}
				} else {
					if (mBgaRefreshLayout.getState() == 2) {
						// On failure the result is cast to String and shown as the refresh failure
						// message.
						mBgaRefreshLayout.refreshFinish(1, (String) result);
					} else {
						mBgaRefreshLayout.loadmoreFinish(1);
					}
				}

			}
		};
	}

	// 初始化数据
	private void initData() {
		currentPage = 1;
		pageSze = 20;
		isLoadMore = true;
		mUserGiftList = new ArrayList<GameGift>();
		mGiftAdapter = new GiftAdapter(mUserGiftList, mContext);
	}

	// 监听
	private void initListener() {
		imgClose.setOnClickListener(this);
		mBgaRefreshLayout.setOnRefreshListener(this);
	}

	// 初始化控件
	private void initView() {
		tvNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(
				contentView, "win_bag_sum");
		imgClose = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_close");
		imgIcon = (ImageView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_bag_gamelog");
		tvGameName = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_bag_gametitle");
		tvTtitle = (TextView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "win_title");

		tvTtitle.setText("礼包中心");
		imgClose.setVisibility(View.VISIBLE);

		tvGameName.setText(UserHelper.getUserInfo().getGameName());
		mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "yl_game_gift_refresh");
		listView = (PullableListView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "yl_game_gift_data");

		listView.setAdapter(mGiftAdapter);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		FloatWindowManager.getInstance().releaseAllViews();// 释放所有悬浮窗的View对象
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view id because the dialog itself is the click listener.
		if (v.getId() == imgClose.getId()) {
			DialogManager.getInstance().closeGiftDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_win_bag");
		mImageLoader = ImageLoader.getInstance(3, Type.LIFO);
		initData();
		initView();
		initCallBack();
		initListener();
		mBgaRefreshLayout.autoRefresh();
		this.setContentView(contentView);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Any request still running is cancelled, and the adapter's own requests are cancelled
		// too.
		if (mGetAllGiftListControl != null) {
			mGetAllGiftListControl.cancelTask();
		}
		if (mGiftAdapter != null) {
			mGiftAdapter.cancelControl();
		}
		FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);// 显示悬浮窗
	}

	@Override
	public void onLoadMore(PullToRefreshLayout refreshLayout) {
		// Any earlier request is cancelled before a new one is created, so the shared callback
		// receives one page at a time.
		if (isLoadMore) {
			if (mGetAllGiftListControl != null) {
				mGetAllGiftListControl.cancelTask();
			}
			mGetAllGiftListControl = new GetAllGiftListControl(mContext);
			mGetAllGiftListControl.getAllGiftList(UserHelper.getUserInfo()
					.getUserName(), currentPage, pageSze, getGiftListCallBack);
		} else {
			// No page left to ask for: the pull that still caught the footer ends here.
			refreshLayout.loadmoreFinish(0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout refreshLayout) {
		// Paging is reset before the request, so page 1 is fetched and load-more is turned back
		// on, even after it was disabled at the last page.
		currentPage = 1;
		isLoadMore = true;
		listView.setCanLoadMore(true);
		if (mGetAllGiftListControl != null) {
			mGetAllGiftListControl.cancelTask();
		}
		mGetAllGiftListControl = new GetAllGiftListControl(mContext);
		mGetAllGiftListControl.getAllGiftList(UserHelper.getUserInfo()
				.getUserName(), currentPage, pageSze, getGiftListCallBack);
	}
}
