/*
 * Collects a user's certification details (name, card type and number, email, phone, a role chosen
 * from a spinner, and a user name) and submits them through VolleyAquire.certification when the
 * submit view is tapped. onClick reads every input into static fields and validates them in a
 * fixed order. It stops at the first failure with a toast. Only a fully valid form is sent. A code
 * of "true" in the reply opens MainActivity and closes this screen. Text watchers on the phone and
 * card-number fields undo keystrokes that break their limits while the user types.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

public class CertificationActivity extends Activity implements View.OnClickListener {
	private TextView title_text;
	private BackButton btn_back;
	private EditText et_register_name;
	private EditText et_register_cardNumber;
	private EditText et_register_phonenumber;
	private EditText et_register_password;
	private EditText et_register_mail;
	private EditText et_register_verifycode;
	private EditText et_register_username;
	private Button btn_verification;
	private TextView tv_reg_read;
	private TextView tv_register_register;
	/**
	 * Countdown of 60000 ms in 1000 ms steps, so a full run gives about sixty ticks before
	 * onFinish.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	private CheckBox check_agree;
	private PopupWindow pw;
	private Spinner sp_register_papers;
	private Spinner sp_register_oftenaddress;
	private ArrayAdapter<String> arr_adapter;
	private ArrayAdapter<String> arr_adapter2;
	private List<String> data_list;
	private List<String> data_list2;
	protected String destination;
	/**
	 * The submitted values are static, so they belong to the class and are shared by every
	 * instance of this activity rather than held per screen.
	 */
	static String name;
	static String cardType;
	static String mail;
	static String phone;
	static String password;
	static String verifyCode;
	static String address;
	static String userName;
	static String cardNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		initUI();
	}

	private void initUI() {
		// 注册界面顶部
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(" 填写信息");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		// 注册界面底部
		et_register_name = (EditText) findViewById(R.id.et_register_name);
		et_register_cardNumber = (EditText) findViewById(R.id.et_register_papers_number);
		et_register_mail = (EditText) findViewById(R.id.et_register_mail);
		et_register_phonenumber = (EditText) findViewById(R.id.et_register_phonenumber);
		et_register_verifycode = (EditText) findViewById(R.id.et_register_verifycode);
		et_register_username = (EditText) findViewById(R.id.et_register_username);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		sp_register_oftenaddress = (Spinner) findViewById(R.id.sp_register_oftenaddress);
		sp_register_papers = (Spinner) findViewById(R.id.sp_register_papers);
		sp_register_papers();
		sp_register_oftenaddress();
		et_register_phonenumber.setInputType(InputType.TYPE_CLASS_PHONE);// 禁止输入非法字符
		et_register_phonenumber.addTextChangedListener(new TextWatcher() {
			private int editStart; // 光标开始位置
			private int editEnd; // 光标结束位置
			private final int charMaxNum = 11; // 最大输入长度
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("键盘输入" + temp);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text as it was before the edit; afterTextChanged measures this to
				// decide whether the 11-character cap was passed.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_register_phonenumber.getSelectionStart();
				editEnd = et_register_phonenumber.getSelectionEnd();
				// Past 11 characters, the character before the cursor is removed. Typing a twelfth
				// digit at the end gives editStart 12, so delete(11, 12) drops it. Focus then
				// moves to the verification-code field.
				if (temp.length() > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					et_register_phonenumber.setText(s);
					et_register_phonenumber.setSelection(tempSelection);
					et_register_phonenumber.clearFocus();
					et_register_verifycode.setFocusable(true);
					et_register_verifycode.requestFocus();
				}
			}
		});
		et_register_cardNumber
				.addTextChangedListener(new TextWatcher() {
					private CharSequence temp;
					private int editStart;
					private int editEnd;

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						System.out.println("键盘输入" + temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						temp = s;
					}

					@Override
					public void afterTextChanged(Editable s) {
						editStart = et_register_cardNumber.getSelectionStart();
						editEnd = et_register_cardNumber.getSelectionEnd();
						// If StringUtil.isChinese accepts the text, the character before the
						// cursor is removed and the text and cursor are reset, which undoes the
						// last keystroke.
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
	 * Fills the card-type spinner with two fixed entries. The spindown layout draws the closed
	 * spinner and spinditem draws each dropdown row.
	 */
	private void sp_register_papers() {
		data_list = new ArrayList<String>();
		data_list.add("领队证");
		data_list.add("护照");
		arr_adapter = new ArrayAdapter<String>(this, R.layout.spindown,
				data_list);
		arr_adapter.setDropDownViewResource(R.layout.spinditem);
		sp_register_papers.setAdapter(arr_adapter);
	}

	/**
	 * Fills the second spinner with five fixed role entries. onClick reads its selection as
	 * address and reports an empty one as a missing occupation (职业).
	 */
	private void sp_register_oftenaddress() {
		data_list2 = new ArrayList<String>();
		data_list2.add("合作伙伴");
		data_list2.add("导游");
		data_list2.add("领队");
		data_list2.add("旅行社");
		data_list2.add("游客");
		arr_adapter2 = new ArrayAdapter<String>(this, R.layout.spindown,
				data_list2);
		arr_adapter2.setDropDownViewResource(R.layout.spinditem);
		sp_register_oftenaddress.setAdapter(arr_adapter2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// Every field is copied into the static fields before any check runs, so even a
			// rejected submission overwrites them.
			name = et_register_name.getText().toString();
			cardType = sp_register_papers.getSelectedItem().toString();
			mail = et_register_mail.getText().toString();
			phone = et_register_phonenumber.getText().toString();
			address = sp_register_oftenaddress.getSelectedItem().toString();
			userName = et_register_username.getText().toString();
			cardNumber = et_register_cardNumber.getText().toString();
			// Checks run in this order, and the first failure shows its toast and breaks out of
			// the switch, so no request is sent. For the card number, email and phone, the format
			// check comes before the emptiness check.
			if (name.isEmpty()) {
				ToastUtil.showShort(this, "用户姓名不能为空");
				break;
			}
			if (StringUtil.isNum(name)) {
				ToastUtil.showShort(this, "用户名姓名输入不正确");
				break;
			}
			if (cardType.isEmpty()) {
				ToastUtil.showShort(this, "证件类型不能为空");
				break;
			}
			if (StringUtil.isChinese(cardNumber)) {
				ToastUtil.showShort(this, "证件号码输入不正确");
				break;
			}
			if (cardNumber.isEmpty()) {
				ToastUtil.showShort(this, "证件号码不能为空");
				break;
			}
			if (!(StringUtil.isEmail(mail))) {
				ToastUtil.showShort(this, "邮箱输入不正确");
				break;
			}
			if (mail.isEmpty()) {
				ToastUtil.showShort(this, "邮箱不能为空");
				break;
			}
			if (!(StringUtil.isMobile(phone))) {
				ToastUtil.showShort(this, "电话号输入不正确");
				break;
			}
			if (phone.isEmpty()) {
				ToastUtil.showShort(this, "电话号不能为空");
				break;
			}
			if (address.isEmpty()) {
				ToastUtil.showShort(this, "职业不能为空");
				break;
			}
			if (StringUtil.isEmpty(userName)) {
				ToastUtil.showShort(this, "微信号不能为空");
				break;
			}
			// Sends the checked values together with the fixed argument "all"; the outcome arrives
			// on the two listeners below.
			VolleyAquire.certification(phone, name, mail, userName, "all", cardType, cardNumber, address,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
                            // Success is the string "true" in code, and it replaces this screen
                            // with MainActivity. Any other code shows the server's msg and leaves
                            // the form as filled.
                            if (response.optString("code").equals("true")) {
                            	response.optString("userId");
								Intent intent = new Intent();
								intent.setClass(CertificationActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							} else {
								ToastUtil.showShort(CertificationActivity.this, response.optString("msg"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network or server failures show a generic request-failed toast and
							// leave the form unchanged.
							ToastUtil.showShort(getBaseContext(), "请求失败");
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Drives the verification button: while counting it is disabled and shows the seconds left,
	 * and when finished it is re-enabled with a retry label.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			btn_verification.setText("重新验证");
			btn_verification.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			btn_verification.setEnabled(false);
			// Shows whole seconds left, truncated: 45300 ms remaining gives "45秒".
			btn_verification.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Resets the window alpha to 1 when the popup it is attached to is dismissed.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Changes the opacity of the whole activity window. The attributes are read, modified and
	 * written back, because the change only takes effect through setAttributes.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		this.getWindow().setAttributes(lp);
	}

}
