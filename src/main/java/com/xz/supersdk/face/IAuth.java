/*
 * Starts authorization with a result callback and reports whether authorization has happened.
 */
package com.xz.supersdk.face;

import android.content.Context;

import com.xz.supersdk.callback.XZAuthCallBack;

public abstract interface IAuth {
	
	public abstract void auth(Context context, XZAuthCallBack authCallBack);
	
	public abstract boolean isAuthed();
}
