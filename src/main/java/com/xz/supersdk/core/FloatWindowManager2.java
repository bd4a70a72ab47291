/*
 * Keeps a single full-screen loading overlay above other windows through the system WindowManager,
 * tracking added overlays in a list and the visible state in the static STATUS flag.
 * showLoadingFloat replaces any current overlay, records it and sets STATUS to 1;
 * dismissLoadingFloat removes it and resets STATUS to -1, and showCurrentFloatWindow uses that
 * flag to bring the overlay back.
 */
package com.xz.supersdk.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.xz.supersdk.floatview.FloatView;
import com.xz.supersdk.view.floatview.UploadLoadingFloat;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗管理类
 */
public class FloatWindowManager2 {
    private static FloatWindowManager2 instance = null;
    /**
     * 1 while the loading overlay is shown, -1 otherwise; public and static, so other code can
     * read or change it.
     */
    public static int STATUS = -1; // 初始默认
    /**
     * Obtained only in showLoadingFloat, so removeFloatView relies on a loading overlay having
     * been shown first.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams topCenterParams;
    private List<FloatView> allFloatViews;// 存储已经创建过的
    private static UploadLoadingFloat loadingFloat;

    public static FloatWindowManager2 getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager2();
        }
        return instance;
    }

    private FloatWindowManager2() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        allFloatViews = new ArrayList<>();
    }

    /**
     * 顶部
     *
     * @return 顶部布局
     */
    private WindowManager.LayoutParams createTopCenterParams() {
        topCenterParams = new WindowManager.LayoutParams();
        //弹窗类型
        topCenterParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.OPAQUE);
        //居中显示
        topCenterParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        return topCenterParams;
    }


    /**
     * 移除view
     *
     * @param floatView 弹窗view
     */
    public void removeFloatView(FloatView floatView) {
        // A view with no parent was never added or was already removed, so removeView is not
        // called for it.
        if (floatView.getParent() != null) {
            mWindowManager.removeView(floatView);
        }
    }

    /**
     * 显示当前window(显示起作用)
     *
     * @param context 活动
     */
    public void showCurrentFloatWindow(Context context) {
        switch (STATUS) {
            case 1:
                // 创建加载进度弹窗
                showLoadingFloat(context, "加载中...");
                break;
            default:
                break;
        }

    }

    /**
     * 清除所有弹窗
     */
    public void releaseAllViews() {
        // Views are removed from the window here; dismissLoadingFloat drops the loading float from
        // allFloatViews.
        for (FloatView floatView : allFloatViews) {
            if (floatView != null) {
                removeFloatView(floatView);
            }
        }
    }
    /**---------------------(UploadLoadingFloat)弹窗相关-------------------**/

    /**
     * 显示loading浮框
     *
     * @param context 上下文
     * @param msg     提示文字
     */
    public void showLoadingFloat(Context context, String msg) {
        // After a normal dismissal loadingFloat is null, so the branch below builds a fresh
        // overlay with the given context and refetches the WindowManager.
        dismissLoadingFloat();
        if (loadingFloat == null) {
            loadingFloat = new UploadLoadingFloat(context);
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        loadingFloat.setMsg(msg);
        if (loadingFloat.getParent() == null) {
            // The overlay keeps one LayoutParams object and the window gets a second, equal one,
            // since createTopCenterParams is called twice.
            loadingFloat.setParams(createTopCenterParams());
            mWindowManager.addView(loadingFloat, createTopCenterParams());
            allFloatViews.add(loadingFloat);
        }
        // 更新状态值
        STATUS = 1;
    }


    /**
     * 卸载loading浮框
     */
    public void dismissLoadingFloat() {
        try {
            if (loadingFloat == null) {
                return;
            }
            removeFloatView(loadingFloat);
            allFloatViews.remove(loadingFloat);
            loadingFloat = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 更新状态值
        STATUS = -1;
    }
}
