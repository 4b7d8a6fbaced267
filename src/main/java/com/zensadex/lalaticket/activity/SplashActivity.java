/*
 * Launch screen that waits DELAY milliseconds, then opens MainActivity if a saved token and userId
 * both exist, or LoginActivity otherwise, and finishes itself.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.Utils;

/**
 * 启动页：停留片刻后进入首页（已登录）或登录页
 */
public class SplashActivity extends Activity {

	/**
	 * 1500 ms, so the splash stays on screen for 1.5 seconds.
	 */
	private static final int DELAY = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android only accepts window feature requests before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 启动页已退出时不再进入下一页
				if (isFinishing()) {
					return;
				}
				// 保存过登录 token 和 userId 的直接进入首页
				Class<?> next = StringUtil.isNotEmpty(Utils.getToken()) && StringUtil.isNotEmpty(Utils.getuserId())
						? MainActivity.class : LoginActivity.class;
				startActivity(new Intent(SplashActivity.this, next));
				finish();
			}
		}, DELAY);
	}
}
