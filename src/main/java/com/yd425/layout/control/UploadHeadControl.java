/*
 * Uploads a Bitmap as a head image through UploadHeadTask and turns the task's string result into
 * an image URL for the caller. uploadHead stores the listener, cancels any unfinished upload, and
 * starts a new task whose callback interprets the result.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.yd425.layout.base.BaseControl;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.thread.UploadHeadTask;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class UploadHeadControl extends BaseControl {

	ActionCallBack mActionCallBack;
	private UploadHeadTask mUploadHeadTask;

	public UploadHeadControl(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public void cancelTask() {
		if (mUploadHeadTask != null
				&& mUploadHeadTask.getStatus() != AsyncTask.Status.FINISHED) {
			// UploadHeadTask is stopped through its own cacelTask method.
			mUploadHeadTask.cacelTask();
		}
	}

	public void uploadHead(final Bitmap bitmap, final ActionCallBack l) {
		mActionCallBack = l;
		cancelTask();
		mUploadHeadTask = new UploadHeadTask(mContext, bitmap, new ActionCallBack() {
			
			@Override
			public void onActionResult(int taskType, Object data) {
				// Only taskType 1 is handled; any other type from UploadHeadTask produces no
				// callback, so the caller receives nothing.
				if (taskType == 1) {
					String uploadResult = (String)data;
					// The literal "Upload Fail" marks a failed upload; it shows a busy toast and
					// gives code 2.
					if ("Upload Fail".equals(uploadResult)) {
						ToastUtil.showToast(mContext, "系统繁忙", Toast.LENGTH_SHORT);
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(2, null);
						}
					} else {
						// Any other result is taken as the stored file's identifier and placed in
						// a fixed URL pattern, so a result of abc becomes a URL ending in
						// CloudPhoto_abc.jpeg, passed on with code 1.
						String url = "http://uploads.example/CloudPhoto_"+uploadResult+".jpeg" ;
						if (mActionCallBack != null) {
							mActionCallBack.onActionResult(1, url);
						}
					}
				}
			}
		});
		
		if (TelephoneUtil.hasHoneycomb()) {
			mUploadHeadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mUploadHeadTask.execute();
		}
	}

}
