/*
 * Fetches a user's voucher list in the background and sends the result either to a caller's
 * ActionCallBack or, when none is given, to a floating notice. getVoucherList stores the callback
 * and cancels any unfinished earlier task. It then builds a BaseAsyncTask: doInBackground performs
 * the request and onResponse interprets the result. Only one task is tracked at a time, in
 * mBaseAsyncTask.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.response.VoucherResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * <p>功能描述：获取代金券列表</p>
 */
public class GetVoucherListControl extends BaseControl {

    /**
     * Replaced on each getVoucherList call, and onResponse reads this field rather than the
     * argument, so the callback used is whichever one was set last.
     */
    ActionCallBack mActionCallBack;

    public GetVoucherListControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private BaseAsyncTask mBaseAsyncTask;

    public void cancelTask() {
        // A finished task is left alone, while a pending or running one is stopped through
        // BaseAsyncTask.onCancel before a new one replaces it.
        if (mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            mBaseAsyncTask.onCancel();
        }
    }

    public void getVoucherList(final String serverNum, final String userName, ActionCallBack actionCallBack) {
        this.mActionCallBack = actionCallBack;
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public Object doInBackground() throws BaseYLException {
                try {
                    return RequestApi.searchVoucher(VoucherResponse.class, serverNum, userName);
                } catch (Exception e) {
                }
                // Any exception from the request ends here, so its cause is dropped in favour of
                // this fixed message.
                throw new BaseYLException("代金券列表获取失败, 请稍后重试!");
            }

            @Override
            public void onResponse(int flag, String msg, Object obj) {
                if (flag == 1) {
                    VoucherResponse response = (VoucherResponse) obj;
                    // State "1" marks success. When a callback is set, failure also reports code
                    // 1, so the caller tells the cases apart by whether the data is null.
                    if (response != null && response.getState().equals("1")) {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, response.getData());
                        } else {
                            // With no callback an empty list shows nothing, and three vouchers
                            // would show "您有3张代币券".
                            if (response.getData().size() >= 1) {
                                FloatWindowManager.getInstance().showTopWarnFloatView(mContext, "您有" + response.getData().size() + "张代币券");
                            }
                        }
                    } else {
                        if (mActionCallBack != null) {
                            mActionCallBack.onActionResult(1, null);
                        }
                    }
                } else {
                    if (mActionCallBack != null) {
                        mActionCallBack.onActionResult(1, null);
                    }
                }

            }
        });
        // executeOnExecutor exists from Honeycomb on, where plain execute would queue tasks
        // serially; older versions fall back to execute.
        if (TelephoneUtil.hasHoneycomb()) {
            mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mBaseAsyncTask.execute();
        }
    }
}
