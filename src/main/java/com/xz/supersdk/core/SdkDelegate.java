package com.xz.supersdk.core;

import android.content.Context;

import com.xz.supersdk.update.UpdateManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Lazily created singleton that hands update requests to a single UpdateManager.
 */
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

    private UpdateManager  coreHelper;

    /**
     * The Context from the first call builds the UpdateManager; later calls reuse it and ignore
     * their own context.
     */
    public void forward( Context context, String param1, String param2, String param3, String param4,  String param5) {
        if (this.coreHelper == null) {
            this.coreHelper = new UpdateManager(context);
        }
        this.coreHelper.startUpdate(param1, param2, param3, param4, param5);
    }
}
