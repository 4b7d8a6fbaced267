/*
 * Shows a fixed result screen: onCreate inflates the layout first and only then has initUI find
 * the title view and set its text, because findViewById searches the inflated layout and returns
 * null before it exists. Clicks reach an empty switch.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.view.BackButton;

public class SuccessActivity extends Activity implements View.OnClickListener {

	private Button complete;
	private BackButton btn_back;
	private TextView title_text;
	private TextView tv_endblance;
	private String user_number;
	private String user_cardno;
	private String user_blance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successfandian);
		initUI();
	}

	private void initUI() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("领取成功");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
