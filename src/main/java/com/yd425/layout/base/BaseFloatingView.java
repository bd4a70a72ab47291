/*
 * A draggable floating view added through the window manager, built on the application context
 * with the subclass's onCreateView result as its child. Touch handling records where the finger
 * went down and moves the window with the finger by writing into mParams. On release, a small
 * movement calls the click listener and a larger one calls doChildHandleUp, and doOnTouchUp runs
 * after either. setParams must be given the layout params the view was added with before any drag,
 * because the position updates write into them.
 */
package com.yd425.layout.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yd425.layout.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Field;

public abstract class BaseFloatingView extends RelativeLayout {

    public Context mBaseContext;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams mParams;
    protected float xDownInScreen;
    protected float xInScreen;
    protected float yDownInScreen;
    protected float yInScreen;
    protected Context mContext;
    protected float xInView;
    protected float yInView;
    protected View.OnClickListener onClickListener;
    protected static int statusBarHeight;

    public BaseFloatingView(Context context) {
        // The view is built on the application context rather than an activity, and the original
        // context is kept in mBaseContext.
        super(context.getApplicationContext());
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = context.getApplicationContext();
        mBaseContext = context;
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // onCreateView is called from this constructor before subclass field initialisers have
        // run, so overrides must not rely on their own fields.
        View view = onCreateView();
        addView(view);

    }

    public abstract View onCreateView();

    private int getStatusBarHeight() {
        // The height is read once by reflection from the platform's internal dimen class and
        // cached in a static field shared by all instances; if the lookup fails it stays 0 and is
        // retried on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @SuppressLint("NewApi")
    private float getYInScreen(MotionEvent event) {
        // In full-screen mode the raw Y is used unchanged; otherwise the status bar height is
        // subtracted so Y is measured from the area below it.
        return YLSYSContants.FULL_SCREEN ? event.getRawY() : event.getRawY() - getStatusBarHeight();
    }

    /**
     * 漂浮球onTouch方法
     * <p>
     * 记录悬浮窗口偏移量属性：
     * <p>
     * xInView、yInView、xDownInScreen、yDownInScreen、xInScreen、yInScreen
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // xInView and yInView are the touch offset inside the view, kept so the view's
                // corner stays at the same distance from the finger while it is dragged.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = getYInScreen(event);
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，按下与抬起位置在X、Y方向上都相差小于50，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 50 && Math.abs(yDownInScreen - yInScreen) < 50) {
                    // Example: a press at (100, 200) released at (130, 240) differs by 30 and 40,
                    // both under 50, so it counts as a click; a release at (100, 260) differs by
                    // 60 and goes to doChildHandleUp.
                    if (onClickListener != null) {
                        onClickListener.onClick(this);
                    }
                } else {
                    doChildHandleUp();
                }
                // 判断是否需要贴边
                doOnTouchUp();
                break;
            default:
                break;
        }
        // The event is always consumed, so the MOVE and UP events that follow a DOWN are delivered
        // to this view.
        return true;
    }

    protected void doChildHandleDown() {
    }

    public void doChildHandleUp() {
    }

    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    /**
     * 更新悬浮窗位置
     */
    protected void updateViewPosition() {
        // Gravity is forced to left-top so that x and y are offsets from the top-left corner.
        // Example: a finger at (300, 500) with a touch offset of (20, 30) in the view puts the
        // window at (280, 470).
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 更新浮动窗口位置参数
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // The update is skipped while the view is not attached, since updateViewLayout only works
        // on a view already added to the window manager.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams); // 刷新显示
        }
    }

    /**
     * 更新悬浮窗位置（确定X轴方向）
     */
    protected void updateViewPosition(int x) {
        // 更新浮动窗口位置参数
        mParams.x = x;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams); // 刷新显示
        }
    }

    /**
     * 移动完毕后触发漂浮球靠边/缩回编辑在此方法中操作
     */
    public void doOnTouchUp() {

    }

}
