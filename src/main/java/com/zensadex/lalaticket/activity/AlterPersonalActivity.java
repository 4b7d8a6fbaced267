/*
 * Profile menu whose four rows each open AlterActivity for one field, plus a logout path. Each row
 * passes a "flags" extra naming its field, and AlterActivity uses it to pick its title and the
 * value to send. Both the logout icon and the back key lead to onBackPressed, which asks for
 * confirmation before calling VolleyAquire.zhuxiao and, on a "true" code, opening LoginActivity.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.view.BackButton;

import org.json.JSONObject;

public class AlterPersonalActivity  extends Activity implements View.OnClickListener{
	 private RelativeLayout bt_alter_username;
	 private RelativeLayout bt_alter_mail;
	 private RelativeLayout bt_alter_phone;
	 private RelativeLayout bt_alter_address;
     private BackButton btn_back;
	 private TextView title_text;
	 private ImageView iv_zhuxiao;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_alterpersonal);
		    initView();  
		}	
		/**
		 * 初始化页面 
		 */
		private void initView(){
			
			//页面抬头
			title_text=(TextView) findViewById(R.id.title_text);
			title_text.setText("我的信息");
			//返回键初始
			btn_back=(BackButton) findViewById(R.id.btn_title_left);
			btn_back.setVisibility(View.VISIBLE);
			//注销图标
			iv_zhuxiao=(ImageView) findViewById(R.id.iv_zhuxiao);
			// The icon is wired to this activity, whose onClick routes it to onBackPressed, so the
			// icon and the back key share the same confirmation.
			iv_zhuxiao.setOnClickListener(this);
			//修改用户名
			bt_alter_username=(RelativeLayout) findViewById(R.id.bt_alter_username);
			//修改邮箱
			bt_alter_mail=(RelativeLayout) findViewById(R.id.bt_alter_mail);
			//修改电话号
			bt_alter_phone=(RelativeLayout) findViewById(R.id.bt_alter_phone);
			//修改常驻地址
			bt_alter_address=(RelativeLayout) findViewById(R.id.bt_alter_address);
			
			bt_alter_username.setOnClickListener(this);
			bt_alter_mail.setOnClickListener(this);
			bt_alter_phone.setOnClickListener(this);
			bt_alter_address.setOnClickListener(this);

		}

	@Override
	public void onClick(View v) {
		// The rows and the icon all share this one listener and are dispatched by view id; unknown
		// ids fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.iv_zhuxiao://退出
			onBackPressed();
			break;
		case R.id.bt_alter_username:
			// These flags values must exactly match the strings AlterActivity compares against;
			// any other value leaves its title unset and sends all four fields empty.
			Intent it1=new Intent();
			it1.putExtra("flags", "userName");
			it1.setClass(AlterPersonalActivity.this, AlterActivity.class);
			startActivity(it1);
			break;
		case R.id.bt_alter_mail:
			Intent it2=new Intent();
			it2.putExtra("flags", "mail");
			it2.setClass(AlterPersonalActivity.this, AlterActivity.class);
			startActivity(it2);
			break;
		case R.id.bt_alter_phone:
			Intent it3=new Intent();
			it3.putExtra("flags", "phone");
			it3.setClass(AlterPersonalActivity.this, AlterActivity.class);
			startActivity(it3);
			break;
		case R.id.bt_alter_address:
			Intent it4= new Intent();
			it4.putExtra("flags", "address");
			it4.setClass(AlterPersonalActivity.this, AlterActivity.class);
			startActivity(it4);
			break;
		default:
			break;
		}	
	}
	/**
	 * Overridden without calling super, so back never closes this screen directly; it only shows
	 * the confirmation dialog.
	 */
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)    
        .setTitle("确认要退出账号吗？")
        .setIcon(android.R.drawable.ic_dialog_info)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {       
			@Override
            public void onClick(DialogInterface dialog, int which) {
				VolleyAquire.zhuxiao(new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject m) {
						// The request runs only after the positive button. The reply's code must
						// be the string "true" to move on to LoginActivity; otherwise its msg is
						// toasted.
						if(m.optString("code").equals("true")){
							Intent intent = new Intent(AlterPersonalActivity.this, LoginActivity.class);
					        startActivity(intent);
						}else {
							ToastUtil.showShort(AlterPersonalActivity.this, m.optString("msg"));
						}
					}	
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						ToastUtil.showShort(getBaseContext(),"请求失败" );						
					}
				});	           
			}
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // Cancel needs no action, because the dialog dismisses itself when any of its buttons
            // is pressed.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .show();
	}
    
				
}
