package com.raldanor.safetypay.xz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.raldanor.safetypay.PudSafePayConstans;
import com.raldanor.safetypay.PudUtil;
import com.raldanor.safetypay.bean.PudTencentParams;

public class XZMethod {
	private static XZMethod mPudMethod;

	private String wxPackname = "com.tencent.mm";// 微信包名

	private XZMethod() {
	}

	public static XZMethod getMethod() {
		if (mPudMethod == null) {
			mPudMethod = new XZMethod();
		}
		return mPudMethod;
	}

	Activity mContext;
	/** 调起微信客户端支付 */
	public void start(final Activity mContext, final PudTencentParams pudTencentParams) {
		this.mContext = mContext;

		// 先判断是否有安装微信
		if (PudUtil.isAvilible(mContext, wxPackname)) {
			// 再判断是否安装手游安全直供插件
			if (!PudUtil.isAviliblePlug(mContext,
					PudSafePayConstans.PACKAGENAME_XZ,
					PudSafePayConstans.PAY_PLUG_VERSION_XZ)) {
				try {
					// 插件不存在或者版本号太低需要安装最新的插件
					if (saveApk()) {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(
								Uri.parse("file://" + apk_path + "/"
										+ PudSafePayConstans.FILE_NAME_XZ),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					} else {
						sendPayResultByReceiver(pudTencentParams.getJuhe_orderId(),
								PudSafePayConstans.VALUE_PAY_FAIL, "",
								"请先安装最新版本玄藏盾付通",
								pudTencentParams.getJhPackageName());
					}
				} catch (Exception e) {
					sendPayResultByReceiver(pudTencentParams.getJuhe_orderId(),
							PudSafePayConstans.VALUE_PAY_FAIL, "",
							"请先安装最新版本玄藏盾付通",
							pudTencentParams.getJhPackageName());
				}
			} else {
				XZWXpay mWXpay = XZWXpay.getWxpay(mContext);
				mWXpay.Start(pudTencentParams);
			}
		} else {
			sendPayResultByReceiver(pudTencentParams.getJuhe_orderId(),
					PudSafePayConstans.VALUE_PAY_FAIL, "", "请先安装微信",
					pudTencentParams.getJhPackageName());
		}
	}

	private String apk_path;
	private String sdcard;

	private boolean saveApk() throws Exception {
		boolean flag = false;
		sdcard = Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
		apk_path = sdcard + "/xz_wechat/saveApk";
		// 保存到sd
		// 优先保存到sd卡
		if (PudUtil.copyApkFromAssets(mContext,
				PudSafePayConstans.FILE_NAME_XZ, apk_path)) {
			flag = true;
		} else {
			// 保存到自己的userdata下的files下
			apk_path = mContext.getFilesDir().getPath() + "/xz_wechat/saveApk";
			flag = PudUtil.copyApkFromAssets(mContext,
					PudSafePayConstans.FILE_NAME_XZ, apk_path);
		}
		return flag;
	}

	private void sendPayResultByReceiver(String orderId, String return_code,
			String return_errCode, String return_errMsg, String packageName) {
		Intent mIntent = new Intent();
		mIntent.setAction(packageName + "."
				+ PudSafePayConstans.PAY_ACTION_XZ);
		mIntent.putExtra(PudSafePayConstans.KEY_ORDER_ID, orderId);
		mIntent.putExtra(PudSafePayConstans.KEY_PACKAGE_NAME, packageName);
		mIntent.putExtra(PudSafePayConstans.KEY_CODE, return_code);
		mIntent.putExtra(PudSafePayConstans.KEY_ERR_CODE, return_errCode);
		mIntent.putExtra(PudSafePayConstans.KEY_ERR_MSG, return_errMsg);
		mContext.sendBroadcast(mIntent);
	}
}
