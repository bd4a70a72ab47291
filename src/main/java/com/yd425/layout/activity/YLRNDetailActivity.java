/*
 * An activity that adds nothing to BaseActivity; its constructor's only branch never runs.
 */
package com.yd425.layout.activity;

import com.yd425.layout.base.BaseActivity;
import com.ylwl.fixpatch.AntilazyLoad;

public class YLRNDetailActivity extends BaseActivity {

	public YLRNDetailActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
