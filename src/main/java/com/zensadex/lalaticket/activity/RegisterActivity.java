/*
 * Drives a registration form: it wires the input fields, two fixed-choice spinners and three
 * clickable views, limits what can be typed into the phone, code and ID fields, and sends two
 * requests through VolleyAquire. Tapping the code button validates the phone, requests a code and
 * starts a 60-second countdown that keeps the button disabled; the token from the response is kept
 * in code_token. Tapping register copies every field into static strings and checks them in a
 * fixed order, stopping at the first failure with a toast. It also requires the agreement box to
 * be ticked. Only then is the registration request sent with the earlier token, and success opens
 * RegisterOKActivity with the returned userId.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the code button, the register view and the must-read link,
 * dispatching on view id in onClick.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private TextView title_text;
	private BackButton btn_back;
	private EditText et_register_name; // 用户名
	private EditText et_register_cardNumber; // 证件号
	private EditText et_register_mail; // 邮箱
	private EditText et_register_phonenumber; // 电话
	private EditText et_register_verifycode; // 验证码
	private EditText et_register_username; // 微信号
	private EditText et_register_password; // 密码
	private Button btn_verification; // 获取验证码
	private TextView tv_register_register; // 注册
	private TextView tv_reg_read; // 必读
	private CheckBox check_agree; // 复选框
	private Spinner sp_register_oftenaddress; // 常住地
	private Spinner sp_register_papers; // 证件
	/**
	 * Options for the ID-type spinner, built in sp_register_papers; the item shown as selected is
	 * sent as cardType.
	 */
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Options for the spinner whose selection is sent as address; built in
	 * sp_register_oftenaddress.
	 */
	private List<String> data_list2;
	private ArrayAdapter<String> arr_adapter2;
	/* 获取验证码内容 */
	private String code_token;
	/** 计时器 */
	private TimeCount time = new TimeCount(60000, 1000);
	/** 注册 */
	static String name;
	/**
	 * These static fields, together with name above, hold the values read on the last register tap
	 * (phone is also set on each code tap); being static, they are shared by every instance of
	 * this activity and outlive it.
	 */
	static String cardType;
	static String mail;
	static String phone;
	static String verifyCode;
	static String address;
	static String userName;
	static String password;
	static String cardNumber;

	protected String destination;

	private PopupWindow pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// All views must be found and wired before the user can interact, so initUI runs right
		// after the layout is set.
		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("注  册");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		et_register_name = (EditText) findViewById(R.id.et_register_name);
		et_register_cardNumber = (EditText) findViewById(R.id.et_register_papers_number);
		et_register_mail = (EditText) findViewById(R.id.et_register_mail);
		et_register_phonenumber = (EditText) findViewById(R.id.et_register_phonenumber);
		et_register_verifycode = (EditText) findViewById(R.id.et_register_verifycode);
		et_register_username = (EditText) findViewById(R.id.et_register_username);

		et_register_password = (EditText) findViewById(R.id.et_register_password);
		// Masks the password characters as they are typed.
		et_register_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

		btn_verification = (Button) findViewById(R.id.tv_verification_btn_icon);
		btn_verification.setOnClickListener(this);

		tv_register_register = (TextView) findViewById(R.id.tv_register_register);
		tv_register_register.setOnClickListener(this);

		tv_reg_read = (TextView) findViewById(R.id.tv_reg_read);
		/** 阅读相关内容 */
		tv_reg_read.setOnClickListener(this);

		check_agree = (CheckBox) findViewById(R.id.check_agree);
		check_agree.isChecked();

		sp_register_oftenaddress = (Spinner) findViewById(R.id.sp_register_oftenaddress);
		sp_register_papers = (Spinner) findViewById(R.id.sp_register_papers);

		// Both spinners get their adapters here, so getSelectedItem in onClick returns an entry
		// from these lists.
		sp_register_papers();
		sp_register_oftenaddress();

		// Both fields show the phone keypad, which suits the digits-only phone number and the
		// six-character code.
		et_register_verifycode.setInputType(InputType.TYPE_CLASS_PHONE);
		et_register_phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);

		/** 限制输入字符数* */

		/** 电话字符 */
		et_register_phonenumber.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				System.out.println("键盘输入" + temp);
			}

			// An 11-character limit applies to the phone number.
			private final int charMaxNum = 11;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_register_phonenumber.getSelectionStart();
				editEnd = et_register_phonenumber.getSelectionEnd();
				// 判断最大输入字符数
				if (temp.length() > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					// setText moves the cursor, so the saved position is applied again on the next
					// line.
					et_register_phonenumber.setText(s);
					et_register_phonenumber.setSelection(tempSelection);
					et_register_phonenumber.clearFocus();
					et_register_verifycode.setFocusable(true);
					et_register_verifycode.requestFocus();
				}
			}
		});

		/** 验证码字符 */
		et_register_verifycode.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Six characters matches the exact length the register check demands for the code.
			private final int charMaxNum = 6;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_register_verifycode.getSelectionStart();
				editEnd = et_register_verifycode.getSelectionEnd();
				// 判断最大输入字符数
				if (temp.length() > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					et_register_verifycode.setText(s);
					et_register_verifycode.setSelection(tempSelection);
				}
			}
		});

		/** 证件号码字符 */
		et_register_cardNumber.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				System.out.println("键盘输入" + temp);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_register_cardNumber.getSelectionStart();
				editEnd = et_register_cardNumber.getSelectionEnd();
				// Instead of a length cap, the ID number field drops the character before the
				// cursor whenever StringUtil.isChinese reports the text.
				if (StringUtil.isChinese(temp.toString())) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					et_register_cardNumber.setText(s);
					et_register_cardNumber.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * Fills the ID-type spinner with two fixed entries, using spindown for the closed view and
	 * spinditem for the drop-down rows.
	 */
	private void sp_register_papers() {
		// 初始化要展示的数据
		data_list = new ArrayList<String>();
		data_list.add("领队证");
		data_list.add("护照");

		// 创建ArrayAdapter对象，用于将数据填充到Spinner组件中
		/**
		 * 第一个参数为上下文,
		 * 第二个参数为spinner的样式,
		 * 第三个参数为spinner展示的数据集合
		 */
		arr_adapter = new ArrayAdapter<String>(this, R.layout.spindown, data_list);

		// 给ArrayAdapter设置菜单项布局样式
		arr_adapter.setDropDownViewResource(R.layout.spinditem);

		// 将适配器添加到spinner显示组件中
		sp_register_papers.setAdapter(arr_adapter);

	}

	/**
	 * Fills the second spinner with five fixed role entries, styled the same way as the ID-type
	 * spinner.
	 */
	private void sp_register_oftenaddress() {

		// 初始化要展示的数据
		data_list2 = new ArrayList<String>();
		data_list2.add("合作伙伴");
		data_list2.add("导游");
		data_list2.add("领队");
		data_list2.add("旅行社");
		data_list2.add("游客");

		// 创建ArrayAdapter对象，用于将数据填充到Spinner组件中
		/**
		 * 第一个参数为上下文,
		 * 第二个参数为spinner的样式,
		 * 第三个参数为spinner展示的数据集合
		 */
		arr_adapter2 = new ArrayAdapter<String>(this, R.layout.spindown, data_list2);

		// 给ArrayAdapter设置菜单项布局样式
		arr_adapter2.setDropDownViewResource(R.layout.spinditem);

		// 将适配器添加到spinner显示组件中
		sp_register_oftenaddress.setAdapter(arr_adapter2);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks no longer update the button after the activity is
		// gone.
		time.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_verification_btn_icon:
			/** 获取验证码 */
			phone = et_register_phonenumber.getText().toString();
			// Each failing check shows a toast and returns, so no request is sent and the timer is
			// not started.
			if (!StringUtil.isMobile(phone)) {
				ToastUtil.showShort(RegisterActivity.this, "手机号输入错误");
				return;
			}
			if (phone.isEmpty()) {
				ToastUtil.showShort(RegisterActivity.this, "手机号不能为空");
				return;
			}
			// The request runs asynchronously; the listeners below run later, after time.start has
			// already begun the countdown.
			VolleyAquire.requestVerificationCode(phone, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					String result = response.optString("code");

					// The server reports success as the string "true" in code; any other value,
					// including a missing key (optString gives ""), takes the else branch.
					if (result.equals("true")) {
						/** 获取 code_token */
						code_token = response.optString("code_toke");
						System.out.println("code_token");
						// The button stays disabled; the countdown re-enables it in onFinish.
						btn_verification.setEnabled(false);
					} else {
						ToastUtil.showShort(RegisterActivity.this, response.optString("msg"));
						// Cancelling stops the ticks, and calling onFinish directly re-enables the
						// button at once with its retry text, so the user can ask again without
						// waiting the full 60 seconds.
						time.cancel();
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
			// Starting here disables the button on its first tick and shows the remaining seconds,
			// which blocks repeated taps while the request is pending.
			time.start();
			break;
		/** 阅读相关内容* */
		case R.id.tv_reg_read:
			// Opens the must-read screen; ticking the agreement box is still left to the user.
			Intent intent = new Intent(this, MustreadActivity.class);
			startActivity(intent);
			check_agree.isChecked();
			break;

		case R.id.tv_register_register:
			/** 注册 */
			name = et_register_name.getText().toString();
			// The values are copied into the static fields before any check, so they change even
			// when validation fails.
			cardType = sp_register_papers.getSelectedItem().toString();
			mail = et_register_mail.getText().toString();
			phone = et_register_phonenumber.getText().toString();
			verifyCode = et_register_verifycode.getText().toString();
			address = sp_register_oftenaddress.getSelectedItem()
					.toString();
			userName = et_register_username.getText().toString();
			password = et_register_password.getText().toString();
			cardNumber = et_register_cardNumber.getText().toString();

			// Checks run top to bottom and the first failure wins; for example, an empty name
			// stops here even if every other field is also invalid.
			if (name.isEmpty()) {
				ToastUtil.showShort(this, "用户姓名不能为空");
				return;
			} else if (StringUtil.isNum(name)) {
				ToastUtil.showShort(this, "用户名姓名输入不正确");
				return;
			} else if (cardType.isEmpty()) {
				ToastUtil.showShort(this, "证件类型不能为空");
				return;
			} else if (StringUtil.isChinese(cardNumber)) {
				ToastUtil.showShort(this, "证件号码输入不正确");
				return;
			} else if (cardNumber.isEmpty()) {
				ToastUtil.showShort(this, "证件号码不能为空");
				return;
			} else if (!StringUtil.isEmail(mail)) {
				ToastUtil.showShort(this, "邮箱输入不正确");
				return;
			} else if (mail.isEmpty()) {
				ToastUtil.showShort(this, "邮箱不能为空");
				return;
			} else if (!StringUtil.isMobile(phone)) {
				ToastUtil.showShort(this, "电话号输入不正确");
				return;
			} else if (phone.isEmpty()) {
				ToastUtil.showShort(this, "电话号不能为空");
				return;
			} else if (StringUtil.isEmpty(verifyCode)) {
				ToastUtil.showShort(this, "验证码不能为空");
				return;
			} else if (verifyCode.length() != 6) {
				ToastUtil.showShort(this, "验证码输入不正确");
				return;
			} else if (StringUtil.isChinese(verifyCode)) {
				ToastUtil.showShort(this, "验证码输入不正确");
				return;
			} else {
				System.out.print("验证码：");
			}
			// The second chain checks the selected role, the WeChat field and the password, and
			// only after those the agreement box.
			if (StringUtil.isEmpty(address)) {
				ToastUtil.showShort(this, "常住地不能为空");
				return;
			} else if (StringUtil.isNum(address)) {
				ToastUtil.showShort(this, "常住地输入不正确");
				return;
			} else if (StringUtil.isEmpty(userName)) {
				ToastUtil.showShort(this, "微信号不能为空");
				return;
			} else if (StringUtil.isChinese(password)) {
				ToastUtil.showShort(this, "密码输入不正确");
				return;
			} else if (password.isEmpty()) {
				ToastUtil.showShort(this, "密码不能为空");
				return;
			} else {
				if (!check_agree.isChecked()) {
					ToastUtil.showShort(this, "请阅读相关信息");
					return;
				} else {
					// code_token is whatever the last successful code response stored, and stays
					// null if no code request has succeeded in this instance.
					VolleyAquire.requestRegist(name, cardType, cardNumber,
							mail, phone, verifyCode, address, userName,
							password, code_token,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									String result = response.optString("code");
									// On success the userId from the response is passed to the
									// next screen, and finish removes this form from the back
									// stack so Back does not return to it.
									if (result.equals("true")) {
										Intent intent = new Intent(
												RegisterActivity.this,
												RegisterOKActivity.class);
										intent.putExtra("userId", response.optString("userId"));
										startActivity(intent);
										finish();
									} else {
										// Failure messages come from the server's msg field;
										// network errors show a fixed toast instead.
										ToastUtil.showShort(
												RegisterActivity.this,
												response.optString("msg"));
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									ToastUtil.showShort(getBaseContext(),
											"请求失败");
								}
							});
				}
				break;

			}
		}
	}

	/** 添加弹框效果实现 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole window, where 1.0 is fully opaque and lower values fade
		// it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Restores full opacity when a PopupWindow using this listener is dismissed.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/* 定义一个倒计时的内部类 验证码 */
	class TimeCount extends CountDownTimer {
		/**
		 * Built with 60000 ms total and 1000 ms steps, so it ticks about once a second for one
		 * minute.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Runs when the minute ends and also when called directly after a failed code request,
		 * restoring the button with its retry text.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_verification.setText("重新验证");
			btn_verification.setEnabled(true);
		}

		/**
		 * Integer division gives whole seconds, so 59500 ms left shows "59秒"; the button is
		 * disabled again on each tick.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_verification.setEnabled(false);
			btn_verification.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
