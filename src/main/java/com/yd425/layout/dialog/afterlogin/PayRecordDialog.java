/*
 * Shows the current user's payment records in a full-screen pull-to-refresh list, fetched page by
 * page through GetPayRecordControl. A pull-down resets the page counter and requests page 0. A
 * pull-up requests currentPage while isLoadMore holds. Both requests share one callback, which
 * reads the refresh layout's state to decide whether to clear the list first and whether to end a
 * refresh or a load-more. onCreate starts an automatic refresh so the first page loads on open,
 * and detaching from the window cancels any pending request.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.adapter.PayRecordAdapter;
import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.bean.PayRecord;
import com.yd425.layout.bean.response.PayRecordResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.GetPayRecordControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.widget.refresh.OnRefreshListener;
import com.yd425.layout.widget.refresh.PullToRefreshLayout;
import com.yd425.layout.widget.refresh.PullableListView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordDialog extends BaseFullScreenDialog implements View.OnClickListener, OnRefreshListener {

    private View contentView;
    private ImageView imgBack;
    private TextView tvTtitle;
    /**
     * Shared by refresh and load-more requests; code 1 is success and any other code is failure.
     */
    private ActionCallBack getPayRecordCallBack;
    /**
     * Only the latest request's control is kept, and it is cancelled before being replaced.
     */
    private GetPayRecordControl mGetPayRecordControl;
    private PayRecordAdapter mPayRecordAdapter;
    PullToRefreshLayout mBgaRefreshLayout;
    PullableListView listView;

    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the view.
     */
    ArrayList<PayRecord> mPayRecords;
    /**
     * Index of the next page to request: reset to 0 on refresh and raised by one on each
     * successful response.
     */
    int currentPage = 0;
    /**
     * initData replaces this starting value with 10 before any request is made.
     */
    private int pageSze = PullableListView.PAGE_SIZE;
    boolean isLoadMore = true;

    public PayRecordDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private void initCallBack() {

        getPayRecordCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object t) {
                // state 2: the layout is refreshing
                if (mBgaRefreshLayout.getState() == 2) {
                    // A refresh empties the list before results are added, so new results replace
                    // old ones. This also happens on failure, so a failed refresh leaves the list
                    // empty.
                    mPayRecords.clear();
                    mPayRecordAdapter.notifyDataSetChanged();
                }
                if (code == 1) {
                    currentPage++;
                    PayRecordResponse response = (PayRecordResponse) t;
                    // The check runs before the new page is added. With a total of "25" and pages
                    // of 10, the list holds 0, 10 and 20 before the first three responses.
                    // Load-more is switched off only on the fourth response, when 25 >= 25. A
                    // non-numeric total makes parseInt throw.
                    if (mPayRecords.size() >= Integer.parseInt(response.getTotal())) {
                        isLoadMore = false;
                        listView.setCanLoadMore(false);
                    }
                    ArrayList<PayRecord> temRecords = response.getData();
                    // A null or empty page adds nothing, but the page counter has already advanced
                    // and the indicator is still finished below.
                    if(temRecords != null && temRecords.size() > 0){
                        mPayRecords.addAll(temRecords);
                        ((PayRecordAdapter)listView.getAdapter()).notifyDataSetChanged();
                    }
                    if (mBgaRefreshLayout.getState() == 2) {
                        mBgaRefreshLayout.refreshFinish(0);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(0);
                    }
                } else {
                    if (mBgaRefreshLayout.getState() == 2) {
                        // On a failed refresh the payload is cast to String and shown as the
                        // refresh message; a failed load-more passes no message.
                        mBgaRefreshLayout.refreshFinish(1,(String)t);
                    } else {
                        mBgaRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    private void initData(){
        setCancelable(true);
        // Resets paging state each time the dialog is created.
        currentPage = 0;
        pageSze = 10;
        isLoadMore = true;
        mPayRecords = new ArrayList<PayRecord>();
        mPayRecordAdapter = new PayRecordAdapter(mPayRecords,mContext);
    }

    private void initListener(){
        imgBack.setOnClickListener(this);
        mBgaRefreshLayout.setOnRefreshListener(this);
    }

    private void initView(){
        imgBack = (ImageView)  ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_back") ;
        tvTtitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_title");
        tvTtitle.setText("充值记录");
        imgBack.setVisibility(View.VISIBLE);
        mBgaRefreshLayout = (PullToRefreshLayout)  ReflectResource.getInstance(mContext).getWidgetView(contentView,"yl_game_gift_refresh") ;
        listView = (PullableListView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"recharge_record_recyclerview");
        // Load-more stays off until the first refresh turns it on.
        listView.setCanLoadMore(false);
        // The adapter must already exist here, which is why initData runs before initView.
        listView.setAdapter(mPayRecordAdapter);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == imgBack.getId()){
            DialogManager.getInstance().closePayRecordDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_pay_record");
        initData();
        initView();
        // The callback and refresh listener are set before autoRefresh, so the refresh it starts
        // finds both in place.
        initCallBack();
        initListener();
        mBgaRefreshLayout.autoRefresh();
        setContentView(contentView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the request still pending when the dialog leaves the window, if there is one.
        if(mGetPayRecordControl != null){
            mGetPayRecordControl.cancelTask();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the total is reached, further pull-ups send no request and end at once.
        if (isLoadMore) {
            if(mGetPayRecordControl != null){
                // The previous request is cancelled so that a stale response is not handled
                // alongside the new one.
                mGetPayRecordControl.cancelTask();
            }
            mGetPayRecordControl = new GetPayRecordControl(mContext);
            // Requests the page at currentPage for the logged-in user, using pageSze records per
            // page.
            mGetPayRecordControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getPayRecordCallBack);
        } else {
            // No page left to ask for: the pull that still caught the footer ends here.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 0;
        isLoadMore = true;
        // Turns on the load-more that initView left off, and turns it back on after an earlier
        // response disabled it once the total was reached.
        listView.setCanLoadMore(true);
        if(mGetPayRecordControl != null){
            mGetPayRecordControl.cancelTask();
        }
        mGetPayRecordControl = new GetPayRecordControl(mContext);
        mGetPayRecordControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getPayRecordCallBack);
    }
}
