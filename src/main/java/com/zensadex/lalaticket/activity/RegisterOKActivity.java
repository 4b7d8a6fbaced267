/*
 * Confirmation screen after registration: shows the userId extra in its message, and tapping the
 * login link opens LoginActivity and finishes this screen.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zensadex.lalaticket.R;

/**
 * 注册成功页：显示新用户的编号，点击去登录
 */
public class RegisterOKActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_ok);
		((TextView) findViewById(R.id.title_text)).setText("注册成功");
		((TextView) findViewById(R.id.tv_register_userid)).setText("注册成功，您的用户编号：" + getIntent().getStringExtra("userId"));
		findViewById(R.id.tv_register_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_login:
			startActivity(new Intent(this, LoginActivity.class));
			// finish keeps this screen off the back stack, so pressing Back from login does not
			// return here.
			finish();
			break;
		}
	}
}
