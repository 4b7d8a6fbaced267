/*
 * Home screen built on SlidingMenu: the main layout holds IndexFragment and the behind view holds
 * LeftFragment, both placed by a single fragment transaction.
 */
package com.zensadex.lalaticket.activity;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.fragment.IndexFragment;
import com.zensadex.lalaticket.fragment.LeftFragment;

/**
 * 主页：内容为首页 IndexFragment，侧滑菜单为 LeftFragment
 */
public class MainActivity extends SlidingFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		// This must run in onCreate before the transaction, because it supplies the menu_frame
		// container that LeftFragment is placed into.
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new IndexFragment())
				.replace(R.id.menu_frame, new LeftFragment())
				.commit();
	}
}
