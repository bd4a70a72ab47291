/*
 * Stand-in for the hot-fix runtime (com.ylwl.fixcore.DroidFix), which patches the app's dex at start.
 * No dex patching on this host: init and installPatch only log what they were given.
 */
package com.ylwl.fixcore;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class DroidFix {
    private static final String TAG = "DroidFix";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void installPatch(Context context, File patch) {
        Log.i(TAG, "installPatch " + patch + (patch.exists() ? "" : " (missing)"));
    }
}
