package com.zensadex.lalaticket.utils;

import com.zensadex.lalaticket.LalaticketApplication;
import com.zensadex.lalaticket.R;

public class Utils {

	/**
	 * 服务器地址：设置 server_url，默认取字符串资源 server_url
	 */
	public static String getBaseUrl() {
		return data().getString("server_url", LalaticketApplication.app.getString(R.string.server_url));
	}

	/**
	 * 把服务器返回的相对路径补全为完整地址
	 */
	public static String getFullUrl(String path) {
		if (path == null) {
			path = "";
		}
		return getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
	}

	public static String getToken() {
		return data().getString("token", "");
	}

	public static String getuserId() {
		return data().getString("userId", "");
	}

	// 登录时保存的屏幕宽度
	public static int getWidth() {
		return data().getInt("userwight", 0);
	}

	// 已选中的目的地 id
	public static String getDestion() {
		return data().getString("destion_seleced", null);
	}

	// 付款成功页显示的商家图片
	public static String getSuccess_image() {
		return data().getString("success_image", "");
	}

	private static DataHelper data() {
		return DataHelper.getInstance(LalaticketApplication.app);
	}
}
