/*
 * Checks, under Robolectric, the guide shown on first launch: the pager has three pages, and
 * tapping the enter view on the last one starts SplashActivity, finishes the guide and stores
 * isFirst as false. It then checks that a later guide launch goes straight to SplashActivity and
 * finishes.
 */
package com.zensadex.lalaticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zensadex.lalaticket.activity.SplashActivity;
import com.zensadex.lalaticket.utils.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

	@Test
	public void firstLaunchShowsThreePagesAndComeInOpensSplashOnce() {
		GuidePageActivity guide = Robolectric.setupActivity(GuidePageActivity.class);
		ViewPager pager = guide.findViewById(R.id.vp_pager);
		assertEquals(3, pager.getAdapter().getCount());

		// Moves to the last page (index 2 of the 3) before the tap, so the enter view is reached
		// from the page a user would be on.
		pager.setCurrentItem(2);
		guide.findViewById(R.id.view_comeIn).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertFalse(DataHelper.getInstance(guide).getBoolean("isFirst", true));

		// Only create() runs here. The started splash and the finishing state are asserted right
		// after, so the redirect for a returning user must already happen in onCreate, once the
		// isFirst flag has been cleared above.
		ActivityController<GuidePageActivity> again = Robolectric.buildActivity(GuidePageActivity.class).create();
		assertEquals(SplashActivity.class.getName(),
				shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.get().isFinishing());
	}
}
