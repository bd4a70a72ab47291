package com.drarotix.shuihu.xunzang;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
        public static final int icon = 0x7f020001;
        public static final int smc_bg = 0x7f020002;
        public static final int smc_loading = 0x7f020003;
        public static final int smc_splash = 0x7f020004;
        public static final int xz_loading_01 = 0x7f020005;
        public static final int xz_loading_02 = 0x7f020006;
        public static final int xz_loading_03 = 0x7f020007;
        public static final int xz_loading_04 = 0x7f020008;
        public static final int xz_loading_05 = 0x7f020009;
        public static final int xz_loading_06 = 0x7f02000a;
        public static final int xz_loading_07 = 0x7f02000b;
        public static final int xz_loading_08 = 0x7f02000c;
        public static final int xz_loading_09 = 0x7f02000d;
        public static final int xz_upload_loading = 0x7f02000e;
        public static final int xz_upload_loading_bg = 0x7f02000f;
    }
    public static final class layout {
        public static final int layout_express_smc = 0x7f030000;
        public static final int password_keypad = 0x7f030001;
        public static final int smc_loading = 0x7f030002;
        public static final int xz_upload_loading_view = 0x7f030003;
        public static final int xzsdk_auth_layout = 0x7f030004;
    }
    public static final class id {
        public static final int xzsdk_auth_tip1 = 0x7f050013;
        public static final int xzsdk_auth_tip2 = 0x7f050014;
        public static final int xzsdk_auth_logo = 0x7f050011;
        public static final int xzsdk_auth_tip3 = 0x7f050015;
        public static final int xzsdk_auth_tip4 = 0x7f050016;
        public static final int xzsdk_auth_bottom_tip1 = 0x7f050018;
        public static final int xzsdk_auth_bottom_tip2 = 0x7f050019;
        public static final int xzsdk_auth_rootlayout = 0x7f05000f;
        public static final int xzsdk_auth_bottom_tip3 = 0x7f05001a;
        public static final int xzsdk_auth_logolayout = 0x7f050010;
        public static final int xzsdk_auth_bottom_tip4 = 0x7f05001b;
        public static final int upload_loading_iv = 0x7f05000d;
        public static final int xzsdk_auth_tiplayout_bottom = 0x7f050017;
        public static final int xzsdk_auth_tiplayout = 0x7f050012;
        public static final int digitkeypadrootlayout = 0x7f050005;
        public static final int upload_loading_tv = 0x7f05000e;
        public static final int transpwdpdpanel = 0x7f050006;
        public static final int progressBar = 0x7f050004;
        public static final int jianpan = 0x7f050008;
        public static final int quxiao = 0x7f05000b;
        public static final int layout_pass = 0x7f050007;
        public static final int editTextpassword = 0x7f05000a;
        public static final int upload_loading_llay = 0x7f05000c;
        public static final int splash_layout = 0x7f050001;
        public static final int queding = 0x7f050009;
        public static final int msg = 0x7f050003;
        public static final int mainwebview = 0x7f050000;
        public static final int linearLayout = 0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
    public static final class anim {
        public static final int smc_progress = 0x7f040000;
    }
    public static final class string {
        public static final int hello_world = 0x7f060005;
        public static final int app_name = 0x7f060003;
        public static final int menu_settings = 0x7f060004;
        public static final int smc_tip_1 = 0x7f060000;
        public static final int smc_tip_2 = 0x7f060001;
        public static final int smc_tip_3 = 0x7f060002;
    }
}
