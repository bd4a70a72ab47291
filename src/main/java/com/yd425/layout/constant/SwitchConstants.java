/*
 * Build-time feature flags derived from RELEASE_SWITCH.
 */
package com.yd425.layout.constant;

import com.ylwl.fixpatch.AntilazyLoad;

public class SwitchConstants {

    //release版本为1 ，merge版本为2
    public static final int RELEASE_SWITCH = 1;//打包变量
    public static final int MERGE_SWITCH = 2;//打包变量
    /**
     * With RELEASE_SWITCH = 1, 1 == 2 is false, so LOG_SWITCH, SOURCE_SWITCH and JUHE_SWITCH are
     * all false; they compare to the literal 2, not to MERGE_SWITCH.
     */
    public final static boolean LOG_SWITCH = RELEASE_SWITCH == 2;//日志输出开关
    public final static boolean SOURCE_SWITCH = RELEASE_SWITCH == 2;//资源跟源码开关

    public final static boolean JUHE_SWITCH = RELEASE_SWITCH == 2;//聚合开关

    public final static boolean SFT_PAY_SWITCH = true;

    /**
     * false || false || false gives false here, which leaves SFT_PAY_SWITCH as the only true flag.
     */
    public final static boolean SUBMIT_TOAST_SWITCH = SOURCE_SWITCH || LOG_SWITCH ||JUHE_SWITCH;

    public SwitchConstants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
