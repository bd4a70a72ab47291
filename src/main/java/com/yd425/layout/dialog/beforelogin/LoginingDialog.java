/*
 * Shows a full-screen waiting dialog that neither back nor an outside touch can close, with a
 * looping loading animation and the text "<userName>，登陆中...". The two listeners given to the
 * constructor are attached in initView to the switch-account text and the back-door button, so
 * leaving this screen depends on them. Whether the switch-account text appears is read from the
 * LoginSwitch key in the YLLoginSwitch.ini asset.
 */
package com.yd425.layout.dialog.beforelogin;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.base.BaseFullScreenDialog;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.InputStream;
import java.util.Properties;

/**
 * 登陆中界面Dialog
 */
public class LoginingDialog extends BaseFullScreenDialog {
    // 加载动画
    private ImageView mImageLoading;
    // 调取显示的View
    private View contentView;
    // 显示的文字
    private TextView tvMessage, tvSwitch;
    // 用户名
    private String userName;
    // 切换账号操作
    private View.OnClickListener mClickListener;
    // 后门按钮操作
    private View.OnClickListener mBackClickListener;
    // 后门按钮
    private Button btBackDoor;


    public LoginingDialog(Context context, String userName, View.OnClickListener listener, View.OnClickListener backClickListener) {
        super(context);
        // Boolean.FALSE unboxes to false, so this block never prints; it only refers to
        // AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Dialog不能消失
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.mClickListener = listener;
        this.mBackClickListener = backClickListener;
        this.userName = userName;
    }

    private void initView() {
        tvMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "message_textview");
        tvSwitch = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "switch_textview");
        mImageLoading = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loading_img");
        btBackDoor = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "button_back_door");
        // 设置动画
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageLoading.getBackground();
        animationDrawable.start();
        // Defaults to showing the switch text. Any failure reading the asset, such as a missing
        // file or a missing key, leaves it true and only logs the message.
        boolean LoginSwitch = true;
        //用于判断是否显示切换按钮
        try (InputStream in = mContext.getResources().getAssets().open("YLLoginSwitch.ini")) {
            Properties props = new Properties();
            props.load(in);
            // parseBoolean returns true only for "true", ignoring case. For example,
            // LoginSwitch=false and LoginSwitch=yes both hide the switch text.
            LoginSwitch = Boolean.parseBoolean(props.get("LoginSwitch").toString());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        // 若判断为false 则不显示切换账号按钮
        if (!LoginSwitch) {
            tvSwitch.setVisibility(View.GONE);
        }
        // 显示登陆操作弹出窗
        tvMessage.setText(userName + "，登陆中...");
        // 切换账号
        tvSwitch.setOnClickListener(mClickListener);
        // 取消登录
        btBackDoor.setOnClickListener(mBackClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its widgets in contentView.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_logining");
        setContentView(contentView);
        initView();
    }
}
