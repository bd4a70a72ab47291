/*
 * Holds the SDK's global settings as mutable static fields: the game's id and key, screen options,
 * channel values and the full address of every server endpoint. Each address is built once, when
 * the class is initialized, by joining SdkConstants.BASE_URL_UCAPI with "Apiv2/" and the endpoint
 * name, so it keeps the base value seen at that moment. Any code can read or overwrite these
 * fields, and nothing synchronizes access, so values written during authorization are simply
 * visible to later readers on the same thread.
 */
package com.yd425.layout.constant;

import com.xz.supersdk.config.SdkConstants;
import com.yd425.layout.bean.ScreenType;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Description: 平台SDK静态常量
 * <p>
 * Nothing here is final: the game data are set by YLSYGame.authorization, and a final String
 * literal would be inlined into its readers by javac.
 */
public class YLSYSContants {

    /**
     * 游戏数据，YLSYGame.authorization 中赋值
     */
    public static String PID; //游戏ID
    public static String PKEY; //游戏KEY
    /**
     * FULL_SCREEN and SCREEN_TYPE default to full-screen landscape until the game data overwrite
     * them.
     */
    public static boolean FULL_SCREEN = true;
    public static int SCREEN_TYPE = ScreenType.SCREEN_LAND;
    public static boolean SWITCH_FUNCTION = false; //切换账号开关
    /**
     * Defaults to the text "null", not a null reference, so string operations on it do not throw
     * before it is set.
     */
    public static String PACKAGE_NAME = "null";
    /**
     * INTRODUCTION, SOURCEID and OTHER start as null; their names match the keys of the channel
     * properties that Utils.getChannelFromApk reads.
     */
    public static String INTRODUCTION; //引荐人
    public static String SOURCEID;
    public static String OTHER;
    /**
     * Starts false, so the special service stays off unless some code sets it.
     */
    public static boolean IS_SPECAIL_SERVICE = false; //特殊服务开关（YLBackDoor.ini）

    /**
     * deep425 渠道的ID与KEY（只用于 RequestApi 的 deep* 接口）
     */
    public static String PID_SUPER = "YOUR_PID_SUPER";
    /**
     * Unlike PID and PKEY, this pair starts with a value, so the deep* calls see a non-null id and
     * key even before any assignment.
     */
    public static String PKEY_SUPER = "YOUR_PKEY_SUPER";

    /**
     * 资源包（XZ425ResApk.apk）的包名
     */
    public static String YL_RES_PACKAGE_NAME = "com.yd425.layout.res";

    /**
     * 接口地址：域名与聚合SDK共用（SdkConstants.BASE_URL_UCAPI），路径为 "Apiv2/" + 接口名
     */
    // 账号
    public static String LOGIN_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/login"; //登录
    /**
     * Every address here is plain concatenation: with base B this is B + "Apiv2/register". No
     * separator is added, so B must end in "/".
     */
    public static String REGISTER_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/register"; //注册
    public static String GET_USER_INFO_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/getUserInfo"; //用户信息
    public static String GET_USER_INFO_OTHER = SdkConstants.BASE_URL_UCAPI + "Apiv2/getUserInfoOther"; //用户其他信息
    public static String UPDATE_USER_OTHER_INFO = SdkConstants.BASE_URL_UCAPI + "Apiv2/updateUserOtherInfo"; //修改用户其他信息
    public static String UPDATE_USER_ID_INFO = SdkConstants.BASE_URL_UCAPI + "Apiv2/updateUserIdInfo"; //实名认证
    public static String UPDATE_PWD_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/updatePwd"; //修改密码
    public static String UPLOAD_HEAD_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/uploadHead"; //上传头像
    public static String SUBMIT_GAME_DATA = SdkConstants.BASE_URL_UCAPI + "Apiv2/submitGameData"; //提交角色

    // 手机与验证码
    public static String GET_VERIFY_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/getVerify"; //获取验证码
    public static String CHECK_PHONE_CODE_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/checkPhoneCode"; //检测验证码
    public static String BIND_PHONE = SdkConstants.BASE_URL_UCAPI + "Apiv2/bindPhone"; //绑定手机
    public static String CHECK_USER_AND_PHONE = SdkConstants.BASE_URL_UCAPI + "Apiv2/checkUserAndPhone"; //手机号找回账号

    // 礼包、代金券、公告
    public static String GIFT_LIST = SdkConstants.BASE_URL_UCAPI + "Apiv2/giftList"; //礼包列表
    public static String USER_GIFT = SdkConstants.BASE_URL_UCAPI + "Apiv2/userGift"; //用户礼包
    public static String GET_GIFTKEY = SdkConstants.BASE_URL_UCAPI + "Apiv2/getGiftkey"; //领取礼包
    public static String GET_VOUCHER = SdkConstants.BASE_URL_UCAPI + "Apiv2/getVoucher"; //代金券列表
    public static String EXCHANGE_VOUCHER = SdkConstants.BASE_URL_UCAPI + "Apiv2/exchangeVoucher"; //兑换代金券
    public static String GET_AD_NOTICE = SdkConstants.BASE_URL_UCAPI + "Apiv2/getAdNotice"; //公告
    public static String GET_EXIT_INFO = SdkConstants.BASE_URL_UCAPI + "Apiv2/getExitInfo"; //退出广告

    // 支付
    public static String PAY_LIST = SdkConstants.BASE_URL_UCAPI + "Apiv2/payList"; //支付方式列表
    /**
     * PAY_LIST gives the available payment methods; PAYMENT_URL gives the parameters for one of
     * them.
     */
    public static String PAYMENT_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/payment"; //支付参数
    public static String PAY_RECORD_LIST_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/payRecordList"; //充值记录
    public static String GET_USER_COIN_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/getUserCoin"; //平台币余额
    public static String GET_USER_COIN_OTHER_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/getUserCoinOther"; //专属平台币余额

    // 游戏中心
    public static String GET_GAMECENTER_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/getGamecenter";

    // deep425 渠道
    public static String DLDEEP_LOGIN_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/dldeepLogin";
    public static String DLDEEP_CREATE_ORDER_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/dldeepCreateOrder";
    public static String DLDEEP_SUBMITROLE_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/dldeepSubmitrole";

    // 网页
    public static String LB_PAY_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/lbPay"; //平台币充值页
    /**
     * Unlike the others, this address ends with "/". Per its comment, the last character is
     * dropped before use, which leaves B + "Apiv2/gameCenter".
     */
    public static String GAME_CENTER_URL = SdkConstants.BASE_URL_UCAPI + "Apiv2/gameCenter/"; //游戏中心首页，使用时去掉最后一个字符

    /**
     * The block inside never runs, because Boolean.FALSE unboxes to false; it only keeps a
     * reference to AntilazyLoad.
     */
    public YLSYSContants() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
