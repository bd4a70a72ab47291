package com.xz.supersdk.face;

import android.content.Context;

/**
 * The role fields are passed as strings, except vipLevel, which is an int.
 */
public abstract interface IGetInfo {
	/**
	 * 设置角色信息
	 * 
	 * @param serverId 服务器id
	 * @param roleName 角色名称
	 * @param roleLevel 角色等级
	 * @param roleId 角色id
	 * @param vipLevel VIP等级
	 */
	public abstract void setUserGameRole(Context context, String serverId, String roleName, String roleLevel, 
			String roleId, int vipLevel);
}
