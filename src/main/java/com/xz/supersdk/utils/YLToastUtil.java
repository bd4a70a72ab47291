/*
 * Shows text messages in one reusable toast with a black background and white 18sp text. showToast
 * posts its work to a handler on the main looper, so it may be called from any thread. The first
 * call builds the toast and its TextView. Later calls only change that view's text and duration
 * and show the toast again.
 */
package com.xz.supersdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.ylwl.fixpatch.AntilazyLoad;

public class YLToastUtil {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * showToast.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static Object synObj = new Object();
    /**
     * Build.VERSION.SDK holds the API level as a string; it is parsed once, when the class loads.
     */
    private static int sysVersion = Integer.parseInt(Build.VERSION.SDK); // 获得当前系统已升级到的版本

    public YLToastUtil() {
        // Never runs; keeps a reference to the patch loader class
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static void showToast(String msg, Context context) {
        // Uses LENGTH_SHORT; here the message comes first, but it is the second argument in the
        // three-argument overload.
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context act, final String msg, final int len) {
        handler.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        // On API level 14 and below, the toast on screen is cancelled before its
                        // text changes and it is shown again. Newer levels skip the cancel and
                        // update it in place.
                        if (sysVersion <= 14)
                            toast.cancel();
                        // The toast uses a custom view, so update that view's text
                        ((TextView) toast.getView()).setText(msg);
                        toast.setDuration(len);
                    } else {
                        // Only the first call's context builds the toast and its view; contexts
                        // passed in later calls are not used.
                        toast = new Toast(act);
                        TextView tv = new TextView(act);
                        tv.setText(msg);
                        tv.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        tv.setTextColor(Color.parseColor("#ffffff"));
                        tv.setTextSize(18);
                        toast.setView(tv);
                        toast.setDuration(len);
                    }
                    toast.show();
                }
            }
        });

    }
}
