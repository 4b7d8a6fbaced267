/** Stand-in for the SlidingMenu library (not available here): a FrameLayout holding a behind (menu) view and an
 * above (content) view, of which one is shown; a horizontal drag to the right shows the menu, to the left the
 * content (no sliding animation; vertical drags stay with the views inside). */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	private View menu;
	private View content;
	private boolean menuShowing;
	private float downX;
	private float downY;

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

	/** Takes a horizontal drag from the views inside. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragged(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragged(ev);
		return true;
	}

	/** Remembers where a touch starts; a move past the touch slop, more across than up or down, switches sides. */
	private boolean dragged(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			return false;
		}
		float dx = ev.getX() - downX;
		if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || Math.abs(dx) <= Math.abs(ev.getY() - downY)
				|| Math.abs(dx) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			return false;
		}
		if (dx > 0) {
			showMenu();
		} else {
			showContent();
		}
		return true;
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
