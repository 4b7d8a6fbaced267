/*
 * Edits one profile field chosen by the "stype" intent extra and sends the typed text to the
 * server under that same key. initUI reads the extra first and derives three things from it: the
 * title, whether the user-name warning stays, and, for "phone", a phone keyboard with an
 * 11-character cap. The delete button only clears the field. The confirm text calls
 * VolleyAquire.PersonMesagechange, closes the screen when the reply's "code" is "true", and
 * otherwise toasts the reply's "msg".
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 个人信息修改
 *
 */
public class PersonalMessageChangeActivity extends Activity implements
		View.OnClickListener {
	private BackButton btn_back;
	/**
	 * 标题
	 */
	private TextView title_text;
	private String message;
	private TextView iv_personal_alter;
	private RelativeLayout bt_edit, bt_mail, bt_tlephone, bt_adress,
			bt_myorders;
	private EditText tv_edit;
	private TextView muen_text;
	public String meun;
	public String stype;
	private ImageButton bt_del;
	private Serializable userBalance;
	/**
	 * Set to "1" only for the phone case; initUI checks it to decide whether to add the phone
	 * input rules.
	 */
	private String flag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("个人信息");
		setContentView(R.layout.activity_personal_changemessage);
		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		// The extra must be present, because equals is called on it directly below.
		stype = getIntent().getStringExtra("stype");
		// The three checks are independent, and any other value leaves meun unset for the title.
		if (stype.equals("userName")) {
			meun = "用户名修改";
		}
		if (stype.equals("mail")) {
			meun = "邮箱修改";
		}
		if (stype.equals("phone")) {
			meun = "电话修改";
			flag = "1";
		}
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(meun);
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		bt_del = (ImageButton) findViewById(R.id.iv_personal_message_dele);
		// 编辑
		tv_edit = (EditText) findViewById(R.id.iv_personal_message_edit);
		// 警示用户名字数限制
		muen_text = (TextView) findViewById(R.id.iv_personal_message_change_waring);
		// The warning text is kept only for the user-name case.
		if (!stype.equals("userName")) {
			muen_text.setText("");
		}
		// 手机号码只允许输入数字
		if (flag.equals("1")) {
			tv_edit.setInputType(InputType.TYPE_CLASS_PHONE);
			tv_edit.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;// 监听前的文本
				private int editStart;// 光标开始位置
				private int editEnd;// 光标结束位置
				private final int charMaxNum = 11;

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

					editStart = tv_edit.getSelectionStart();
					editEnd = tv_edit.getSelectionEnd();
					// Caps the field at 11 characters. For example, when temp holds 12 characters
					// and the cursor sits at 5 after typing, the range 4 to 5 is deleted, removing
					// the character just typed. The text is then set back on the field and the
					// cursor placed at 5.
					if (temp.length() > charMaxNum) {
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						tv_edit.setText(s);
						tv_edit.setSelection(tempSelection);
					}
				}
			});
		}

		// 修改
		iv_personal_alter = (TextView) findViewById(R.id.iv_personal_message_ok);
		iv_personal_alter.setOnClickListener(this);
		// 删除
		bt_del.setOnClickListener(this);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_personal_message_dele:
			// Clearing sends nothing to the server.
			tv_edit.setText("");
			break;
		case R.id.iv_personal_message_ok:
			message = tv_edit.getText().toString();
			// stype doubles as the field key, so the field updated on the server matches the
			// screen's title.
			VolleyAquire.PersonMesagechange(stype, message,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
							if (arg0.optString("code").equals("true")) {
								finish();
							} else {
								ToastUtil.showShort(
										PersonalMessageChangeActivity.this,
										arg0.optString("msg"));
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							ToastUtil.showShort(getBaseContext(), "请求失败");
						}
					});
			break;

		default:
			break;
		}

	}

}
