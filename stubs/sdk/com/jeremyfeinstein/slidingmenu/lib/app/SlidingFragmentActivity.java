/** Stand-in for the SlidingMenu library (not available here): a FragmentActivity whose content view is a
 * SlidingMenu holding the content (setContentView) and the menu (setBehindContentView). */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean attached;

	/** The activity's SlidingMenu (made on first use). */
	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	/** Inflates the layout as the above (content) view. */
	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
	}

	/** Puts the view as the above (content) view of the SlidingMenu. */
	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		attachMenu();
	}

	/** Inflates the layout as the behind (menu) view. */
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
	}

	/** Puts the view as the behind (menu) view of the SlidingMenu. */
	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
		attachMenu();
	}

	private void attachMenu() {
		if (!attached) {
			attached = true;
			super.setContentView(getSlidingMenu());
		}
	}
}
