package com.zensadex.lalaticket.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** 日期格式 yyyy-MM-dd，优惠有效期按天比较 */
	public static final String sdf1 = "yyyy-MM-dd";

	public static String getNowTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 解析 yyyy-MM-dd 日期，无法解析时返回 null
	 */
	public static Date stringtoDate(String date) {
		try {
			return new SimpleDateFormat(sdf1).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
