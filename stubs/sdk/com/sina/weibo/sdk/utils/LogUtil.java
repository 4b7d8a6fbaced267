/** Stand-in for the Sina Weibo SDK (not available here): its log, printed to System.out. */
package com.sina.weibo.sdk.utils;

public final class LogUtil {
	private LogUtil() {
	}

	public static void v(String tag, String msg) {
		print("V", tag, msg);
	}

	public static void d(String tag, String msg) {
		print("D", tag, msg);
	}

	public static void i(String tag, String msg) {
		print("I", tag, msg);
	}

	public static void w(String tag, String msg) {
		print("W", tag, msg);
	}

	public static void e(String tag, String msg) {
		print("E", tag, msg);
	}

	private static void print(String level, String tag, String msg) {
		System.out.println(level + "/" + tag + ": " + msg);
	}
}
