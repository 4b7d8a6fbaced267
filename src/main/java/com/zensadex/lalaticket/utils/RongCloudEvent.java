package com.zensadex.lalaticket.utils;

import android.content.Intent;

import com.zensadex.lalaticket.LalaticketApplication;
import com.zensadex.lalaticket.activity.LoginActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云连接状态监听：账号在其他设备登录时回到登录页重新登录
 */
public class RongCloudEvent implements RongIMClient.ConnectionStatusListener {

	private static RongCloudEvent instance;

	public static synchronized RongCloudEvent getInstance() {
		if (instance == null) {
			instance = new RongCloudEvent();
		}
		return instance;
	}

	// 连接成功后设置监听
	public void setOtherListener() {
		RongIM.setConnectionStatusListener(this);
	}

	@Override
	public void onChanged(ConnectionStatus status) {
		if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
			Intent intent = new Intent(LalaticketApplication.app, LoginActivity.class);
			intent.putExtra("relogin", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LalaticketApplication.app.startActivity(intent);
		}
	}
}
