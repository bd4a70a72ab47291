/*
 * Wraps one SharedPreferences file, named by SettingFile, behind a lazily created singleton.
 * getInstance keeps the application context from the first call, so contexts passed in later calls
 * are ignored. The single Editor made in the constructor is reused by every write, and each save,
 * remove or clear calls commit, which writes synchronously before returning.
 */
package com.yd425.layout.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.ylwl.fixpatch.AntilazyLoad;

/** 
 * 用于数据存储SharedPreferences的封装类
 * @ClassName: YLAppSharedPreferences 
 */
public class YLAppSharedPreferences {

    public static final String SettingFile   = "YL_Channel_425";                 // 统一存放key的文件名称
    public static final String INTRODUCTION  = "INTRODUCTION";
    public static final String SOURCEID      = "SOURCEID";                 // 保存源sourceID
    public static String       OTHER         = "OTHER";
    /**
     * Unlike the keys above, OTHER and isMoveUserData are not final, so any code can reassign
     * them.
     */
    public static String       isMoveUserData = "isMoveUserData";                    // 是否已将旧数据迁移到当前库的标记
    private static volatile YLAppSharedPreferences mInstance;                      // 单例对象

    // 获得的 SharedPreferences 的应用程序上下文
    private Context                       mContext                   = null;

    // 声明一个 SharedPreferences 类的对象 mSettings
    protected SharedPreferences           mSettings;

    // 声明 SharedPreferences 的 Editor 类的对象
    protected SharedPreferences.Editor    mEditor;


    private YLAppSharedPreferences(Context context) {
        /*****************占位加固*******************/
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        /*****************占位加固*******************/
        mContext = context;
        // Mode 0 is Context.MODE_PRIVATE.
        mSettings = mContext.getSharedPreferences(SettingFile, 0);
        mEditor = mSettings.edit();
    }

    public static YLAppSharedPreferences getInstance(Context ctx) {
        // Double-checked locking. Because mInstance is volatile, a thread reading it outside the
        // lock sees a fully built object.
        if (mInstance == null) {
            synchronized (YLAppSharedPreferences.class) {
                if (mInstance == null) {
                    // Keeping the application context means the singleton does not hold onto the
                    // Activity or other context passed in.
                    mInstance = new YLAppSharedPreferences(ctx.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * 保存(字符串)
     * 
     */
    public void saveKey(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * 加载
     * 
     */
    public String loadKey(String key) {
        // A missing key yields an empty string.
        return mSettings.getString(key, "");
    }

    /** 判断是否含有该字段 */
    public boolean contains(String key) {
        return mSettings.contains(key);
    }

    /**
     * 保存(整型)
     * 
     */
    public void saveIntKey(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * 加载
     * 
     */
    public int loadIntKey(String key, int defaultValue) {
        return mSettings.getInt(key, defaultValue);
    }

    /**
     * 保存(Boolean型)
     * 
     */
    public void saveBooleanKey(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * 加载
     * 
     */
    public boolean loadBooleanKey(String key, boolean defaultValue) {
        return mSettings.getBoolean(key, defaultValue);
    }

    /**
     * 保存(Long)
     * 
     */
    public void saveLongKey(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    /**
     * 加载
     * 
     */
    public long loadLongKey(String key, long defValue) {
        return mSettings.getLong(key, defValue);
    }

    /**
     * 删除某项值
     * 
     */
    public void removeKey(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * 清除key中的所有键值对
     * 
     */
    public void clearkeys() {
        // Removes every key in the SettingFile file, not only those written through this class.
        mEditor.clear();
        mEditor.commit();
    }

}
