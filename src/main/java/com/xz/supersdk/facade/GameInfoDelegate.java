/*
 * Passes the player's role details to an IGetInfo component, which init fetches from
 * ComponentFactory as component 4, through one lazily created shared instance.
 */
package com.xz.supersdk.facade;

import android.content.Context;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.core.ComponentFactory;
import com.xz.supersdk.face.IGetInfo;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Description: 获取信息代理方法
 */
public class GameInfoDelegate {

    private static GameInfoDelegate instance;
    private IGetInfo gameInfo;

    public GameInfoDelegate() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static GameInfoDelegate getInstance() {
        if (instance == null) {
            instance = new GameInfoDelegate();
        }
        return instance;
    }

    public void init() {
        gameInfo = (IGetInfo) ComponentFactory.getInstance().createComponent(4);
    }

    /**
     * The details are sent only when init has set the component and the next channel is
     * "xuanzang"; otherwise the call is dropped with no error and no result.
     */
    public void setUserGameRole(Context context, String serverId, String roleName, String roleLevel, String roleId, int vipLevel) {
        if (gameInfo != null && XZSuperSDK.getNextChannel().equals("xuanzang")) {
            gameInfo.setUserGameRole(context, serverId, roleName, roleLevel, roleId, vipLevel);
        }
    }
}
