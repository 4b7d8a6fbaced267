/*
 * Shows the withdrawal-success screen. Pressing the title-bar back button opens MyPurseActvity and
 * closes this screen.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.view.BackButton;

public class DepoitActivity extends Activity implements View.OnClickListener {
	private TextView title_text;
	private BackButton btn_back;
	private Button complete;
	private String user_time;
	private String user_blance;
	private String user_hour;
	private String user_day;
	private String user_moon;
	private String user_year;
	private TextView tv_endblance;
	private TextView tv_usertime;
	private String user_number;
	private String user_cardno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depoitok);
		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("提现成功");
		btn_back = (BackButton) findViewById(R.id.btn_title_left);
		btn_back.setVisibility(View.VISIBLE);
		tv_usertime = (TextView) findViewById(R.id.success_time);
		// A view holds one click listener, so setting it here routes the back button through
		// onClick.
		findViewById(R.id.btn_title_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			Intent intent = new Intent(this, MyPurseActvity.class);
			this.startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
