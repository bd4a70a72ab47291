/*
 * Central singleton that stores the host activity, loads the game configuration and serves its
 * values. initSdk runs its steps in a fixed order: plugin map, then asset config, then caller
 * overrides, then package constants, then each facade delegate's init. The config getters load the
 * asset file themselves when initSdk has not produced a config, and fall back to an empty string,
 * SCREEN_LAND or true; the channel getters read APK channel data through Utils and cache all three
 * values together.
 */
package com.xz.supersdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xz.supersdk.config.SdkConstants;
import com.xz.supersdk.facade.AppLifeManager;
import com.xz.supersdk.facade.AuthDelegate;
import com.xz.supersdk.facade.GameInfoDelegate;
import com.xz.supersdk.facade.LoginDelegate;
import com.xz.supersdk.facade.MiscDelegate;
import com.xz.supersdk.facade.PayDelegate;
import com.xz.supersdk.model.SDKConfigData;
import com.xz.supersdk.model.params.ScreenType;
import com.xz.supersdk.utils.LogUtil;
import com.xz.supersdk.utils.Utils;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk管理类
 */
public class XZSuperSDKManager {
    private static XZSuperSDKManager instance = null;

    /**
     * Set by initSdk; ComponentFactory opens its asset files through getActivity, so it must be
     * set before the factory loads anything.
     */
    private Activity context;
    /**
     * Application context used only by the channel getters; while it is null they all return "0".
     */
    private Context mContext;
    // 1.定义一个Handler对象，因为要获取主线程的Looper，所以在定义对象的同时要初始化对象
    public Handler mainHandler;

    /**
     * Cached APK channel values; whichever getter reads first fills all three from the same map.
     */
    private String introduction;
    private String sourceId;
    private String other;
    /**
     * Null until initSdk or the first config getter loads it; the getters below load it on demand.
     */
    private SDKConfigData configData;

    public static XZSuperSDKManager getInstance() {
        if (instance == null) {
            instance = new XZSuperSDKManager();
        }
        return instance;
    }

