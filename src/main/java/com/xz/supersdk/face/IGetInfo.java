package com.xz.supersdk.face;

import android.content.Context;

public abstract interface IGetInfo {
	/**
	 * 设置角色信息
	 * 
	 * @param roleId 角色id
	 * @param roleName 角色名称
	 * @param serverId 服务器id
	 * @param serverName 服务器名称
	 * @param roleLevel 角色等级
	 */
	public abstract void setUserGameRole(Context context, String roleId, String roleName, String serverId, 
			String serverName, int roleLevel);
}
