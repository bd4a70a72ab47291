/*
 * Shows a small centred loading dialog that fetches the logged-in user's real-name verification
 * info as soon as it is created, then acts on the result. In payment mode it reports 1 to the pay
 * callback when the user is verified, opens the ID tip dialog with that callback when the user is
 * not, and reports 3 on failure or cancel. Outside payment it closes itself and opens the ID card
 * dialog, or shows a toast on failure. Floating-window views are released while the dialog is
 * attached and shown again on failure or cancel.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.GetUserInfoControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ScreenUtil;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

public class RefreshIdInfoDialog extends BaseNothingDialog implements DialogInterface.OnCancelListener {
    /**
     * Width and height in dp, converted to pixels in show().
     */
    private final int DEFAULT_WIDTH = 285;
    private final int DEFAULT_HEIGHT = 80;
    private View contentView;
    private ImageView mImageLoading;
    private TextView mTvHint;
    private GetUserInfoControl mGetUserInfoControl;
    private ActionCallBack mActionCallBack;
    boolean mIsPaying = false;
    ActionCallBack mPayCallback;
    /**
     * Hides the context field inherited from BaseNothingDialog; every method here reads this one,
     * which the constructor sets.
     */
    Context mContext;

    public RefreshIdInfoDialog(Context context, boolean isPaying, ActionCallBack callBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mContext = context;
        mIsPaying = isPaying;
        mPayCallback = callBack;
    }


    private void getIdInfo(){
        mGetUserInfoControl = new GetUserInfoControl(mContext);
        // Wraps the stored user for the request; the result arrives in mActionCallBack, so
        // initCallBack must run first.
        UserInfo user = new UserInfo(UserHelper.getUserInfo(),false);
        mGetUserInfoControl.getUserInfo(user,mActionCallBack);
    }

    private void initCallBack() {
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object t) {
                boolean hasNewInfo = false;
                if (code == 1) {
                    PersonalInfo result = (PersonalInfo) t;
                    if(result.isIdVerified()){
                        if(mIsPaying){
                            // In payment mode a verified result goes to the pay callback with code
                            // 1, and this loading dialog is not closed here.
                            mPayCallback.onActionResult(1,null);
                        }else{
                            DialogManager.getInstance().closeRefreshIdInfoDialog();
                            // The flag is true when either the name or the ID number is empty. For
                            // example, a name with an empty ID number gives true.
                            hasNewInfo = TextUtils.isEmpty(result.getIdcard())|| TextUtils.isEmpty(result.getiName()) ? true : false;
                            DialogManager.getInstance().showIdCardDialog(mContext,null, 1,hasNewInfo,result.getiName(), result.getIdcard(), UserHelper.getUserInfo().getUserName());
                        }
                    }else{
                        if(mIsPaying){
                            DialogManager.getInstance().closeRefreshIdInfoDialog();
                            // An unverified user during payment gets the tip dialog, which
                            // receives the pay callback so the payment outcome continues from
                            // there.
                            DialogManager.getInstance().showTipIdCardDialog(mContext,true,mPayCallback,result.getUsername());
                        }else{
                            DialogManager.getInstance().closeRefreshIdInfoDialog();
                            DialogManager.getInstance().showIdCardDialog(mContext,null, 1,false,null, null, UserHelper.getUserInfo().getUserName());
                        }
                    }

                }else if(code == 2){
                    DialogManager.getInstance().closeRefreshIdInfoDialog();
                    FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
                    if(mIsPaying){
                        ToastUtil.showToast(mContext, "支付过程异常（获取实名认证信息失败）， 请稍后重试", Toast.LENGTH_SHORT);
                        mPayCallback.onActionResult(3,null);
                    }else{
                        ToastUtil.showToast(mContext, "获取实名认证信息失败， 请稍后重试", Toast.LENGTH_SHORT);
                    }

                }
            }
        };
    }

    private void initView() {
        mTvHint = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_tv_hint");
        mImageLoading = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_img");
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageLoading.getBackground();
        animationDrawable.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Floating-window views are removed while the dialog is shown; the failure and cancel
        // paths show them again.
        FloatWindowManager.getInstance().releaseAllViews();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Relies on getIdInfo having created the control in onCreate. Cancelling stops the fetch,
        // so its callback does not also handle the result.
        mGetUserInfoControl.cancelUserInfoTask();
        DialogManager.getInstance().closeRefreshIdInfoDialog();
        FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
        if(mIsPaying){
            ToastUtil.showToast(mContext, "取消支付（请先进行实名认证）", Toast.LENGTH_SHORT);
            mPayCallback.onActionResult(3,null);

        }else{
            ToastUtil.showToast(mContext, "获取实名认证信息失败， 请稍后重试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_loading");
        this.setContentView(contentView);
        setCancelable(true);
        // With touch-outside disabled, the dialog is cancelled by the back key or a cancel() call,
        // which then runs onCancel.
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(this);
        initView();
        initCallBack();
        // The fetch starts only after the callback exists, since getIdInfo passes mActionCallBack
        // to the request.
        getIdInfo();
    }


    public void setMessage(int resId) {
        // mTvHint is assigned in onCreate, so both setMessage overloads need the dialog to have
        // been created first.
        mTvHint.setText(resId);
    }

    @Override
    public void setMessage(CharSequence message) {
        mTvHint.setText(message);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The size is applied after super.show(), once the window exists, turning 285 by 80 dp
        // into pixels for the screen's density.
        lp.width = ScreenUtil.dip2px(mContext,DEFAULT_WIDTH);
        lp.height = ScreenUtil.dip2px(mContext,DEFAULT_HEIGHT);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}
