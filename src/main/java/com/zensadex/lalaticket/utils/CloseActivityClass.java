package com.zensadex.lalaticket.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 退出程序：关闭当前任务中的所有页面
 */
public class CloseActivityClass {

	public static void exitClient(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finishAffinity();
		}
	}
}
