/*
 * Implements IGetInfo by passing the game role report straight to the DKPSDK singleton, which
 * reorders the arguments for YLSYGame.
 */
package com.xz.bridge425;

import android.content.Context;

import com.xz.supersdk.face.IGetInfo;

public class DKPGetInfo implements IGetInfo {

    @Override
    public void setUserGameRole(Context context, String serverId, String roleName, String roleLevel, String roleId, int vipLevel) {
        DKPSDK.getInstance().setUserGameRole(context, serverId, roleName, roleLevel, roleId, vipLevel);
    }
}
