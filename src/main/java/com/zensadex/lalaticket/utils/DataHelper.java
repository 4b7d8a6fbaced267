package com.zensadex.lalaticket.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置和登录信息（SharedPreferences）
 */
public class DataHelper {

	private static DataHelper instance;
	private SharedPreferences sp;

	private DataHelper(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("lalaticket", Context.MODE_PRIVATE);
	}

	public static synchronized DataHelper getInstance(Context context) {
		if (instance == null || instance.sp != context.getApplicationContext()
				.getSharedPreferences("lalaticket", Context.MODE_PRIVATE)) {
			instance = new DataHelper(context);
		}
		return instance;
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}
}
