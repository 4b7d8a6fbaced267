/*
 * Resets a password by phone verification: the user requests a code, then submits the phone
 * number, the code and the new password entered twice. The code button starts a 60-second
 * TimeCount that keeps the button disabled and shows the seconds left. A failed request, or a
 * reply whose "code" is not "true", cancels the timer and calls onFinish straight away to
 * re-enable the button. A successful code request stores the server token in code_token, which the
 * submit request sends with the other fields. A successful submit opens LoginActivity with the
 * phone number as "userName".
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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

public class ModifyPwdActivity extends Activity implements View.OnClickListener {

	private TextView title_text;
	private TextView tv_findpass_next;
	private BackButton btn_back;
	private Button bt_getauthcod;
	private EditText et_password_username;
	private EditText et_password_phonenumber;
	private EditText et_password_wordsec;
	private EditText et_findpass_authcode;
	/**
	 * One timer instance serves every code request, and onDestroy cancels it so no tick touches
	 * the button after the screen is gone.
	 */
	private TimeCount time = new TimeCount(60000, 1000);// 60秒，间隔1000毫秒
	private String oldpassword, newpassword;
	private String phone;
	private String code_token;
	private String verifyCode, secpassword;
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);

		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("找回密码");

		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		
		et_password_username = (EditText) findViewById(R.id.et_password_username);// 新密码
		et_password_phonenumber = (EditText) findViewById(R.id.et_findpassword_phonenumber);// 请输入手机号
		et_password_wordsec = (EditText) findViewById(R.id.et_password_wordsec);// 请再次输入密码
		et_findpass_authcode = (EditText) findViewById(R.id.et_findpass_authcode);// 请输入验证码

		et_password_username.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密码点样式

		tv_findpass_next = (TextView) findViewById(R.id.tv_findpass_next);
		tv_findpass_next.setOnClickListener(this);

		bt_getauthcod = (Button) findViewById(R.id.bt_getauthcod);
		bt_getauthcod.setOnClickListener(this);
		
		//数字输入框使用电话号码键盘
		et_password_phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);
		et_findpass_authcode.setInputType(InputType.TYPE_CLASS_PHONE);
		
		// Limits the phone field: temp keeps the CharSequence passed to beforeTextChanged, and
		// after the edit its length is compared with charMaxNum.
		et_password_phonenumber.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;//监听前的文本  
		    private int editStart;//光标开始位置  
		    private int editEnd;//光标结束位置  
		    private final int charMaxNum = 11;  
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 temp = s;  
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_password_phonenumber.getSelectionStart();  
		        editEnd = et_password_phonenumber.getSelectionEnd();  
		        if (temp.length() > charMaxNum) {  
		            // Removes from one character before the cursor to the selection end, so
		            // without a selection only the character just before the cursor goes. The text
		            // is then set back and the cursor put at its old start.
		            s.delete(editStart - 1, editEnd);  
		            int tempSelection = editStart;  
		            et_password_phonenumber.setText(s);  
		            et_password_phonenumber.setSelection(tempSelection);  
		            // Only the phone field loses focus after being trimmed; the code field below
		            // keeps it.
		            et_password_phonenumber.clearFocus();
		        } 
			}
		});
		et_findpass_authcode.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;//监听前的文本  
			private int editStart;//光标开始位置  
			private int editEnd;//光标结束位置  
			// Six matches the exact length that the submit branch requires for a code.
			private final int charMaxNum = 6; 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;  
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_findpass_authcode.getSelectionStart();  
				editEnd = et_findpass_authcode.getSelectionEnd();  
				if (temp.length() > charMaxNum) {  
					s.delete(editStart - 1, editEnd);  
					int tempSelection = editStart;  
					et_findpass_authcode.setText(s);  
					et_findpass_authcode.setSelection(tempSelection);  
				} 
			}
		});
	}

	/**
	 * Each tick disables the code button and shows the whole seconds left, and the finish
	 * re-enables it with the retry label. The division drops the fraction, so 59400 ms left shows
	 * as 59.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Besides firing at the end of the countdown, this is also called directly from the
			// request callbacks after cancel, which restores the button at once.
			bt_getauthcod.setText("重新验证");
			bt_getauthcod.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_getauthcod.setEnabled(false);// 防止重复验证
			bt_getauthcod.setText("获取验证码 \n(" + millisUntilFinished / 1000 + "秒)");
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_getauthcod:
			phone = et_password_phonenumber.getText().toString();
			if (!StringUtil.isMobile(phone)) {
				ToastUtil.showShort(this, "手机号输入错误");
			} else if (phone.isEmpty()) {
				ToastUtil.showShort(this, "手机号不能为空");
			} else {
				VolleyAquire.requestVerificationCode(phone, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// A "code" of "true" means the code was sent. The token is read from the
						// "code_toke" key and kept for findPWone on submit.
						if (response.optString("code").equals("true")) {

							bt_getauthcod.setEnabled(false);// 防止重复验证
							code_token = response.optString("code_toke");//提交验证码时候需要
						} else {
							ToastUtil.showShort(ModifyPwdActivity.this, response.optString("msg"));

							/** 验证码发送失败   直接取消倒计时*/
							time.cancel();
							// cancel alone does not run onFinish, so it is called by hand to reset
							// the label and enable the button.
							time.onFinish();
							
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						time.cancel();
						time.onFinish();
						ToastUtil.showShort(getBaseContext(), "请求失败");

					}
				});
				// The countdown starts as soon as the request is queued, not in its callback, so
				// the button is locked while the request is in flight. The failure paths above
				// stop it early.
				time.start();
			}
			break;

		case R.id.tv_findpass_next:// 提交
			newpassword = et_password_username.getText().toString();
			phone = et_password_phonenumber.getText().toString();
			verifyCode = et_findpass_authcode.getText().toString();
			secpassword = et_password_wordsec.getText().toString();

			// The checks run in this order, and the first one that fails shows its toast and
			// returns without any request. The order is: empty phone, bad phone format, code not
			// exactly six characters or containing Chinese, empty code, empty password, and a
			// repeat that differs.
			if (phone.isEmpty()) {
				ToastUtil.showShort(this, "手机号不能为空");
				return;
			} 
			if (!StringUtil.isMobile(phone)) {
				ToastUtil.showShort(this, "手机号输入错误");
				return;
			}
			
			 if (!(verifyCode.length() == 6) || StringUtil.isChinese(verifyCode)) {
				ToastUtil.showShort(this, "验证码输入错误");
				return;
			} if (verifyCode.isEmpty()) {
				ToastUtil.showShort(this, "验证码不能为空");
				return;
			}
			 
			if (newpassword.isEmpty()) {
				ToastUtil.showShort(this, "密码不能为空");
				return;
			} 
			if (!secpassword.equals(newpassword)) {
				ToastUtil.showShort(this, "两次密码输入不正确");
				return;
			}
			
			

			
			// code_token holds whatever the last successful code request stored, or null if none
			// did in this activity.
			VolleyAquire.findPWone(newpassword, verifyCode, phone, code_token, new Response.Listener<JSONObject>() {
 
				@Override
				public void onResponse(JSONObject response) {
					// The activity is not finished here, so it stays on the back stack under
					// LoginActivity.
					if (response.optString("code").equals("true")) {
						Intent intent = new Intent();
						intent.setClass(mContext, LoginActivity.class);
						intent.putExtra("userName", phone);
						startActivity(intent);
					} else{
						ToastUtil.showShort(ModifyPwdActivity.this, response.optString("msg"));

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
