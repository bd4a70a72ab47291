/*
 * Singleton that passes version and channel strings to UpdateManager.startUpdate.
 */
package com.xz.supersdk.core;

import android.content.Context;

import com.xz.supersdk.update.UpdateManager;
import com.ylwl.fixpatch.AntilazyLoad;

public class SdkDelegate {

    private static SdkDelegate instance =null;

    public static SdkDelegate getInstance(){
        if (instance==null){
            instance=new SdkDelegate();
        }
        return instance;
    }

    private SdkDelegate(){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private UpdateManager  updateManager;

    public void forward( Context context, String superVersion, String sdkVersion, String userSuperVersion, String userSdkVersion,  String deepChannel) {
        // The UpdateManager is built with the context of the first call only; later calls reuse it
        // and ignore their own context argument.
        if (this.updateManager == null) {
            this.updateManager = new UpdateManager(context);
        }
        this.updateManager.startUpdate(superVersion, sdkVersion, userSuperVersion, userSdkVersion, deepChannel);
    }
}
