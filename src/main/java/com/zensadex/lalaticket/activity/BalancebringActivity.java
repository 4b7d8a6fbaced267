/*
 * Balance withdrawal screen: it fetches the current balance into a TextView and collects a
 * withdrawal account and a name. When the next button is pressed, the two inputs are checked in a
 * fixed order. Only when every check passes are they handed to SmsActivity as the "number" and
 * "name" extras.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import org.json.JSONException;
import org.json.JSONObject;

public class BalancebringActivity extends Activity implements View.OnClickListener{
	 private Button bt_balance_next;
	 private EditText ed_number;
	 private EditText ed_name;
	 private TextView title_text;
	 private BackButton btn_back;
	 private TextView lv_blance;
     private String user_number,user_name;
	 private String tv_blance;
	 private ImageButton imagebuttion;
	 /**
	  * Holds the last balance string received from the server, the same value shown in lv_blance.
	  */
	 private String mv_blance;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_balancebring);
			initUI();
		}
		
		/**
		 * 初始化页面控件 
		 */
		private void initUI(){
			title_text=(TextView) findViewById(R.id.title_text);
			title_text.setText("余额提现");
			btn_back=(BackButton) findViewById(R.id.btn_title_left);
			btn_back.setVisibility(View.VISIBLE);

			//自动设置余额的值
			blancemessage();
			//获取余额提现页面信息
			lv_blance=(TextView) findViewById(R.id.tv_blance);
			ed_number=(EditText) findViewById(R.id.tv_yue5);
			// Uses a plain text keyboard, so the account field is not limited to digits.
			ed_number.setInputType(InputType.TYPE_CLASS_TEXT);
			ed_name=(EditText) findViewById(R.id.tv_yue6);
			//为下一步设置点击事件
			bt_balance_next=(Button) findViewById(R.id.bt_balance_next);
			bt_balance_next.setOnClickListener(this);
		   } 
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_balance_next://点击下一步，校验提现账号和姓名
			user_number=ed_number.getText().toString();
			user_name=ed_name.getText().toString();

				 // Checks stop at the first failure and show only its toast, in this order:
				 // account characters, account empty, name characters, name empty. The raw field
				 // text is used without trimming, so spaces alone do not count as empty.
				 if(StringUtil.isChinese(user_number)){
					ToastUtil.showShort(BalancebringActivity.this,"账号错误" );

				 }
				 else if(user_number.isEmpty())
					{
						ToastUtil.showShort(BalancebringActivity.this,"账号不能为空" );

					}
					else if(StringUtil.isNum(user_name))
					{
						ToastUtil.showShort(BalancebringActivity.this,"姓名错误" );

					}
					else if(user_name.isEmpty())
					{
						ToastUtil.showShort(BalancebringActivity.this,"姓名不能为空" );

					}
					
					else
					{
						Intent intent=new Intent(BalancebringActivity.this,SmsActivity.class);
						intent.putExtra("number",user_number);
						intent.putExtra("name",user_name);

						startActivity(intent);
					}
			break;
		default:
			break;
		}		
	}

	/**
	 * 获取余额
	 */
	public void blancemessage() {

		// The listener writes lv_blance, which initUI looks up only after calling this method.
		// That works because Volley delivers the response on the main thread after initUI has
		// returned.
		VolleyAquire.Getmoney(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject m) {

				JSONObject o = null;
				if (m.optString("code").equals("true")) {
					// A missing or non-object data leaves the balance text unchanged. A missing
					// yue makes getString throw inside the try, where it is only logged.
					o = m.optJSONObject("data");
					if (o != null) {
						try {

							mv_blance = o.getString("yue");
							lv_blance.setText(mv_blance);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else {
					ToastUtil.showShort(BalancebringActivity.this, m.optString("msg"));
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				ToastUtil.showShort(BalancebringActivity.this, "请求失败");

			}
		});
	}

}
