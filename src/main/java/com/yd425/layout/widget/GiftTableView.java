/*
 * Shows the current user's gifts in a pull-to-refresh list inflated from yl_view_gift_list. Each
 * refresh, whether pulled or requested by autoRefresh at construction, arrives at onRefresh, which
 * starts a GetGiftListControl request. The result comes back through getGiftListCallBack, which
 * fills userGiftList and ends the refresh state. The adapter wraps that same ArrayList, so every
 * change is followed by notifyDataSetChanged.
 */
package com.yd425.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yd425.layout.adapter.UserGiftAdapter;
import com.yd425.layout.bean.UserOwnGift;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.GetGiftListControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.widget.refresh.OnRefreshListener;
import com.yd425.layout.widget.refresh.PullToRefreshLayout;
import com.yd425.layout.widget.refresh.PullableListView;

import java.util.ArrayList;

public class GiftTableView extends LinearLayout implements OnRefreshListener{
	private Context  mContext;
	private View contentView;
	ArrayList<UserOwnGift> userGiftList;
	PullableListView listView;
	PullToRefreshLayout mBgaRefreshLayout;
	private UserGiftAdapter userGiftAdapter;
	private GetGiftListControl mGetGiftListControl;
	private ActionCallBack getGiftListCallBack;

	public GiftTableView(Context context) {
		this(context, null);

	}

	public GiftTableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public GiftTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext=context;
		init();
	}
	/**
	 * 初始化各资源
	 */
	private void init() {
		contentView = ReflectResource.getInstance(mContext).getLayoutView(
				"yl_view_gift_list");
		this.addView(contentView);
		initData();
		initView();
		initListener();
		initCallBack();
		this.mBgaRefreshLayout.autoRefresh();//自动刷新
	}
	
	private void initCallBack() {
		getGiftListCallBack = new ActionCallBack() {
			
			@Override
			public void onActionResult(int resultCode, Object resultObj) {
				// 状态 2 表示正在刷新
				if(mBgaRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
					userGiftList.clear();
					userGiftAdapter.notifyDataSetChanged();
				}
				// Only resultCode 1 counts as success, and resultObj is then cast to an ArrayList
				// of UserOwnGift; a null or empty result leaves the list as it was cleared.
				if(resultCode==1){
					ArrayList<UserOwnGift> result = (ArrayList<UserOwnGift>)resultObj;
					if(null!=result&&result.size()>0){
						userGiftList.addAll(result);
						 ((UserGiftAdapter) listView.getAdapter()).notifyDataSetChanged();
					}
					if(mBgaRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						mBgaRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}else{
					if(mBgaRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						mBgaRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				}
			
			}
		};
	}

	/**
	 * 初始化数据源,并实例化自定义Adapter
	 */
	private void initData() {
		this.userGiftList = new ArrayList<UserOwnGift>();
		userGiftAdapter = new UserGiftAdapter(userGiftList, mContext);
	}

	/**
	 * 设置监听器
	 */
	private void initListener() {
		this.mBgaRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (PullableListView) ReflectResource.getInstance(mContext)
				.getWidgetView(contentView, "lv_my_gift");
		listView.setCanLoadMore(false);
		mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(
				mContext).getWidgetView(contentView, "yl_game_refresh");
		listView.setAdapter(userGiftAdapter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.mGetGiftListControl != null) {
			mGetGiftListControl.cancelTask();
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout refreshLayout) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout refreshLayout) {
		// A running request is cancelled before a new one starts, so only the latest control is
		// kept, and that is the one cancelled on detach.
		if (this.mGetGiftListControl != null) {
			mGetGiftListControl.cancelTask();
		}
		mGetGiftListControl = new GetGiftListControl(mContext);
		// getUserInfo() is dereferenced directly, so a user record must exist whenever a refresh
		// runs.
		mGetGiftListControl.getGiftList(UserHelper.getUserInfo().getUserName(), getGiftListCallBack);
	}
}
