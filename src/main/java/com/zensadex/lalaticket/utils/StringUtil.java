package com.zensadex.lalaticket.utils;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	// 11 位手机号
	public static boolean isMobile(String str) {
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
	}

	public static boolean isEmail(String str) {
		return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
	}

	// 含有汉字
	public static boolean isChinese(String str) {
		return str != null && Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
	}

	// 全是数字
	public static boolean isNum(String str) {
		return str != null && Pattern.matches("\\d+", str);
	}

	public static String join(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
