/*
 * Withdrawal verification screen. The account number and name arrive as intent extras and are
 * shown; the user enters a phone, requests a code, then submits a six-digit code. The code request
 * stores the server's code_toke value in code_token, and withdraw sends it back along with the
 * account, name, phone and code. On success the screen opens DepoitActivity and closes. Both
 * requests share errorListener for transport failures.
 */
package com.zensadex.lalaticket.activity;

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

import org.json.JSONObject;

/**
 * 提现短信验证：向手机发送验证码，校验后把余额提现到 number（户名 name）
 */
public class SmsActivity extends BaseActivity implements View.OnClickListener {

	private String number, name, code_token;
	private EditText et_sms_phone, et_sms_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		setTitle("短信验证");
		findViewById(R.id.btn_title_left).setVisibility(View.VISIBLE);
		number = getIntent().getStringExtra("number");
		name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.tv_sms_account)).setText(name + "  " + number);
		et_sms_phone = (EditText) findViewById(R.id.et_sms_phone);
		et_sms_code = (EditText) findViewById(R.id.et_sms_code);
		findViewById(R.id.btn_sms_code).setOnClickListener(this);
		findViewById(R.id.tv_sms_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, so submit sends whatever phone is in the field at that moment, not
		// necessarily the one the code was sent to.
		String phone = et_sms_phone.getText().toString();
		switch (v.getId()) {
		case R.id.btn_sms_code:
			if (!StringUtil.isMobile(phone)) {
				ToastUtil.showShort(this, "手机号输入错误");
				break;
			}
			VolleyAquire.requestVerificationCode(phone, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject s) {
					if (s.optString("code").equals("true")) {
						// Kept for the submit step; it stays null until a code request succeeds.
						code_token = s.optString("code_toke");
					} else {
						ToastUtil.showShort(SmsActivity.this, s.optString("msg"));
					}
				}
			}, errorListener);
			break;
		case R.id.tv_sms_submit:
			String verifyCode = et_sms_code.getText().toString();
			// Only exactly six characters that pass isNum are accepted; "12345" or "12a456" is
			// rejected without any request.
			if (verifyCode.length() != 6 || !StringUtil.isNum(verifyCode)) {
				ToastUtil.showShort(this, "验证码输入不正确");
				break;
			}
			VolleyAquire.withdraw(number, name, phone, verifyCode, code_token, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject s) {
					if (s.optString("code").equals("true")) {
						startActivity(new Intent(SmsActivity.this, DepoitActivity.class));
						// finish removes this screen, so Back from the deposit page skips it.
						finish();
					} else {
						ToastUtil.showShort(SmsActivity.this, s.optString("msg"));
					}
				}
			}, errorListener);
			break;
		}
	}

	/**
	 * Initialised as a field when the activity is constructed, so it already exists by the time
	 * any onClick passes it to a request.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtil.showShort(SmsActivity.this, "请求失败");
		}
	};
}
