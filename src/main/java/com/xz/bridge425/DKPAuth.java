/*
 * Adapts IAuth to the DKPSDK singleton, so authorization and its status check go through the same
 * shared instance.
 */
package com.xz.bridge425;

import android.content.Context;

import com.xz.supersdk.callback.XZAuthCallBack;
import com.xz.supersdk.face.IAuth;

public class DKPAuth implements IAuth {

    @Override
    public void auth(Context context, XZAuthCallBack authCallBack) {
        DKPSDK.getInstance().auth(context, authCallBack);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }
}
