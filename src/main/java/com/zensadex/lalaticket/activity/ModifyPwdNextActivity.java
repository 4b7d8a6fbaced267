/*
 * Second password-reset screen: it takes the user name from the launching Intent's "userName"
 * extra and collects a new password twice. It sends both with the name through
 * VolleyAquire.findPWTwo. A reply whose "code" is "true" opens LoginActivity, any other reply
 * shows the server's "msg", and a network error shows a generic failure toast.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import org.json.JSONObject;

public class ModifyPwdNextActivity extends Activity implements
		View.OnClickListener {

	private TextView title_text;
	private TextView tv_findpass_ok;
	private BackButton btn_back;
	private EditText et_newpassword;
	private EditText et_passwordok;
	private String password,rePassword,userName;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finpassword_next);

		initUI();
	}

	private void initUI() {

		// Read once at setup; if the extra is absent, userName stays null and is sent as null.
		userName = getIntent().getStringExtra("userName");

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("找回密码");

		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);

		et_newpassword = (EditText) findViewById(R.id.et_newpassword);
		et_passwordok = (EditText) findViewById(R.id.et_passwordok);

		tv_findpass_ok = (TextView) findViewById(R.id.tv_findpass_ok);
		tv_findpass_ok.setOnClickListener(this);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_findpass_ok:
			password = et_newpassword.getText().toString();
			rePassword = et_passwordok.getText().toString();
			// Empty password, then empty confirmation, then a mismatch; each failure shows its
			// toast and returns before any request is made.
			if(StringUtil.isEmpty(password)){
				ToastUtil.showShort(this, "请输入密码");
				return;
			}
			if(StringUtil.isEmpty(rePassword)){
				ToastUtil.showShort(this, "请输入确认密码");
				return;
			}
			if( !password.equals(rePassword)){
				ToastUtil.showShort(this, "确认密码不正确");
				return;
			}
			
			// Both entries are sent even though they were just checked to be equal.
			VolleyAquire.findPWTwo(userName, password, rePassword, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
	                //处理返回的结果值
					if (response.optString("code").equals("true")) {

						Intent intent = new Intent(ModifyPwdNextActivity.this,
								LoginActivity.class);
						// No finish call follows, so this screen stays beneath the login screen.
						startActivity(intent);
					
					}else{
						ToastUtil.showShort(ModifyPwdNextActivity.this, response.optString("msg"));
						
					}
				}
			}, new Response.ErrorListener() {
	 
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showShort(getBaseContext(), "请求失败");
					
				}
			});
			
		
			break;

		default:
			break;
		}
	}
}
