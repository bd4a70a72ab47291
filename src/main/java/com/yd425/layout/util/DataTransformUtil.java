/*
 * Static helpers for formatting dates, converting hours to milliseconds and picking a random
 * lowercase letter.
 */
package com.yd425.layout.util;

import com.ylwl.fixpatch.AntilazyLoad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 日期、时间与随机字符转换
 */
public class DataTransformUtil {

	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";

	private static final Random RANDOM = new Random();

	public DataTransformUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 按 pattern 格式化日期
	 */
	public static String getFormatDateTime(Date date, String pattern) {
		// A new formatter is made for each call, so concurrent callers share no formatter state.
		// The device's default time zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 秒级时间戳转为短日期, 如 2024-05-01
	 */
	public static String getDateToStringShot(long seconds) {
		// Date expects milliseconds, so the seconds are scaled by 1000.
		return getFormatDateTime(new Date(seconds * 1000L), "yyyy-MM-dd");
	}

	/**
	 * 小时数转为毫秒
	 */
	public static long getOneHourToLong(int hours) {
		// The 60L forces long arithmetic, so large hour counts do not overflow int. For example,
		// 1000 hours gives 3,600,000,000.
		return hours * 60L * 60L * 1000L;
	}

	/**
	 * 随机一个小写字母
	 */
	public static char getRandomCharacter() {
		// nextInt(26) gives 0-25, so each letter is equally likely.
		return LETTERS.charAt(RANDOM.nextInt(LETTERS.length()));
	}
}
