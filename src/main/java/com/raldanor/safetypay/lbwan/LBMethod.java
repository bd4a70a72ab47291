/*
 * Starts a WeChat payment through the LBWAN plugin app and reports failures to the caller by
 * broadcast. start checks that WeChat is installed, then that the plugin is present at the
 * expected version. If the plugin is missing or outdated, start copies the bundled APK and opens
 * the system installer; otherwise it hands the order to a pay class that opens the payment screen.
 * The Activity passed to start is stored in a field that saveApk and sendPayResultByReceiver read.
 */
package com.raldanor.safetypay.lbwan;

import android.app.Activity;
import android.content.Intent;

import com.raldanor.safetypay.PudPlugProvider;
import com.raldanor.safetypay.PudSafePayConstans;
import com.raldanor.safetypay.PudUtil;
import com.raldanor.safetypay.bean.PudTencentParams;
import com.raldanor.safetypay.bean.PudWechatParams;
import com.raldanor.safetypay.yl.PudWXpay;

public class LBMethod {
	private static LBMethod mPudMethod;

	private String wxPackname = "com.tencent.mm";// 微信包名

	private LBMethod() {
	}

	/**
	 * Lazily creates one shared instance on the first call and returns that instance afterwards.
	 */
	public static LBMethod getMethod() {
		if (mPudMethod == null) {
			mPudMethod = new LBMethod();
		}
		return mPudMethod;
	}

	/**
	 * Overwritten by each start call, so the most recent caller's Activity is used for copying and
	 * broadcasting.
	 */
	Activity mContext;
	/** 调起微信客户端支付 */
	public void start(final Activity mContext, final PudWechatParams pudWechatParams) {
		this.mContext = mContext;

		// 先判断是否有安装微信
		if (PudUtil.isAvilible(mContext, wxPackname)) {
			// 再判断是否安装手游安全直供插件
			if (!PudUtil.isAviliblePlug(mContext,
					PudSafePayConstans.PACKAGENAME_LBWAN,
					PudSafePayConstans.PAY_PLUG_VERSION_LBWAN)) {
				// A false copy result and any exception in this block, whether from copying, URI
				// lookup or launching the installer, both broadcast the same install-latest-plugin
				// failure.
				try {
					// 插件不存在或者版本号太低需要安装最新的插件
					if (saveApk()) {
						Intent intent = new Intent("android.intent.action.VIEW");
						// NEW_TASK lets the installer open as its own task, and the read grant
						// lets it read the APK through the URI from PudPlugProvider. After the
						// installer opens, this call returns without starting payment or sending
						// any result.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(
								PudPlugProvider.getUri(mContext,
										PudSafePayConstans.FILE_NAME_LBWAN),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					} else {
						sendPayResultByReceiver(pudWechatParams.getJuhe_orderId(),
								PudSafePayConstans.VALUE_PAY_FAIL, "",
								"请先安装最新版本萝卜安全盾",
								pudWechatParams.getJhPackageName());
					}
				} catch (Exception e) {
					sendPayResultByReceiver(pudWechatParams.getJuhe_orderId(),
							PudSafePayConstans.VALUE_PAY_FAIL, "",
							"请先安装最新版本萝卜安全盾",
							pudWechatParams.getJhPackageName());
				}

			} else {
				PudWXpay mWXpay = PudWXpay.getWxpay(mContext);
				// The PudWechatParams overload goes through PudWXpay; a return of 0 is broadcast
				// as a parameter-error failure.
				if (mWXpay.Start(pudWechatParams) == 0) {
					sendPayResultByReceiver(pudWechatParams.getJuhe_orderId(),
							PudSafePayConstans.VALUE_PAY_FAIL, "", "支付参数错误",
							pudWechatParams.getJhPackageName());
				}
			}
		} else {
			sendPayResultByReceiver(pudWechatParams.getJuhe_orderId(),
					PudSafePayConstans.VALUE_PAY_FAIL, "", "请先安装微信",
					pudWechatParams.getJhPackageName());
		}
	}
	/** 调起微信客户端支付 */
	public void start(final Activity mContext, final PudTencentParams pudTencentParams) {
		this.mContext = mContext;

		// 先判断是否有安装微信
		if (PudUtil.isAvilible(mContext, wxPackname)) {
			// 再判断是否安装手游安全直供插件
			if (!PudUtil.isAviliblePlug(mContext,
					PudSafePayConstans.PACKAGENAME_LBWAN,
					PudSafePayConstans.PAY_PLUG_VERSION_LBWAN)) {
				try {
					// 插件不存在或者版本号太低需要安装最新的插件
					if (saveApk()) {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(
								PudPlugProvider.getUri(mContext,
										PudSafePayConstans.FILE_NAME_LBWAN),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					} else {
						sendPayResultByReceiver(pudTencentParams.getJuhe_orderId(),
								PudSafePayConstans.VALUE_PAY_FAIL, "",
								"请先安装最新版本萝卜安全盾",
								pudTencentParams.getJhPackageName());
					}
				} catch (Exception e) {
					sendPayResultByReceiver(pudTencentParams.getJuhe_orderId(),
							PudSafePayConstans.VALUE_PAY_FAIL, "",
							"请先安装最新版本萝卜安全盾",
							pudTencentParams.getJhPackageName());
				}
			} else {
				LBWXpay mWXpay = LBWXpay.getWxpay(mContext);
				// LBWXpay returns 0 when a field is empty or the channel code is not 10101, and
				// that is broadcast as a parameter error.
				if (mWXpay.Start(pudTencentParams) == 0) {
					sendPayResultByReceiver(pudTencentParams.getJuhe_orderId(),
							PudSafePayConstans.VALUE_PAY_FAIL, "", "支付参数错误",
							pudTencentParams.getJhPackageName());
				}
			}
		} else {
			sendPayResultByReceiver(pudTencentParams.getJuhe_orderId(),
					PudSafePayConstans.VALUE_PAY_FAIL, "", "请先安装微信",
					pudTencentParams.getJhPackageName());
		}
	}

	/**
	 * Copies FILE_NAME_LBWAN from assets into PudPlugProvider's directory, using the mContext set
	 * by start.
	 */
	private boolean saveApk() throws Exception {
		// 保存到自己的userdata下的files下，经PudPlugProvider交给安装器
		return PudUtil.copyApkFromAssets(mContext,
				PudSafePayConstans.FILE_NAME_LBWAN,
				PudPlugProvider.getDir(mContext).getPath());
	}

	/**
	 * The action is the caller package, a dot and PAY_ACTION_LBWAN, and the extras use the KEY_*
	 * names so the receiver can read order id, status and message.
	 */
	private void sendPayResultByReceiver(String orderId, String return_code,
			String return_errCode, String return_errMsg, String packageName) {
		Intent mIntent = new Intent();
		mIntent.setAction(packageName + "."
				+ PudSafePayConstans.PAY_ACTION_LBWAN);
		mIntent.putExtra(PudSafePayConstans.KEY_ORDER_ID, orderId);
		mIntent.putExtra(PudSafePayConstans.KEY_PACKAGE_NAME, packageName);
		mIntent.putExtra(PudSafePayConstans.KEY_CODE, return_code);
		mIntent.putExtra(PudSafePayConstans.KEY_ERR_CODE, return_errCode);
		mIntent.putExtra(PudSafePayConstans.KEY_ERR_MSG, return_errMsg);
		mContext.sendBroadcast(mIntent);
	}
}
