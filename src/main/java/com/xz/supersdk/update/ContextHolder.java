/*
 * Base class that stores the Context given at construction in mContext for subclasses to use.
 */
package com.xz.supersdk.update;

import android.content.Context;

import com.ylwl.fixpatch.AntilazyLoad;

public abstract class ContextHolder {
    protected Context mContext;

    public ContextHolder(Context context) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
    }
}
