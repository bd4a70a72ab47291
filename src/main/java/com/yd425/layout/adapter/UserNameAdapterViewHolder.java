/*
 * Holds the check image and name text of one UserNameAdapter row; they are filled once when the
 * row is inflated and reused through the view tag, and the adapter field records which adapter
 * created it.
 */
package com.yd425.layout.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ylwl.fixpatch.AntilazyLoad;

public class UserNameAdapterViewHolder {
    final UserNameAdapter adapter;
    ImageView selectImg;
    TextView tvUserName;

    public UserNameAdapterViewHolder(UserNameAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
