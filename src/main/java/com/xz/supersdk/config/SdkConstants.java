package com.xz.supersdk.config;

import com.xz.supersdk.model.params.ScreenType;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;

/**
 * Description: 配置静态常量
 */
public class SdkConstants {

    /**
     * Both IDs stay null until assigned elsewhere.
     */
    public static String PID; //该包ID （父ID）
    public static String PKEY; //该包ID
    public static int SCREEN_TYPE = ScreenType.SCREEN_LAND;
    public static boolean FULL_SCREEN = true;

    /**
     * 默认值
     */
    public static String defaultValue = "";

    /**
     * YLSDK 文件夹名字
     */
    public static String YL_FOLDER_PATH = "XZSuperSDK";

    /**
     * 热更文件名字
     */
    public static String YL_FIX_PATCH_NAME = "XZFixPatch";
    /**
     * Built once at class load from the values at that time; reassigning YL_FOLDER_PATH or
     * YL_FIX_PATCH_NAME later does not update it.
     */
    public static String YL_FIX_PATCH_PATH = YL_FOLDER_PATH + File.separator + YL_FIX_PATCH_NAME;

    /**
     * 热更包文件名
     */
    public static String YL_FIX_PACKAGE_NAME = "XZFixPackage.zip";

    /**
     * 热更Resourcedex
     */
    public static String YL_RES_NAME = "XZResApk.apk";

    /**
     * 热更 Apk
     */
    public static String YL_FIX_PATCH_APK_NAME = "XZFixPatch.apk";

    /**
     * 日志文件夹名
     */
    public static String YL_LOG_PATH = "Log";

    /**
     * 包名
     */
    public static String PACKAGE_NAME = "null";

    /**
     * 域名配置
     */
    public static final String BASE_URL_UCAPI = getUCApi();

    /**
     * Relies on BASE_URL_UCAPI being initialized first; static fields initialize in textual order,
     * so moving this line above it would give "null" as the prefix.
     */
    public static String HOT_UPDATE_URL = BASE_URL_UCAPI + "Apiv2/hotUpdata";

    /**
     * 域名切换
     *
     * @return
     */
    private static final String getUCApi() {
        String BASE_URL;
        // The switch on the constant 1 always selects the first case; change the literal to switch
        // bases.
        switch (1) {
            case 1:
                BASE_URL = "https://api.sdk-platform.example/";
                break;
            case 2:
                BASE_URL = "http://api.sdk-platform.example/";
                break;
            default:
                BASE_URL = "https://api.sdk-platform.example/";
                break;
        }
        // Every base ends in "/" so relative paths like "Apiv2/hotUpdata" can be appended
        // directly. The system property sdk.server.base, when set, points it at another server.
        return System.getProperty("sdk.server.base", BASE_URL);
    }

    public SdkConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
