/*
 * Lets the user change their password by entering the old password, a new one and a confirmation.
 * onClick checks that the new and old passwords are present and that the confirmation matches.
 * Only then does password() send the request. A code of "true" in the reply closes the screen; any
 * other reply shows the server's msg. The old-password field has a watcher that caps it at 11
 * characters.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import org.json.JSONObject;

/**
 * 修改密码界面<br>
 */
public class ChangePwdActivity extends Activity implements
		View.OnClickListener {
	private TextView title_text;
	private BackButton btn_back;
	private TextView tv_findpass_next;
	private EditText et_new_password;
	private EditText et_password_wordsec;
	private EditText et_old_password;
	/**
	 * Sixty-second countdown in one-second steps whose callbacks do nothing.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	private Context mContext = this;
	private String oldpassword;
	private String newpassword;
	private String verifyCode;
	private String secpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		initUI();
	}

	private void initUI() {
		// 顶部标题栏
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("修改密码");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		// 密码输入框
		et_new_password = (EditText) findViewById(R.id.et_changepassword_username);
		et_old_password = (EditText) findViewById(R.id.et_changefindpassword_phonenumber);
		et_password_wordsec = (EditText) findViewById(R.id.et_changepassword_wordsec);
		// Only the new and confirmation fields are masked here; the old-password field's
		// transformation is not set in this code.
		et_new_password.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		et_password_wordsec.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// 下一步提交信息
		tv_findpass_next = (TextView) findViewById(R.id.tv_changefindpass_next);
		tv_findpass_next.setOnClickListener(this);
		et_old_password.addTextChangedListener(new TextWatcher() {
			private int editStart; // 光标开始位置
			private int editEnd; // 光标结束位置
			private final int charMaxNum = 11; // 最大输入长度
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_old_password.getSelectionStart();
				editEnd = et_old_password.getSelectionEnd();
				// Once the old password passes 11 characters, the character before the cursor is
				// removed, the text and cursor are reset, and the field loses focus. A twelfth
				// character typed at the end gives delete(11, 12).
				if (temp.length() > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					et_old_password.setText(s);
					et_old_password.setSelection(tempSelection);
					et_old_password.clearFocus();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_changefindpass_next:
			newpassword = et_new_password.getText().toString();
			oldpassword = et_old_password.getText().toString();
			secpassword = et_password_wordsec.getText().toString();
			
			// Checks run in order, and the first failure toasts and breaks, so no request is made.
			// The confirmation must equal the new password exactly, including case and spaces.
			if (newpassword.isEmpty()) {
				ToastUtil.showShort(this, "新密码不能为空");
				break;
			}
			if (oldpassword.isEmpty()) {
				ToastUtil.showShort(this, "旧密码不能为空");
				break;
			}
			if (!secpassword.equals(newpassword)) {
				 ToastUtil.showShort(this, "两次密码输入不正确");
				 break;	
			}
			// secpassword equals newpassword at this point, so the confirmed value is what goes
			// out as the new password.
			password(secpassword,oldpassword);
			break;
		default:
			break;
		}
	}
	
/**
 * Sends the new and old passwords in that order. A code of "true" toasts success and closes the
 * screen, another code shows the server msg, and a request failure shows a generic toast.
 */
private void password(String password,String passwordold) {
		
		VolleyAquire.PasswordChange(
				password,passwordold,
 new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						 if (response.optString("code").equals("true")) {
							  ToastUtil.showShort(ChangePwdActivity.this, "修改成功");
							  finish();
						 }else {
							 ToastUtil.showShort(ChangePwdActivity.this, response.optString("msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShort(getBaseContext(),"请求失败");
					}
				});
	}
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
