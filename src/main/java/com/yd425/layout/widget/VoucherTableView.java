/*
 * A layout that lists the user's vouchers in a pull-to-refresh list and lets the user redeem a
 * code typed into a text field. Construction inflates the layout by name, wires up views,
 * listeners and callbacks, then starts a refresh. Each refresh issues a voucher-list request whose
 * callback refills the shared vouList and ends the refresh. A successful redemption starts another
 * refresh, and detaching from the window cancels both pending requests.
 */
package com.yd425.layout.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yd425.layout.adapter.VoucherAdapter;
import com.yd425.layout.bean.PayVoucher;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.ExchangeVoucherControl;
import com.yd425.layout.control.GetVoucherListControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.refresh.OnRefreshListener;
import com.yd425.layout.widget.refresh.PullToRefreshLayout;
import com.yd425.layout.widget.refresh.PullableListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherTableView extends LinearLayout implements View.OnClickListener, OnRefreshListener {

	private View contentView;
	private Context mContext;
	private Button btnExchange;
	private VoucherAdapter voucherAdapter;
	private GetVoucherListControl mGetVoucherListControl;
	private ExchangeVoucherControl mExchangeVoucherControl;
	private ActionCallBack getVoucherCallBack;
	private ActionCallBack exchangeVoucherCallBack;
	private EditText etVouCode;
	/**
	 * Shared with voucherAdapter: the list callback changes this same list in place and then
	 * notifies the adapter.
	 */
	ArrayList<PayVoucher> vouList;
	PullableListView listView;
	PullToRefreshLayout mBgaRefreshLayout;
	
	
	public VoucherTableView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public VoucherTableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public VoucherTableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = context;
		init();
	}

	private void init() {
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_voucher_list");
		addView(contentView);
		// initData comes first because initView attaches voucherAdapter to the list, and
		// initListener needs the views that initView looks up.
		initData();
		initView();
		initListener();
		initCallBack();
		mBgaRefreshLayout.autoRefresh();
	}

	private void initCallBack() {
		getVoucherCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int resultCode, Object data) {
				// state 2: refreshing
				if (mBgaRefreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
					// Only a reload in the REFRESHING state clears the old rows first, so a result
					// that arrives outside a refresh is appended.
					vouList.clear();
					voucherAdapter.notifyDataSetChanged();
				}
				
				// resultCode 1 means success here; any other code ends an active refresh as failed
				// and leaves the list empty after the clear above.
				if (resultCode == 1) {
					ArrayList<PayVoucher> list = (ArrayList<PayVoucher>) data;
					// A null or empty result adds nothing, and the refresh is still finished below
					// as a success.
					if(list != null && list.size() > 0){
						vouList.addAll(list);
						((VoucherAdapter)listView.getAdapter()).notifyDataSetChanged();
					}
					if(mBgaRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						// 0: refresh succeeded
						mBgaRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				} else {
					if(mBgaRefreshLayout.getState() == PullToRefreshLayout.REFRESHING){
						// 1: refresh failed
						mBgaRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				}
			}

		};
		
		exchangeVoucherCallBack = new ActionCallBack() {
			@Override
			public void onActionResult(int resultCode, Object data) {
				// The loading dialog opened in onClick is closed whatever the result, and only
				// code 1 reloads the list so the redeemed voucher can appear.
				DialogManager.getInstance().closeLoadingDialog();
				if(resultCode == 1){
					mBgaRefreshLayout.autoRefresh();
				}
			}
		};
		
	}

	private void initData() {
		vouList = new ArrayList<PayVoucher>();
		voucherAdapter  = new VoucherAdapter(mContext, vouList);
	}

	private void initListener() {
		mBgaRefreshLayout.setOnRefreshListener(this);
		btnExchange.setOnClickListener(this);
	}

	private void initView() {
		btnExchange = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_vou_exchange");
		etVouCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_vou_code");
		listView = (PullableListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "lv_voucher");
		// Load-more is off and onLoadMore is empty, so the list only changes through a full
		// refresh.
		listView.setCanLoadMore(false);
	    mBgaRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "yl_game_refresh");
	    
		listView.setAdapter(voucherAdapter);
		etVouCode.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("border_shape"));
		CheckUtil.inputFilterSpace(etVouCode);
	}

	@Override
	public void onClick(View v) {
		// An empty code shows a toast asking for the voucher code and sends no request.
		if (TextUtils.isEmpty(etVouCode.getEditableText().toString())) {
			ToastUtil.showToast(mContext, "请输入代金券兑换码！", Toast.LENGTH_SHORT);
			return;
		}

		DialogManager.getInstance().showLoadingDialog(mContext, "兑换中");

		// Cancelling any earlier exchange before creating a fresh control keeps only the latest
		// request.
		if (mExchangeVoucherControl != null) {
			mExchangeVoucherControl.cancelTask();
		}
		mExchangeVoucherControl = new ExchangeVoucherControl(mContext);
		mExchangeVoucherControl.exchangeVoucher(etVouCode.getEditableText().toString(), exchangeVoucherCallBack);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Either control may still have a request pending when the view leaves the window, so each
		// one is cancelled.
		if (mExchangeVoucherControl != null) {
			mExchangeVoucherControl.cancelTask();
		}
		if (mGetVoucherListControl != null) {
			mGetVoucherListControl.cancelTask();
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout layout) {
		// A new pull cancels the previous list request before starting another, so only the latest
		// request is kept.
		if (mGetVoucherListControl != null) {
			mGetVoucherListControl.cancelTask();
		}
		mGetVoucherListControl = new GetVoucherListControl(mContext);
		// The list is requested for the user name held by UserHelper.
		mGetVoucherListControl.getVoucherList("", UserHelper.getUserInfo().getUserName(),getVoucherCallBack);
	}
	
	
	@Override
	public void onLoadMore(PullToRefreshLayout layout) {
	}

}
