/*
 * Wraps one private SharedPreferences file named by SettingFile as a process-wide singleton, with
 * typed load and save calls for string, boolean, int and long values. The key constants name
 * entries for patch path and version state. Every save, remove and clear goes through one shared
 * editor and calls commit, which writes synchronously before returning, so a load that follows
 * sees the new value.
 */
package com.xz.supersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ylwl.fixpatch.AntilazyLoad;

public class YLFixSharedPreferences {
    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;
    public static final String SettingFile = "YLFixInfo";
    public static final String PATCH_PATH_STATUS = "patch_path_updata_status";
    public static final String PATCH_PATH_NOW = "patch_path_now";
    public static final String PATCH_VERSION_SUPER_UPDATA = "patch_version_super_updata";
    public static final String PATCH_VERSION_SDK_UPDATA = "patch_version_sdk_updata";
    public static final String PATCH_VERSION_BUILD = "patch_version_build";

    /**
     * volatile makes the instance built inside the lock visible to threads that take the unlocked
     * fast path in getInstance.
     */
    private static volatile YLFixSharedPreferences mInstance = null;

    private YLFixSharedPreferences(Context context) {
        // Never runs; keeps a reference to the patch loader class
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mSettings = context.getSharedPreferences(SettingFile, Context.MODE_PRIVATE);
        // The editor is created once here and reused by every save, remove and clear call.
        mEditor = mSettings.edit();
    }

    public static YLFixSharedPreferences getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one. Only the first caller's context opens
        // the file; later context arguments are ignored.
        if (mInstance == null) {
            synchronized (YLFixSharedPreferences.class) {
                if (mInstance == null) {
                    mInstance = new YLFixSharedPreferences(context);
                }
            }
        }
        return mInstance;
    }

    public boolean contains(String key) {
        return mSettings.contains(key);
    }

    public String loadKey(String key) {
        if (TextUtils.isEmpty(mSettings.getString(key, ""))) {
        }
        // A missing key gives an empty string, so callers can't tell it apart from a stored empty
        // string.
        return mSettings.getString(key, "");
    }

    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    public void clearkeys() {
        // Removes every key in this file, the patch path and version entries included.
        mEditor.clear();
        mEditor.commit();
    }

    public boolean loadBooleanKey(String key, boolean value) {
        // The second argument is the default returned when the key is absent; the int and long
        // loaders work the same way.
        return mSettings.getBoolean(key, value);
    }

    public void saveBooleanKey(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public int loadIntKey(String key, int value) {
        return mSettings.getInt(key, value);
    }

    public void saveIntKey(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public long loadLongKey(String key, long defaultValue) {
        return mSettings.getLong(key, defaultValue);
    }

    public void saveLongKey(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }
}
