/*
 * Validates login and registration accounts, passwords, SMS codes, payment orders, e-mail, phone
 * numbers, real names and 18-digit ID numbers, and checks network connectivity. The check* methods
 * that validate input return an error text or an empty string; the others return booleans.
 * isIDCard and isAdult both read the birth date through getBirthday, which parses characters 7-14
 * strictly. isIDCard also checks the weighted checksum against ID_CHECK_CODE. inputFilterSpace
 * adds a filter that removes spaces from an EditText's input.
 */
package com.yd425.layout.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.yd425.layout.bean.PayOrderInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 输入校验工具: check* 返回错误提示, 校验通过时返回 ""
 */
public class CheckUtil {

	/**
	 * 身份证前17位的加权因子与校验码 (GB 11643)
	 */
	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * The table is indexed by the weighted sum mod 11: remainder 0 gives '1', 2 gives 'X', and 10
	 * gives '2'.
	 */
	private static final char[] ID_CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public CheckUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 检查网络是否连接
	 */
	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager and no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 登录账号校验 (账号或手机号)
	 */
	public static String checkAccountVaild(String account) {
		if (TextUtils.isEmpty(account)) {
			return "请输入账号";
		}
		// Only the length is checked here, so a login account may contain any characters.
		if (account.length() < 4 || account.length() > 20) {
			return "账号长度为4-20位";
		}
		return "";
	}

	/**
	 * 注册账号校验: 字母开头, 6-16位字母、数字或下划线
	 */
	public static String checkNomalAccountVaild(String account) {
		if (TextUtils.isEmpty(account)) {
			return "请输入账号";
		}
		if (account.length() < 6 || account.length() > 16) {
			return "账号长度为6-16位";
		}
		// The length was already checked above. Example: "a_12345" passes, while "1abcdef" fails
		// because it starts with a digit.
		if (!account.matches("^[a-zA-Z][a-zA-Z0-9_]*$")) {
			return "账号须以字母开头，由字母、数字或下划线组成";
		}
		return "";
	}

	/**
	 * 密码校验: 6-16位
	 */
	public static String checkPasswdVaild(String passwd) {
		if (TextUtils.isEmpty(passwd)) {
			return "请输入密码";
		}
		if (passwd.length() < 6 || passwd.length() > 16) {
			return "密码长度为6-16位";
		}
		return "";
	}

	/**
	 * 新密码与确认密码校验
	 */
	public static String checkPasswdVaild(String passwd, String repeatPasswd) {
		// The single-password rules run first, so passwd is non-empty when it is compared. A null
		// repeatPasswd simply fails equals.
		String message = checkPasswdVaild(passwd);
		if (!TextUtils.isEmpty(message)) {
			return message;
		}
		if (!passwd.equals(repeatPasswd)) {
			return "两次输入的密码不一致";
		}
		return "";
	}

	/**
	 * 短信验证码校验: 4-6位数字
	 */
	public static String checkCodeVaild(String code) {
		if (TextUtils.isEmpty(code)) {
			return "请输入验证码";
		}
		// matches needs the whole string to fit, so "12345a" fails and "1234" passes.
		if (!code.matches("^\\d{4,6}$")) {
			return "验证码格式不正确";
		}
		return "";
	}

	/**
	 * 支付订单校验
	 */
	public static String checkPayParamsVaild(PayOrderInfo payOrderInfo) {
		if (payOrderInfo == null) {
			return "订单信息不能为空";
		}
		if (TextUtils.isEmpty(payOrderInfo.getOrder())) {
			return "订单号不能为空";
		}
		// Zero and negative amounts are both rejected.
		if (payOrderInfo.getAmount() <= 0) {
			return "支付金额必须大于0";
		}
		if (TextUtils.isEmpty(payOrderInfo.getServerNum())) {
			return "游戏区服不能为空";
		}
		if (TextUtils.isEmpty(payOrderInfo.getPlayerName())) {
			return "游戏角色不能为空";
		}
		if (TextUtils.isEmpty(payOrderInfo.getProductName())) {
			return "物品名称不能为空";
		}
		return "";
	}

	/**
	 * 邮箱格式
	 */
	public static boolean checkEmailValid(String email) {
		return !TextUtils.isEmpty(email)
				&& email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	}

	/**
	 * 11位手机号
	 */
	public static boolean isPhoneNumberValid(String phone) {
		// The number has eleven digits, starts with 1, and has a second digit from 3 to 9. So a
		// number starting with 12 fails.
		return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 真实姓名: 2-15个汉字, 可含间隔号
	 */
	public static boolean isValidRealName(String name) {
		return !TextUtils.isEmpty(name) && name.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{1,14}$");
	}

	/**
	 * 18位身份证号: 格式、出生日期与校验码
	 */
	public static boolean isIDCard(String idCard) {
		// The number must be exactly 18 characters. Only the last one may be X, in either case.
		if (TextUtils.isEmpty(idCard) || !idCard.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		Date birthday = getBirthday(idCard);
		// Strict parsing rejects impossible dates, and birthdays after now are rejected too.
		if (birthday == null || birthday.after(new Date())) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X
			// or x.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHT[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODE[sum % 11];
	}

	/**
	 * 按身份证中的出生日期判断是否年满18周岁
	 */
	public static boolean isAdult(String idCard) {
		// Only the date is read here. The format and checksum are not checked, so isIDCard is
		// needed for full validation.
		Date birthday = getBirthday(idCard);
		if (birthday == null) {
			return false;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		Calendar adult = Calendar.getInstance();
		adult.clear();
		// clear() zeroes the time, so adulthood starts at midnight on the same month and day 18
		// years on. Calendar is lenient, so a leap-day birth rolls to the first of March in a
		// non-leap year.
		adult.set(birth.get(Calendar.YEAR) + 18, birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
		// The check is "not after now", so the person counts as adult on the birthday itself.
		return !adult.after(Calendar.getInstance());
	}

	/**
	 * 输入框过滤空格
	 */
	public static void inputFilterSpace(EditText editText) {
		InputFilter spaceFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
					int dend) {
				// Only the inserted text is examined, so spaces in typed and pasted text are both
				// removed. Returning null keeps the input unchanged, while a returned replacement
				// string drops any spans on the source.
				String input = source.subSequence(start, end).toString();
				if (input.indexOf(' ') == -1) {
					return null;
				}
				return input.replace(" ", "");
			}
		};
		// Existing filters, such as a length limit, are kept, and the space filter is applied
		// after them.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = spaceFilter;
		editText.setFilters(filters);
	}

	/**
	 * 18位身份证号第7-14位的出生日期, 无效时返回 null
	 */
	private static Date getBirthday(String idCard) {
		if (idCard == null || idCard.length() != 18) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Strict parsing rejects values such as month 13 or day 32 instead of rolling them over.
		format.setLenient(false);
		try {
			// substring(6, 14) takes the eight characters at positions 7-14 and reads them as
			// yyyyMMdd.
			return format.parse(idCard.substring(6, 14));
		} catch (ParseException e) {
			return null;
		}
	}
}
