/*
 * Shows the gift code passed to the constructor in a small dialog. Its copy button puts the code
 * on the clipboard, shows a toast and closes the dialog through DialogManager. onCreate inflates
 * the layout and binds the views before setting the content view.
 */
package com.yd425.layout.dialog.afterlogin;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

//获取礼包码dialog

public class GiftKeyDialog extends BaseNothingDialog {
	String giftKey;
	private View contentView;
	private TextView tvGiftKey;
	private Button btnCopy;
	public GiftKeyDialog(Context context, String giftKey) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.giftKey=giftKey;
	}

	private void initView() {
		tvGiftKey=(TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"tv_gift_key");
		
		btnCopy=(Button)ReflectResource.getInstance(mContext).getWidgetView(contentView,"btn_gift_copy");
		tvGiftKey.setText(giftKey);
		btnCopy.setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View view) {
				// 复制礼包码到剪切板
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
				// This is the plain-text setter of android.content.ClipboardManager, which is
				// deprecated; hence the deprecation suppression. That class exists from API 11 on,
				// which the TargetApi annotation marks.
				cmb.setText(giftKey);
				ToastUtil.showToast(mContext, "礼包码已复制到剪切板", Toast.LENGTH_SHORT);
				// The dialog closes itself right after the copy, so each code is copied with one
				// tap.
				DialogManager.getInstance().closeGiftKeyDialog();
			}
			
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_giftkey_get");
		initView();
		setContentView(contentView);
	}
}
