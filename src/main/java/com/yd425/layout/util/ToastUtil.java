/*
 * Shows short messages in one shared custom Toast whose layout and text view are looked up by name
 * through ReflectResource. Every showToast overload ends in the (Context, String, int) form, which
 * posts its work to the main looper, so callers may be on any thread. The first call builds the
 * Toast, and later calls reuse it, changing only its text and duration.
 */
package com.yd425.layout.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yd425.layout.resource.ReflectResource;

public class ToastUtil {

	/**
	 * Bound to the main looper, so every posted Runnable runs on the UI thread whichever thread
	 * called showToast.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	static Toast toast = null;

	static Object synObj = new Object();

	static int sysVersion = Integer.parseInt(Build.VERSION.SDK);

	/**
	 * 在当前的activity中显示toast信息
	 *
	 * @param resouceId
	 *            : 显示的信息的资源id
	 * @param context
	 *            : you activity
	 */
	public static void showToast(int resouceId, final Context context) {
		showToast(context, ReflectResource.getInstance(context).getString(
				resouceId), Toast.LENGTH_SHORT);

	}

	/**
	 * 在当前的activity中显示toast信息
	 *
	 * @param context
	 *            you activity
	 * @param message
	 *            : 显示的信息
	 * @param duration
	 *            : 显示的时长
	 */

	public static void showToast(final Context context, final String message,
			final int duration) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (synObj) {
					// When a toast already exists it is reused. On SDK 14 or lower the shown one
					// is cancelled first; otherwise show() is simply called again on the same
					// instance with the new text.
					if (null != toast) {
						if (sysVersion <= 14) {
							toast.cancel();
						}
						TextView textView = (TextView) ReflectResource
								.getInstance(context).getWidgetView(
										toast.getView(), "pay_toast_message_tv");
						textView.setText(message);
						toast.setDuration(duration);
					} else {
						// Built on the application context, so the static toast keeps no Activity alive.
						toast = new Toast(context.getApplicationContext());
						View view = ReflectResource.getInstance(context.getApplicationContext())
								.getLayoutView("yl_toast_bg_layout");
						TextView textView = (TextView) ReflectResource
								.getInstance(context).getWidgetView(view,
										"pay_toast_message_tv");
						textView.setText(message);
						toast.setView(view);
						toast.setDuration(duration);

					}
					toast.show();
				}

			}

		});

	}

	public static void showToast(String errorMessage, final Context context) {
		showToast(context, errorMessage, Toast.LENGTH_SHORT);
	}
}
