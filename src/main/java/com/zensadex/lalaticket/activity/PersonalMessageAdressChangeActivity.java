/*
 * Lets the user pick a common address from a fixed spinner list and sends the choice to the server
 * under the key "address". onCreate sets the layout, then initUI binds the title, back button,
 * confirm text and spinner, and fills the spinner before any click can arrive. A confirm click
 * reads the selected entry and passes it with two callbacks to VolleyAquire.PersonMesagechange. A
 * response whose "code" is "true" closes the screen, any other response toasts its "msg", and a
 * request error toasts a fixed failure text.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人信息修改
 *
 */
public class PersonalMessageAdressChangeActivity extends Activity implements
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

	private Spinner sp_register_oftenaddress;
	private List<String> data_list;
	private List<String> data_list2;
	private ArrayAdapter<String> arr_adapter;
	private ArrayAdapter<String> arr_adapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("个人信息");
		// The layout must be set before initUI, because every findViewById call there searches it.
		setContentView(R.layout.activity_message_adress);
		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("修改常用地址");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		// 修改
		iv_personal_alter = (TextView) findViewById(R.id.adress_personal_message_ok);
		iv_personal_alter.setOnClickListener(this);

		sp_register_oftenaddress = (Spinner) findViewById(R.id.message_register_oftenaddress);
		// Runs after the spinner is found, because the method sets its adapter on that field.
		sp_register_oftenaddress();

	}
	
	/**
	 * 初始化常用地址
	 */
	private void sp_register_oftenaddress(){
		// The four choices are fixed in code, and their order is the spinner order; with a
		// non-empty adapter the spinner starts on the first one, so a selection exists when
		// confirm is tapped.
		data_list2 = new ArrayList<String>();
		data_list2.add("中国");
		data_list2.add("法国");
		data_list2.add("意大利");
		data_list2.add("德国");

		arr_adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data_list2);

		arr_adapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_register_oftenaddress.setAdapter(arr_adapter2);
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adress_personal_message_ok:
			// Sends the displayed string itself, not its position in the list.
			message = sp_register_oftenaddress.getSelectedItem().toString();
			
			System.out.println("地址信息："+message);
			VolleyAquire.PersonMesagechange("address", message,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
							// A response without "code", or with any value other than "true", is
							// handled as a failure and its "msg" is shown.
							if (arg0.optString("code").equals("true")) {
								finish();
							} else {
								ToastUtil.showShort(
										PersonalMessageAdressChangeActivity.this,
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
