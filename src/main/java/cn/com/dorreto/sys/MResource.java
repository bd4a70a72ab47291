/*
 * Looks up the host app's resource id by type and name; getIdentifier returns 0 when nothing
 * matches.
 */
package cn.com.dorreto.sys;

import android.content.Context;

/** 按名字取宿主应用的资源id */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
