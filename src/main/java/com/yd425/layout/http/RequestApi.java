/*
 * Builds and sends the form requests for account, verification, payment, gift, voucher, notice and
 * role-reporting calls. Each static method fills a fresh ArrayList of name/value pairs, usually
 * adds a signature pair named flag, posts the list with HttpToolkit.doPost to a URL constant from
 * YLSYSContants, and passes the response body and the caller's class to HttpToolkit.dataSwitch.
 * Most methods first call getBaseEntity to add a version pair. They then sign with an MD5 of a few
 * chosen values joined to a millisecond time string, a pid and a pkey. The three deep methods skip
 * getBaseEntity and instead use the super pid and key, a ten-digit time from getTime, and getSign,
 * which sorts the whole list by name and hashes it with the key. The class has no fields, so
 * nothing is shared between calls, but getSign reorders the list it is given.
 */
package com.yd425.layout.http;

import android.content.Context;
import android.text.TextUtils;

import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.PayInfoWrapper;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.bean.response.ResultWrapper;
import com.yd425.layout.constant.PayTypeConstans;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.util.Md5Util;
import com.yd425.layout.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestApi {

    public RequestApi() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only gives the
        // constructor a reference to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 手机绑定
     */
    public static ResultWrapper bindPhone(Class<?> resultWrapperClass, String userName, String telePhone, String verificationCode)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        // The time is read from the clock once and used both as the posted time and inside the
        // flag; two separate clock reads could differ and the two values would no longer match.
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // getBaseEntity runs first, so the version pair heads the list; version is posted but
        // never enters this flag.
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("phone", telePhone));
        nvps.add(new BasicNameValuePair("code", verificationCode));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        // The flag hashes phone, time, pid and pkey joined with no separator: phone P, time
        // 1234567890123, pid A and key B give the MD5 of "P1234567890123AB". The user name and the
        // code are posted but are not hashed.
        nvps.add(new BasicNameValuePair("flag", Md5Util.MD5(telePhone + time + pid + pkey)));
        // dataSwitch turns the raw body into an instance built from resultWrapperClass; the cast
        // throws ClassCastException if that result is not a ResultWrapper.
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.BIND_PHONE, nvps), resultWrapperClass);
    }

    // 验证手机验证码
    public static ResultWrapper checkCode(Class<?> resultWrapperClass, String telePhone, String verificationCode)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("phone", telePhone));
        nvps.add(new BasicNameValuePair("code", verificationCode));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        // Signed exactly like bindPhone, from phone, time, pid and pkey; the verification code
        // travels unhashed.
        nvps.add(new BasicNameValuePair("flag", Md5Util.MD5(telePhone + time + pid + pkey)));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.CHECK_PHONE_CODE_URL, nvps),
                resultWrapperClass);
    }

    /**
     * Creates an order on the super pid and key. No version pair is added, and every pair posted
     * before flag is covered by getSign.
     */
    public static Object deepCreateOrder(Class<?> resultWrapperClass, String agentOrderId, String username, String price,
                                         String extInfo, String serverId, String rolename) throws Exception {
        // getTime yields a ten-digit string, not the thirteen-digit millisecond string the other
        // methods use; the same value is posted and signed.
        String time = getTime();
        String pid = YLSYSContants.PID_SUPER;
        String pkey = YLSYSContants.PKEY_SUPER;
        String requestUrl = YLSYSContants.DLDEEP_CREATE_ORDER_URL;
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("order", agentOrderId));
        nvps.add(new BasicNameValuePair("username", username));
        // The role name is URL-encoded before it enters the list, so the signature covers the
        // encoded text. The one-argument URLEncoder.encode uses the platform default charset.
        nvps.add(new BasicNameValuePair("role", URLEncoder.encode(rolename)));
        nvps.add(new BasicNameValuePair("serverNum", serverId));
        nvps.add(new BasicNameValuePair("extra", extInfo));
        nvps.add(new BasicNameValuePair("amount", price));
        // channel is the same fixed literal in all three deep methods.
        nvps.add(new BasicNameValuePair("channel", "deep425"));
        // getSign sorts nvps in place by name before hashing. Flag is added afterwards, so it is
        // posted last and is not part of its own signature.
        String flag = getSign(nvps, pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        // This doPost overload takes an extra argument, 30000, which the two-argument calls in the
        // other methods do not pass.
        String responseBody = HttpToolkit.doPost(requestUrl, nvps, 30000);
        // The declared return type is Object, but the value is still cast to ResultWrapper, so the
        // same ClassCastException rule applies.
        return (ResultWrapper) HttpToolkit.dataSwitch(responseBody, resultWrapperClass);
    }

    /**
     * Logs in with an open id and a token on the same sorted signature scheme as deepCreateOrder.
     * The imei comes from the caller, not from TelephoneUtil.
     */
    public static Object deepLogin(Class<?> resultWrapperClass, String openId, String token, String imei)
            throws Exception {
        String time = getTime();
        String pid = YLSYSContants.PID_SUPER;
        String pkey = YLSYSContants.PKEY_SUPER;
        String requestUrl = YLSYSContants.DLDEEP_LOGIN_URL;
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("openid", openId));
        nvps.add(new BasicNameValuePair("token", token));
        nvps.add(new BasicNameValuePair("imei", imei));
        nvps.add(new BasicNameValuePair("channel", "deep425"));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        // After sorting, the text hashed is channel=…&imei=…&openid=…&pid=…&time=…&token=…&key=
        // followed by the super key.
        String flag = getSign(nvps, pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        String responseBody = HttpToolkit.doPost(requestUrl, nvps, 30000);
        return (ResultWrapper) HttpToolkit.dataSwitch(responseBody, resultWrapperClass);
    }

    /**
     * Reports role data on the sorted-signature scheme; here the server number is posted under the
     * name server, not serverNum.
     */
    public static ResultWrapper deepSubmitGameData(Class<?> resultWrapperClass, String userName, String level,
                                                   String roleName, String serverNumber) throws Exception {
        String pid = YLSYSContants.PID_SUPER;
        String pkey = YLSYSContants.PKEY_SUPER;
        String time = getTime();
        String requestUrl = YLSYSContants.DLDEEP_SUBMITROLE_URL;
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("time", time));
        // As in deepCreateOrder, the role name is URL-encoded first, and the signature covers the
        // encoded form.
        nvps.add(new BasicNameValuePair("role", URLEncoder.encode(roleName)));
        nvps.add(new BasicNameValuePair("level", level));
        nvps.add(new BasicNameValuePair("server", serverNumber));
        nvps.add(new BasicNameValuePair("channel", "deep425"));
        // Sorted order for the signature: channel, level, pid, role, server, time, username, then
        // key.
        String flag = getSign(nvps, pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        String responseBody = HttpToolkit.doPost(requestUrl, nvps, 30000);
        return (ResultWrapper) HttpToolkit.dataSwitch(responseBody, resultWrapperClass);
    }

    /**
     * Redeems an exchange code for the given user on the standard pid/pkey signature.
     */
    public static ResultWrapper exchangeVoucher(Class<?> resultWrapperClass, String exchangeCode, String userName)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        // The exchange code is posted under the name key.
        nvps.add(new BasicNameValuePair("key", exchangeCode));
        // The flag is built from the user name, not from the exchange code, so the code itself is
        // not hashed.
        nvps.add(new BasicNameValuePair("flag", Md5Util.MD5(userName + time + pid + pkey)));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.EXCHANGE_VOUCHER, nvps),
                resultWrapperClass);
    }

    /**
     * Fetches the content posted to GET_EXIT_INFO. This request carries no time and no flag, only
     * version, carousel_class and pid.
     */
    public static ResultWrapper getAdvanceInfo(Class<?> resultWrapperClass, String carouselClass)
            throws BaseYLException {
        ArrayList<NameValuePair> params = new ArrayList<>();
        getBaseEntity(params);
        // TextUtils.isEmpty is true for null as well as "", so both fall back to "0".
        if (TextUtils.isEmpty(carouselClass)) {
            carouselClass = "0";
        }
        params.add(new BasicNameValuePair("carousel_class", carouselClass));
        params.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        return (ResultWrapper) HttpToolkit.dataSwitch(
                HttpToolkit.doPost(YLSYSContants.GET_EXIT_INFO, params), resultWrapperClass);
    }

    /**
     * 基础信息
     */
    public static void getBaseEntity(ArrayList<NameValuePair> nvps) {
        // Appends with no check for an existing version pair; calling it twice on one list would
        // post version twice.
        nvps.add(new BasicNameValuePair("version", "2.0"));
    }

    // 获得验证码
    public static ResultWrapper getCode(Class<?> resultWrapperClass, String phone) throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("phone", phone));
        nvps.add(new BasicNameValuePair("pid", pid));
        // The flag is built from local strings, not from nvps, so adding time after computing it
        // changes nothing in the hash.
        String flag = Md5Util.MD5(phone + time + pid + pkey);
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_VERIFY_URL, nvps),
                resultWrapperClass);
    }

    public static ResultWrapper getGameCenterURL(Class<?> resultWrapperClass, String loginToken) throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("token", loginToken));
        nvps.add(new BasicNameValuePair("time", time));
        // The login token takes the place the user name or phone holds in the other hashes: token,
        // time, pid, pkey.
        String flag = Md5Util.MD5(loginToken + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_GAMECENTER_URL, nvps),
                resultWrapperClass);
    }

    /**
     * Requests a gift key for a selected gift. Gift calls use their own literal pid and key, not
     * the YLSYSContants pair.
     */
    public static ResultWrapper getGiftKey(Class<?> resultWrapperClass, Context context, String userName,
                                           String selectedGiftId, String phone) throws BaseYLException {
        // This literal pid is both posted and hashed; the literal key below is only hashed.
        String pid = "68686";
        String pkey = "YOUR_GIFT_PKEY";
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("giftid", selectedGiftId));
        nvps.add(new BasicNameValuePair("username", userName));
        // Only null skips user_phone; an empty string is still posted.
        if (phone != null) {
            nvps.add(new BasicNameValuePair("user_phone", phone));
        }
        // The hash is user name, time, gift pid and gift key; the gift id and phone are not
        // hashed.
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_GIFTKEY, nvps),
                resultWrapperClass);
    }

    /**
     * 获取大厅礼包
     */
    public static ResultWrapper getHallGift(Class<?> resultWrapperClass, String userName, int page, int pageSize)
            throws BaseYLException {
        // flagPid is the regular PID and is posted as flagpid, while the pid field and the hash
        // use the literal gift pid.
        String flagPid = YLSYSContants.PID;
        String giftPid = "68686";
        String pkey = "YOUR_GIFT_PKEY";
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("pid", giftPid));
        nvps.add(new BasicNameValuePair("flagpid", flagPid));
        // The game id is read from UserHelper's user info each time this runs; it is not passed
        // in.
        nvps.add(new BasicNameValuePair("gameid", UserHelper.getUserInfo().getGameId()));
        // page and pageSize are ints turned into strings with no range check, so 0 or negative
        // values reach the server unchanged.
        nvps.add(new BasicNameValuePair("pageSize", pageSize + ""));
        nvps.add(new BasicNameValuePair("platform", "android"));
        nvps.add(new BasicNameValuePair("businessplatform", "mobilegame"));
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("page", page + ""));
        nvps.add(new BasicNameValuePair("username", userName));
        // Signed with the gift pid and gift key: user name U, time T, gift pid G and gift key K
        // hash "UTGK".
        String flag = Md5Util.MD5(userName + time + giftPid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GIFT_LIST, nvps),
                resultWrapperClass);
    }

    // 获得支付参数
    public static Object getPayParams(Class<?> resultWrapperClass, Context context, PayInfoWrapper payInfo)
            throws BaseYLException {
        // Builds a payment request from PayInfoWrapper and returns the parsed result without a
        // cast.
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        // The IMEI is read once and posted twice, as imei and as ext1.
        String imei = TelephoneUtil.getIMEI(context);
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", payInfo.getUserName()));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("mode", 1 + ""));// 支付模式
        nvps.add(new BasicNameValuePair("cps", 2 + ""));
        nvps.add(new BasicNameValuePair("imei", imei));// 设备号
        nvps.add(new BasicNameValuePair("ext1", imei));// 扩展字段－－imei
        nvps.add(new BasicNameValuePair("serverNum", payInfo.getServerNum()));// 服号
        nvps.add(new BasicNameValuePair("bank", payInfo.getBank()));// 银行类型
        nvps.add(new BasicNameValuePair("playerName", payInfo.getPlayerName()));// 游戏角色
        nvps.add(new BasicNameValuePair("extra", payInfo.getExtra()));// 扩展字段
        // Appending "" turns the amount into its string form, whatever numeric type the getter
        // returns.
        nvps.add(new BasicNameValuePair("amount", payInfo.getAmount() + ""));// 充值金额
        nvps.add(new BasicNameValuePair("order", payInfo.getOrder()));// 订单号
        nvps.add(new BasicNameValuePair("productName", payInfo.getProductName()));
        // 支付方式 4 需附带卡信息
        if (payInfo.getPayMethod() == PayTypeConstans.CARDPAY) {
            nvps.add(new BasicNameValuePair("cardAmount", payInfo.getCardAmount()));// 面额
            nvps.add(new BasicNameValuePair("cardNum", payInfo.getCardNum()));
            nvps.add(new BasicNameValuePair("cardPwd", payInfo.getCardPwd()));
        }
        // The voucher fields are added for every pay method, not only when a voucher is chosen.
        nvps.add(new BasicNameValuePair("vouType", payInfo.getVouType()));
        nvps.add(new BasicNameValuePair("deduction", payInfo.getDeduction()));
        nvps.add(new BasicNameValuePair("vouKey", payInfo.getVouKey()));

        // 校验
        String flag = Md5Util.MD5(payInfo.getUserName() + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        // Unlike its siblings, this returns dataSwitch's result without a cast, so the caller must
        // handle whatever object resultWrapperClass produces.
        return HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.PAYMENT_URL, nvps), resultWrapperClass);
    }

    /**
     * Builds the sorted signature used by the deep methods. It sorts the pairs by name, writes
     * each one as name=value&, adds key=KEY and returns the MD5 of that text.
     */
    public static String getSign(ArrayList<NameValuePair> nvpList, String key) {
        // The sort works on the caller's own list, so the request is also posted in name order.
        // Collections.sort is stable, so pairs with the same name keep their original order.
        Collections.sort(nvpList, new Comparator<NameValuePair>() {

            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                // String.compareTo compares UTF-16 code units and is case-sensitive, so any
                // upper-case first letter would sort before every lower-case one; with pid and
                // amount, amount comes first.
                return lhs.getName().compareTo(rhs.getName());
            }

        });

        StringBuilder signText = new StringBuilder();
        for (int i = 0; i < nvpList.size(); i++) {
            // Values are written raw with no escaping, and a null value becomes the text "null".
            // Every pair ends in &, so key= follows directly.
            signText.append(nvpList.get(i).getName() + "=" + nvpList.get(i).getValue() + "&");
        }
        // params is captured before the key is appended, so the first debug line shows only the
        // sorted pairs.
        String params = signText.toString();
        signText.append("key=" + key);
        LogUtil.debugOut("签名之前:" + params);
        // For pairs pid=1 and amount=5 with key K, the hashed text is "amount=5&pid=1&key=K".
        String sign = Md5Util.MD5(signText.toString());
        LogUtil.debugOut("签名之后:" + sign);
        return sign;
    }

    /**
     * Returns the first ten digits of System.currentTimeMillis: 1234567890123 gives 1234567890,
     * which is whole seconds. A string shorter than ten characters is returned unchanged.
     */
    public static String getTime() {
        String time = System.currentTimeMillis() + "";
        if (time.length() >= 10) {
            time = time.substring(0, 10);
        }
        return time;
    }

    // 获取用户其他信息
    public static ResultWrapper getUseInfoOther(Class<?> resultWrapperClass, String userName, String pwd)
            throws BaseYLException {
        // Builds the same fields and signature as getUserInfo; only the target URL differs.
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("password", pwd));
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_USER_INFO_OTHER, nvps),
                resultWrapperClass);
    }

    /**
     * 获取用户携带的礼包
     */
    public static ResultWrapper getUserGift(Class<?> resultWrapperClass, String userName) throws BaseYLException {
        // Lists the gifts a user holds, using the same gift pid, flagpid and gift-key signature as
        // getHallGift.
        String flagPid = YLSYSContants.PID;
        String giftPid = "68686";
        String pkey = "YOUR_GIFT_PKEY";
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("pid", giftPid));
        nvps.add(new BasicNameValuePair("flagpid", flagPid));
        nvps.add(new BasicNameValuePair("username", userName));
        // As in getHallGift, the game id comes from UserHelper's stored user info at call time.
        nvps.add(new BasicNameValuePair("gameid", UserHelper.getUserInfo().getGameId()));
        String flag = Md5Util.MD5(userName + time + giftPid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.USER_GIFT, nvps),
                resultWrapperClass);
    }

    // 获得用户用户信息
    public static ResultWrapper getUserInfo(Class<?> resultWrapperClass, String userName, String pwd)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        // The password is posted exactly as passed in; it plays no part in the flag.
        nvps.add(new BasicNameValuePair("password", pwd));
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_USER_INFO_URL, nvps),
                resultWrapperClass);
    }

    /**
     * Looks up a user name by phone number and verification code; the phone number leads the hash,
     * as in checkCode.
     */
    public static ResultWrapper getUserNameByPhone(Class<?> resultClass, String phoneNum, String verifyCode)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("phone", phoneNum));
        nvps.add(new BasicNameValuePair("code", verifyCode));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(phoneNum + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.CHECK_USER_AND_PHONE, nvps),
                resultClass);
    }

    // 查询用户币
    public static ResultWrapper searchLB(Class<?> resultWrapperClass, String userName) throws BaseYLException {
        // Posts only the user name with the standard signature; searchZSLB sends the identical
        // fields to GET_USER_COIN_OTHER_URL.
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_USER_COIN_URL, nvps),
                resultWrapperClass);
    }

    // 查询支付方式列表
    public static ResultWrapper searchPayList(Class<?> resultWrapperClass, String userName) throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("pid", pid));
        // listFlag is always the fixed string "2".
        String listflag = "2";
        nvps.add(new BasicNameValuePair("listFlag", listflag));
        // The user name is posted under the name payname, yet it still leads the hash below.
        nvps.add(new BasicNameValuePair("payname", userName));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.PAY_LIST, nvps),
                resultWrapperClass);
    }

    // 获取支付记录
    public static ResultWrapper searchPayRecordList(Class<?> resultWrapperClass, String userName, int page, int limit)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("gameID", pid));
        // page and limit are converted from int with no validation, so any value, zero or negative
        // included, goes out as is.
        nvps.add(new BasicNameValuePair("page", page + ""));
        nvps.add(new BasicNameValuePair("limit", limit + ""));
        nvps.add(new BasicNameValuePair("username", userName));

        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + pid + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.PAY_RECORD_LIST_URL, nvps),
                resultWrapperClass);
    }

    // 查询代金券
    public static ResultWrapper searchVoucher(Class<?> resultWrapperClass, String sid, String userName)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("pid", pid));
        // sid is posted but not hashed; only the user name, time, pid and pkey enter the flag.
        nvps.add(new BasicNameValuePair("sid", sid));
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_VOUCHER, nvps),
                resultWrapperClass);
    }

    // 查询用户其他币
    public static ResultWrapper searchZSLB(Class<?> resultWrapperClass, String userName) throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_USER_COIN_OTHER_URL, nvps),
                resultWrapperClass);
    }

    /**
     * 展示公告
     */
    public static ResultWrapper showNotice(Class<?> resultWrapperClass, String userName) throws BaseYLException {
        // No time is posted here. The hash order is pid, user name, key, unlike the
        // identifier-first order elsewhere: pid A, user U and key B hash "AUB".
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        getBaseEntity(nvps);
        // This request names the field userName in camel case, where the other requests use
        // username.
        nvps.add(new BasicNameValuePair("userName", userName));
        nvps.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        String flag = Md5Util.MD5(YLSYSContants.PID + userName + YLSYSContants.PKEY);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.GET_AD_NOTICE, nvps),
                resultWrapperClass);
    }

    /**
     * Reports role data on the standard pid/pkey scheme. Unlike deepSubmitGameData, the role name
     * is posted without URL-encoding and a role id is included.
     */
    public static ResultWrapper submitGameData(Class<?> resultWrapperClass, String userName, String roleId,
                                               String roleName, String serverNumber, String level) throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("roleid", roleId));
        nvps.add(new BasicNameValuePair("level", level));
        nvps.add(new BasicNameValuePair("rolename", roleName));
        nvps.add(new BasicNameValuePair("serverNum", serverNumber));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.SUBMIT_GAME_DATA, nvps),
                resultWrapperClass);
    }

    public static ResultWrapper toLogin(Class<?> resultWrapperClass, String userName, String pwd, Context context)
            throws BaseYLException {
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("introduction", YLSYSContants.INTRODUCTION));
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("password", pwd));
        nvps.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        // The IMEI is read from the device through TelephoneUtil, not supplied by the caller.
        nvps.add(new BasicNameValuePair("imei", TelephoneUtil.getIMEI(context)));
        nvps.add(new BasicNameValuePair("time", time));
        // Only the user name, time, pid and pkey are hashed; the password and IMEI are not.
        String flag = Md5Util.MD5(userName + time + YLSYSContants.PID + YLSYSContants.PKEY);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.LOGIN_URL, nvps),
                resultWrapperClass);
    }

    /**
     * @param ignoreCode 是否忽略验证码，true注册，false普通注册
     */
    public static ResultWrapper toRegister(Class<?> resultWrapperClass, String userName, String pwd, String code,
                                           Context context, boolean ignoreCode, String realName, String idCard) throws BaseYLException {
        // type starts as "1" and becomes "3" only when ignoreCode is false; the verification code
        // below is posted only when type is "3".
        String type = "1";
        if (!ignoreCode) {
            type = "3";
        }
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("password", pwd));
        nvps.add(new BasicNameValuePair("type", type));
        if (type.equals("3")) {
            nvps.add(new BasicNameValuePair("code", code));
            if (ignoreCode) {
                nvps.add(new BasicNameValuePair("ignore_code", "1"));
            }
        }
        nvps.add(new BasicNameValuePair("otherid", YLSYSContants.OTHER));
        nvps.add(new BasicNameValuePair("sourceid", YLSYSContants.SOURCEID));
        nvps.add(new BasicNameValuePair("pid", YLSYSContants.PID));
        nvps.add(new BasicNameValuePair("imei", TelephoneUtil.getIMEI(context)));
        // The device model and the phone number are read from the device at call time, not taken
        // from the arguments.
        nvps.add(new BasicNameValuePair("unit", TelephoneUtil.getDeviceModel()));
        nvps.add(new BasicNameValuePair("phone", TelephoneUtil.getPhoneNum(context)));
        nvps.add(new BasicNameValuePair("introduction", YLSYSContants.INTRODUCTION));// 引荐人
        // The identity fields go out only when both idCard and realName are non-empty; if either
        // is missing, neither is sent.
        if (!TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(realName)) {
            nvps.add(new BasicNameValuePair("idcard", idCard));
            nvps.add(new BasicNameValuePair("iname", realName));

        }
        nvps.add(new BasicNameValuePair("time", time));
        // Signed from the user name, time, pid and pkey, whichever type or optional fields were
        // added.
        String flag = Md5Util.MD5(userName + time + YLSYSContants.PID + YLSYSContants.PKEY);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.REGISTER_URL, nvps),
                resultWrapperClass);
    }

    public static ResultWrapper updateIdInfo(Class<?> resultWrapperClass, String userName, String idCardNum,
                                             String realName) throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", userName));
        // The ID number and the real name are posted but not hashed.
        nvps.add(new BasicNameValuePair("idcard", idCardNum));
        nvps.add(new BasicNameValuePair("iname", realName));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.UPDATE_USER_ID_INFO, nvps),
                resultWrapperClass);
    }

    public static ResultWrapper updatePwd(Class<?> resultWrapperClass, String userName, String newPwd)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("pid", pid));
        // Only the new password is posted, together with a fixed ignore value of 1.
        nvps.add(new BasicNameValuePair("newPassword", newPwd));
        nvps.add(new BasicNameValuePair("time", time));
        nvps.add(new BasicNameValuePair("ignore", 1 + ""));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.UPDATE_PWD_URL, nvps),
                resultWrapperClass);
    }

    /**
     * 修改用户非关键信息
     *
     * @param resultWrapperClass 返回信息解析类
     * @param userName           用户名
     * @param info               个人信息类
     * @return 返回信息
     */
    public static ResultWrapper updateUserOtherInfo(Class<?> resultWrapperClass, String userName, PersonalInfo info)
            throws BaseYLException {
        String pid = YLSYSContants.PID;
        String pkey = YLSYSContants.PKEY;
        String time = System.currentTimeMillis() + "";
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        getBaseEntity(nvps);
        // Each PersonalInfo value is posted as its getter returns it. Only the user name enters
        // the hash, so changing which fields are sent leaves the flag unchanged.
        nvps.add(new BasicNameValuePair("image", info.getImageUrl()));
        nvps.add(new BasicNameValuePair("username", userName));
        nvps.add(new BasicNameValuePair("address", info.getAddress()));
        nvps.add(new BasicNameValuePair("phone", info.getPhone()));
        nvps.add(new BasicNameValuePair("realname", info.getRealName()));
        nvps.add(new BasicNameValuePair("birthday", info.getBirthday()));
        nvps.add(new BasicNameValuePair("nickname", info.getUserIName()));
        nvps.add(new BasicNameValuePair("province", info.getProvince()));
        nvps.add(new BasicNameValuePair("city", info.getCity()));
        nvps.add(new BasicNameValuePair("localid", info.getCityiId()));
        nvps.add(new BasicNameValuePair("zone", info.getZone()));
        nvps.add(new BasicNameValuePair("email", info.getEmail()));
        nvps.add(new BasicNameValuePair("pid", pid));
        nvps.add(new BasicNameValuePair("time", time));
        String flag = Md5Util.MD5(userName + time + pid + pkey);
        nvps.add(new BasicNameValuePair("flag", flag));
        return (ResultWrapper) HttpToolkit.dataSwitch(HttpToolkit.doPost(YLSYSContants.UPDATE_USER_OTHER_INFO, nvps),
                resultWrapperClass);
    }
}