    /**
     * 2.获取与主线程绑定的Looper对象
     * Looper.getMainLooper()
     */
    private XZSuperSDKManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Bound to the main looper, so runnables posted through runOnMainThread run on the UI
        // thread whatever thread the caller is on.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化sdk
     *
     * @param basedActivity 当前活动
     */
    public void initSdk(Activity basedActivity, HashMap<String, String> configMap) {
        // The activity must be stored before ComponentFactory.init, whose asset reads go through
        // getActivity.
        this.context = basedActivity;
        mContext = basedActivity.getApplicationContext();
        try {
            // 加载组件
            ComponentFactory.getInstance().init();
            // 读取游戏配置
            this.configData = ComponentFactory.getInstance().loadGameConfig();
            // 重置游戏配置信息
            applyOverrides(configMap);
            // 设置基本信息 (在重置之后, PID/PKEY 取重置后的值)
            applyPackageConfig(basedActivity, configData);
            // 初始化各代理器
            AuthDelegate.getInstance().init();
            LoginDelegate.getInstance().init();
            PayDelegate.getInstance().init();
            GameInfoDelegate.getInstance().init();
            AppLifeManager.getInstance().init();
            MiscDelegate.getInstance().init();
        } catch (Exception e) {
            LogUtil.e("XZSuperSDKManager.init: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 设置基本信息
     *
     * @param activity   活动
     * @param configData 配置
     */
    private void applyPackageConfig(Context activity, SDKConfigData configData) {

        // Without an activity the package name becomes the literal string "null".
        SdkConstants.PACKAGE_NAME = activity != null ? activity.getPackageName() : "null";
        if (configData != null) {
            SdkConstants.PID = configData.getString("Pid");
            SdkConstants.PKEY = configData.getString("PKey");
        }
    }

    /**
     * 初始化游戏配置信息
     *
     * @param configMap 配置
     */
    private void applyOverrides(HashMap<String, String> configMap) {
        // A null or empty map leaves the loaded configuration unchanged. Only the eleven keys
        // below are copied and any other key in configMap is ignored; for example, a map holding
        // only GameId replaces just that entry and keeps every other asset value.
        if (configMap != null && configMap.size() != 0) {
            if (configMap.containsKey("GameName")) {
                configData.remove("GameName");
                configData.put("GameName", configMap.get("GameName"));
            }
            if (configMap.containsKey("GameId")) {
                configData.remove("GameId");
                configData.put("GameId", configMap.get("GameId"));
            }
            if (configMap.containsKey("Param")) {
                configData.remove("Param");
                configData.put("Param", configMap.get("Param"));
            }
            if (configMap.containsKey("FullScreen")) {
                configData.remove("FullScreen");
                configData.put("FullScreen", configMap.get("FullScreen"));
            }
            if (configMap.containsKey("Switch")) {
                configData.remove("Switch");
                configData.put("Switch", configMap.get("Switch"));
            }

            if (configMap.containsKey("ScreenType")) {
                configData.remove("ScreenType");
                configData.put("ScreenType", configMap.get("ScreenType"));
            }

            if (configMap.containsKey("AppVersion")) {
                configData.remove("AppVersion");
                configData.put("AppVersion", configMap.get("AppVersion"));
            }

            if (configMap.containsKey("Pid")) {
                configData.remove("Pid");
                configData.put("Pid", configMap.get("Pid"));
            }
            if (configMap.containsKey("PKey")) {
                configData.remove("PKey");
                configData.put("PKey", configMap.get("PKey"));
            }
            if (configMap.containsKey("DeepChannel")) {
                configData.remove("DeepChannel");
                configData.put("DeepChannel", configMap.get("DeepChannel"));
            }
            if (configMap.containsKey("ChannelKey")) {
                configData.remove("ChannelKey");
                configData.put("ChannelKey", configMap.get("ChannelKey"));
            }
        }
    }


    /**
     * 获取游戏上下文
     *
     * @return 上下文
     */
    public Activity getActivity() {
        return context;
    }

    /***
     * 在主线程执行
     */
    public void runOnMainThread(Runnable r) {
        // The constructor always creates mainHandler, so the runOnUiThread branch is reached only
        // if other code has set the public field to null; with neither available the runnable is
        // dropped.
        if (mainHandler != null) {
            mainHandler.post(r);
        } else if (context != null) {
            context.runOnUiThread(r);
        }
    }

    /**
     * 一级渠道
     *
     * @return 一级渠道
     */
    public String getDeepChannel() {
        // Loads the asset config when initSdk has not; in that case no caller overrides are
        // applied.
        if (configData == null) {
            configData = ComponentFactory.getInstance().loadGameConfig();
        }
        // A missing key yields an empty string rather than null; the other string getters below
        // follow the same pattern.
        return (configData != null && configData.contains("DeepChannel")) ? configData.getString("DeepChannel") : "";
    }

    /**
     * 二级渠道
     *
     * @return 二级渠道
     */
    public String getNextChannel() {
        if (configData == null) {
            configData = ComponentFactory.getInstance().loadGameConfig();
        }
        return (configData != null && configData.contains("ChannelKey")) ? configData.getString("ChannelKey") : "";
    }


    /**
     *
     * 从apk渠道信息读取的introduction
     *
     * @return 标识，没有时为"0"
     */
    public String getIntroduction() {
        String channel;
        // Channel data is read only when a context exists; an empty cached introduction triggers a
        // fresh read on every call, while a non-empty one is returned directly.
        if (mContext == null) {
            channel = "0";
        } else if (TextUtils.isEmpty(introduction)) {
            Map<String, String> map = Utils.getChannelFromApk(mContext);
            // All three fields are refreshed together, so this read also updates sourceId and
            // other.
            introduction = map.get("introduction");
            sourceId = map.get("sourceid");
            other = map.get("other");
            if (TextUtils.isEmpty(introduction)) {
                channel = "0";
            } else {
                channel = introduction;
            }
        } else {
            channel = introduction;
        }
        return channel;
    }

    /**
     * 从apk渠道信息读取的sourceid
     * @return 标识，没有时为"0"
     */
    public String getSourceId() {
        String sourceid;
        if (mContext == null) {
            sourceid = "0";
        } else if (TextUtils.isEmpty(sourceId)) {
            Map<String, String> map = Utils.getChannelFromApk(mContext);
            introduction = map.get("introduction");
            sourceId = map.get("sourceid");
            other = map.get("other");
            if (TextUtils.isEmpty(sourceId)) {
                sourceid = "0";
            } else {
                sourceid = sourceId;
            }
        } else {
            sourceid = sourceId;
        }
        return sourceid;
    }

    /**
     * 从apk渠道信息读取的other
     * @return 标识，没有时为"0"
     */
    public String getOther() {
        // This local shadows the field, which is therefore accessed as this.other below.
        String other;
        if (mContext == null) {
            other = "0";
        } else if (TextUtils.isEmpty(this.other)) {
            Map<String, String> map = Utils.getChannelFromApk(mContext);
            introduction = map.get("introduction");
            sourceId = map.get("sourceid");
            this.other = map.get("other");
            if (TextUtils.isEmpty(this.other)) {
                other = "0";
            } else {
                other = this.other;
            }
        } else {
            other = this.other;
        }
        return other;
    }


    /**
     * 游戏名
     *
     * @return 游戏名
     */
    public String getGameName() {
        if (configData == null) {
            configData = ComponentFactory.getInstance().loadGameConfig();
        }
        return (configData != null && configData.contains("GameName")) ? configData.getString("GameName") : "";
    }

    /**
     * 应用ID
     *
     * @return 应用ID
     */
    public String getPid() {
        if (configData == null) {
            configData = ComponentFactory.getInstance().loadGameConfig();
        }
        return (configData != null && configData.contains("Pid")) ? configData.getString("Pid") : "";
    }

    /**
     * 应用Key
     *
     * @return 应用Key
     */
    public String getPKey() {
        if (configData == null) {
            configData = ComponentFactory.getInstance().loadGameConfig();
        }
        return (configData != null && configData.contains("PKey")) ? configData.getString("PKey") : "";
    }

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */
    public String getAppVersion() {
        if (configData == null) {
            configData = ComponentFactory.getInstance().loadGameConfig();
        }
        return (configData != null && configData.contains("AppVersion")) ? configData.getString("AppVersion") : "";
    }

    /**
     * 获取屏幕类型
     *
     * @return 屏幕类型，默认1
     */
    public int getScreenType() {
        int screenType;
        try {
            if (configData == null) {
                configData = ComponentFactory.getInstance().loadGameConfig();
            }
            // A non-numeric value such as "abc" makes parseInt throw, and the catch returns
            // SCREEN_LAND as if the key were missing; "1" gives 1.
            screenType = configData != null && configData.contains("ScreenType") ? Integer.parseInt(configData.getString("ScreenType")) : ScreenType.SCREEN_LAND;
        } catch (Exception e) {
            screenType = ScreenType.SCREEN_LAND;
        }
        return screenType;
    }

    /**
     * 是否全屏
     * @return 是/否
     */
    public boolean getFullScreen() {
        try {
            boolean fullScreen;
            if (this.configData == null) {
                this.configData = ComponentFactory.getInstance().loadGameConfig();
            }
            if (this.configData != null && this.configData.contains("FullScreen")) {
                // Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE"
                // gives true and "yes" or "1" give false; only a missing key or an exception
                // defaults to true.
                fullScreen = Boolean.parseBoolean(this.configData.getString("FullScreen"));
            } else {
                fullScreen = true;
            }
            return fullScreen;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     *
     * 账号开关
     *
     * @return 是/否
     */
    public boolean getAccountSwitch() {
        try {
            boolean accountSwitch;
            if (this.configData == null) {
                this.configData = ComponentFactory.getInstance().loadGameConfig();
            }
            if (this.configData != null && this.configData.contains("Switch")) {
                // Same parsing as getFullScreen: only a "true" value in any case, a missing key or
                // an exception enables the switch.
                accountSwitch = Boolean.parseBoolean(this.configData.getString("Switch"));
            } else {
                accountSwitch = true;
            }
            return accountSwitch;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 获取透传参数
     *
     * @return 透传参数
     */
    public String getParam() {
        if (configData == null) {
            configData = ComponentFactory.getInstance().loadGameConfig();
        }
        // The value is returned as stored, after any Param override applied by initSdk.
        return (configData != null && configData.contains("Param")) ? configData.getString("Param") : "";
    }
}
