/*
 * Shows the user's profile: name, ID card type and number, mail, phone, WeChat and profession. An
 * image button opens ChangePwdActivity. onCreate runs initUI, which binds the views and calls Send
 * once to request the profile through VolleyAquire.PersonMesage. Each onResume then sets the
 * fields from Intent extras. The server answer, arriving later, overwrites six of them, except
 * profession.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import java.io.Serializable;

import org.json.JSONObject;

public class PersonalMessageActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout bt_myorders;
	Intent intent;
	private BackButton btn_back;
	private TextView title_text;
	private TextView tv_incomenumber;
	private LinearLayout lv_page;
	
	private Serializable userBalance;
	
	private TextView tv_cardnumber;
	private TextView tv_mail;
	private TextView tv_telphone;
	private TextView tv_weixin;
	
	private TextView tv_name;
	private TextView tv_cardtype;
	private TextView tv_person_professional;
	
	private TextView tv_person_password;
	private EditText et_person_password;
	private ImageButton  et_image_password;
	

	private ImageView iv_merchant_photo;

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
	.resetViewBeforeLoading(true)
	// 设置图片在下载前是否重置，复位
	.build(); // 创建配置过得DisplayImageOption对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_message);
		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("我的信息");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		
		// Root layout of the page; its click handler below lets a tap on the background take focus
		// off the password field.
		lv_page=(LinearLayout)findViewById(R.id.activity_personal_message);
		tv_name=(TextView)findViewById(R.id.tv_person_name);
		tv_cardtype=(TextView)findViewById(R.id.tv_person_cardType);
		tv_cardnumber =(TextView)findViewById(R.id.tv_person_cardnumber);
		tv_mail =(TextView)findViewById(R.id.tv_person_mail);
		tv_telphone =(TextView)findViewById(R.id.tv_person_telphone);	
		tv_weixin =(TextView)findViewById(R.id.tv_person_weixin);
		tv_person_password =(TextView)findViewById(R.id.tv_person_password);
		tv_person_professional =(TextView)findViewById(R.id.tv_person_professional);
		et_person_password =(EditText)findViewById(R.id.et_person_password);
		et_image_password=(ImageButton)findViewById(R.id.et_image_password);

		et_image_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalMessageActivity.this,ChangePwdActivity.class);
				startActivity(intent);
				
			}
		});
		lv_page.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_person_password.clearFocus();
			}
		});
		// Sent once per creation, before the first onResume; later resumes don't request again.
		Send();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}	
	@Override
	protected void onResume() {
		
	super.onResume();
	
	
	// These extras are applied on every resume. If the activity resumes again after the server
	// answer has arrived, the extras replace the server values until the next creation.
	tv_cardnumber.setText(getIntent().getStringExtra("tv_cardnumber"));
	tv_mail.setText(getIntent().getStringExtra("tv_mail"));
	tv_telphone.setText(getIntent().getStringExtra("tv_telphone"));
	tv_weixin.setText(getIntent().getStringExtra("tv_weixin"));
	
	tv_name.setText(	getIntent().getStringExtra("tv_name"));
	tv_cardtype.setText(getIntent().getStringExtra("tv_cardtype"));
	// Profession comes only from the extras; Send never sets this field.
	tv_person_professional.setText(getIntent().getStringExtra("tv_professional"));
	
	
	}


	/**
	 * Fills six fields from the "data" object when code is "true"; otherwise it shows the server's
	 * msg.
	 */
	private void Send() {
		VolleyAquire.PersonMesage(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {

				if (s.optString("code").equals("true")) {
					JSONObject data = s.optJSONObject("data");
					
					System.out.println("个人信息"+data);

					if (data != null) {

					
							// optString gives no exception for a missing key, so a missing field
							// just blanks that one view while the rest still update.
							tv_cardnumber.setText(data.optString("cardNo"));	
							tv_mail.setText(data.optString("mail"));	
							tv_telphone.setText(data.optString("phone"));	
							tv_weixin.setText(data.optString("weixin"));	
							tv_name.setText(data.optString("name"));	
							tv_cardtype.setText(data.optString("cardType"));	

					}
				} else {
					ToastUtil.showShort(PersonalMessageActivity.this, s.optString("msg"));
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Uses the base context for the toast, not the activity.
				ToastUtil.showShort(getBaseContext(),"请求失败");
			}

		});
	}
	//修改密码方法
	private void password(String password,String passwordold) {
		// Forwards password and passwordold to VolleyAquire.PasswordChange in that order, then
		// toasts success on code "true" or shows the server's msg otherwise.
		VolleyAquire.PasswordChange(password,passwordold,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {

				if (s.optString("code").equals("true")) {
				
					
					ToastUtil.showShort(PersonalMessageActivity.this, "修改成功");

				} else {
					ToastUtil.showShort(PersonalMessageActivity.this, s.optString("msg"));
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShort(getBaseContext(),"请求失败");
			}

		});
	}
}
