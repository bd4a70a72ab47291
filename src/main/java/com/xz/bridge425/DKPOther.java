/*
 * Implements IOther by forwarding exit, the version queries and the user lookups to the DKPSDK
 * singleton. The user getters return an empty string rather than null when YLSYGame has no user
 * info.
 */
package com.xz.bridge425;

import android.content.Context;

import com.xz.supersdk.callback.XZExitCallBack;
import com.xz.supersdk.face.IOther;

public class DKPOther implements IOther {

    @Override
    public void application() {

    }

    @Override
    public void exit(Context context, XZExitCallBack exitCallBack) {
        // The exit callback fires only when YLSYGame reports its own exit event.
        DKPSDK.getInstance().exit(context, exitCallBack);
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }
}
