/*
 * A loading dialog that cannot be closed by touching outside it or by the back key. onCreate
 * inflates the loading layout by name, puts the loading drawable on its image and starts that
 * drawable as a frame animation. The cast requires the named drawable to be an AnimationDrawable.
 */
package com.yd425.layout.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yd425.layout.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

public class BaseLoadingDialog extends BaseNothingDialog {
	public BaseLoadingDialog(final Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = ReflectResource.getInstance(mContext).getLayoutView("pay_bg_dialog");
		this.setContentView(view);
		ImageView imageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view,"kaopu_loading_dialog_img");
		imageView.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("ani_loading_dialog"));
		AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
		anim.start();
	}
}
