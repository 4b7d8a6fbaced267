/** Stand-in for the SlidingMenu library (not available here): a FrameLayout holding a behind (menu) view and an
 * above (content) view, of which one is shown; no sliding. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View menu;
	private View content;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Puts the behind (menu) view in place of the previous one. */
	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		if (view != null) {
			addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		updateVisibility();
	}

	/** Puts the above (content) view in place of the previous one. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		if (view != null) {
			addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		updateVisibility();
	}

	/** Shows the behind view and hides (GONE) the above view. */
	public void showMenu() {
		menuShowing = true;
		updateVisibility();
	}

	/** Shows the above view and hides (GONE) the behind view. */
	public void showContent() {
		menuShowing = false;
		updateVisibility();
	}

	/** Switches between menu and content. */
	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void updateVisibility() {
		if (menu != null) {
			menu.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		}
		if (content != null) {
			content.setVisibility(menuShowing ? View.GONE : View.VISIBLE);
		}
	}
}
