/*
 * Shows a terms screen from the activity_successfandian layout. initUI sets the title and looks up
 * the read_title and read_tect text views. onResume calls Send each time the screen comes back to
 * the foreground.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.view.BackButton;

public class MustreadActivity extends Activity implements View.OnClickListener {
	private BackButton btn_back;
	private Button complete;
	private TextView title_text;
	private TextView tv_endblance;
	private String user_blance;
	private String user_cardno,user_number;
	private TextView read_title,read_tect;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successfandian);

		initUI();

	}

	private void initUI() {

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("隐秘条款成功");

		
		read_title =(TextView) findViewById(R.id.read_title);
		read_tect =(TextView) findViewById(R.id.read_tect);
	
		
	}

	protected void onResume() {
		super.onResume();
		// Running this in onResume rather than onCreate repeats it on every return from another
		// screen, not just once.
		Send();

	}


	private void Send() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			break;
		case R.id.title_text:
			
			break;

		default:
			break;
		}
	}
}
