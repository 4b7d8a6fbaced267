/*
 * FragmentActivity adding setTitle(String), which fills the layout's title_text view, so
 * subclasses must call it after setContentView.
 */
package com.zensadex.lalaticket.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zensadex.lalaticket.R;

public class BaseActivity extends FragmentActivity {

	/**
	 * 设置通用顶部标题
	 */
	public void setTitle(String text){
		((TextView) findViewById(R.id.title_text)).setText(text);
	}

}
