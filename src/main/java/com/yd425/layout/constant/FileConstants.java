/*
 * Static names for the SDK's folder layout and resource file.
 */
package com.yd425.layout.constant;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;

public class FileConstants {

    //jar包对应的资源包md5值
    public static final String RES_MD5_VALUE = "294FB89265A4F859BDAD9349CB466864";

    /**
     * These are public but not final, so any code may reassign them at run time.
     */
    public static String YL_FOLDER_PATH = "YLSuperSDK_425";
    public static String YL_CRASH_PATH = "Crash";
    public static String YL_LOG_PATH = "Log";
    public static String YL_PUBLIC_PATH = "Public";
    public static String YL_DB_PATH = "DataBase";
    public static String YL_RES_PATH = "Resource";
    public static String YL_RES_NAME = "XZ425ResApk.apk";
    /**
     * Computed once at class initialization, for example YLSuperSDK_425/Resource/XZ425ResApk.apk
     * where the separator is /; later reassignments of its parts leave it unchanged.
     */
    public static String YL_RES_URI = YL_FOLDER_PATH + File.separator + YL_RES_PATH + File.separator + YL_RES_NAME;

    public FileConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
