/*
 * Shows the user's personal centre: balance, income, name and avatar. Three rows open the purse,
 * orders and withdrawal screens. The text fields are first filled from Intent extras in onCreate.
 * onResume then calls seach, which asks the server through VolleyAquire.personal and overwrites
 * those fields and loads the avatar when the answer arrives.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;
import com.zensadex.lalaticket.view.BackButton;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends Activity implements View.OnClickListener {

	private BackButton btn_back;
	private TextView title_text;
	private TextView tv_incomenumber;
	private RelativeLayout bt_mypurse;
	private RelativeLayout bt_myorders;
	private RelativeLayout bt_mygetmoney;
	/**
	 * Shared by the onClick branches, each of which overwrites it before starting its screen.
	 */
	Intent intent;
	private TextView tv_userName;
	private TextView tv_userBalance;
	/**
	 * The three extras are read as Serializable and cast to String in initUI. A non-String extra
	 * would throw ClassCastException there, and a missing one sets null text.
	 */
	private Serializable userBalance;
	private Serializable userIncome;
	private Serializable userName;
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
		setContentView(R.layout.activity_personal);
		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("个人中心");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		bt_mygetmoney = (RelativeLayout) findViewById(R.id.bt_mygetmoney);
		bt_mypurse = (RelativeLayout) findViewById(R.id.bt_mypurse);
		bt_myorders = (RelativeLayout) findViewById(R.id.bt_myorders);	
		tv_incomenumber = (TextView) findViewById(R.id.tv_incomenumber);
		tv_userBalance = (TextView) findViewById(R.id.tv_Balance);
		tv_userName = (TextView) findViewById(R.id.im_bk_name);
		// This local variable hides the intent field, so the field is left untouched here.
		Intent intent =getIntent();
		
		userBalance = intent.getSerializableExtra("userBalance");
		tv_userBalance.setText((String)userBalance);
		
		userIncome = intent.getSerializableExtra("userIncome");
		tv_incomenumber.setText((String) userIncome);
		
		userName = intent.getSerializableExtra("userName");
		tv_userName.setText((String) userName);
		
		iv_merchant_photo=(ImageView)findViewById(R.id.im_bk_image);
		bt_mygetmoney.setOnClickListener(this);
		bt_mypurse.setOnClickListener(this);
		bt_myorders.setOnClickListener(this);
	}
	

	/**
	 * Runs on every resume, so coming back from the purse, orders or withdrawal screen fetches
	 * fresh figures.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		seach();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		

		case R.id.bt_mypurse:
			intent = new Intent(PersonalActivity.this, MyPurseActvity.class);
			startActivity(intent);
			break;

		case R.id.bt_myorders:
			intent = new Intent(PersonalActivity.this, MyOrdersActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_mygetmoney:
			intent = new Intent(PersonalActivity.this, GetMoneyActivity.class);
			startActivity(intent);
			break;

		

		}
	}
	/**
	 * The listeners run on the main thread, so they can update the views directly.
	 */
	public void  seach(){
		VolleyAquire.personal(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {

				if (s.optString("code").equals("true")) {
					JSONObject data = s.optJSONObject("data");

					if (data != null) {

						try {
							// getString throws JSONException on a missing key. The fields are set
							// in order, balance, name, income, then avatar, so one missing key
							// stops the fields after it and the image load.
							tv_userBalance.setText(data.getString("userBalance"));
							tv_userName.setText(data.getString("userName"));
							tv_incomenumber.setText(data.getString("userIncome"));	
							
							// Any image value containing "http" is loaded as is. A value such as
							// "upload/a.png" is first turned into a full address by
							// Utils.getFullUrl.
							if(data.optString("image").indexOf("http")!=-1){
								//已经有了一个链接
								ImageLoader.getInstance().displayImage(data.optString("image"),
										iv_merchant_photo, options);
							}else{
								
								ImageLoader.getInstance().displayImage(Utils.getFullUrl(data.optString("image")),
										iv_merchant_photo, options);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else {
					ToastUtil.showShort(PersonalActivity.this, s.optString("msg"));
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only the toast appears; the fields keep the values from the
				// extras or the last good answer.
				ToastUtil.showShort(PersonalActivity.this, "请求失败！");
			}

		});
	}
}
