/*
 * Edits one profile field, chosen by the "flags" extra (userName, mail, phone or address, as sent
 * by AlterPersonalActivity). initView sets the page title to match, and the confirm button sends
 * the typed text through VolleyAquire.Alter. The screen closes when the reply's code is "true";
 * otherwise its msg is toasted.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import org.json.JSONObject;

public class AlterActivity extends Activity implements View.OnClickListener{
private BackButton btn_back;
private TextView title_text;
private TextView tv_alter_sure;
private ImageView iv_alter_clear;
private EditText et_alter_alter;

private String userName,mail,phone,address;
Intent intent;
/**
 * Must be present in the launching intent, because initView and onClick call equals on it
 * directly.
 */
String flags;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_alter);
	intent=getIntent();
	flags= intent.getStringExtra("flags");
	initView();
	}
	/**
	 *初始化 
	 */
	private void initView() {
		//返回键初始化
		btn_back=(BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		//确定键
		tv_alter_sure=(TextView) findViewById(R.id.tv_alter_sure);
		//删除键
		iv_alter_clear=(ImageView) findViewById(R.id.iv_alter_clear);
		//编辑框
		et_alter_alter=(EditText) findViewById(R.id.et_alter_alter);
		tv_alter_sure.setOnClickListener(this);
		iv_alter_clear.setOnClickListener(this);
		//修改用户名
		if(flags.equals("userName")){
			title_text=(TextView) findViewById(R.id.title_text);
			title_text.setText("修改用户名");
		}
		if(flags.equals("mail")){
			title_text=(TextView) findViewById(R.id.title_text);
			title_text.setText("修改电子邮箱");
		}
		if(flags.equals("phone")){
			title_text=(TextView) findViewById(R.id.title_text);
			title_text.setText("修改电话号");
		}
		if(flags.equals("address")){
			title_text=(TextView) findViewById(R.id.title_text);
			title_text.setText("修改常驻地址");
		}

}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_alter_sure:
			// All four fields are reset to empty before each submit, so only the one named by
			// flags carries the typed text and the other three go out as empty strings. For
			// example, flags "mail" sends mail as typed and phone, address and userName as "".
			phone="";
			address="";
			mail="";
			userName="";
			if(flags.equals("userName")){
				userName=et_alter_alter.getText().toString();
			}
			else if(flags.equals("mail")){
				mail=et_alter_alter.getText().toString();
			}
			else if(flags.equals("phone")){
				phone=et_alter_alter.getText().toString();
			}
			else if(flags.equals("address")){
				address=et_alter_alter.getText().toString();
			}
			VolleyAquire.Alter(phone, address, mail, userName, flags, new Response.Listener<JSONObject>(){

				@Override
				public void onResponse(JSONObject s) {
					// The code is compared as a string; optString turns a JSON boolean true into
					// "true" as well, so both forms match.
					if(s.optString("code").equals("true")){
						AlterActivity.this.finish();
					}else {
						ToastUtil.showShort(AlterActivity.this, s.optString("msg"));
					}
				}
			
	
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError e) {
					// Network-level failures only show a generic toast; the screen stays open so
					// the user can retry.
					ToastUtil.showShort(getBaseContext(),"请求失败" );
				}
			});
			break;
		// Clears the edit box without sending anything.
		case R.id.iv_alter_clear:
			et_alter_alter.setText("");
			break;
		default:
			break;
		}
	
}
}
