/*
 * Shows a three-page swipeable guide only on the first launch, then hands over to SplashActivity.
 * onCreate reads a stored boolean through DataHelper; if it is still true (the default when never
 * written), it builds the page views and the pager adapter, otherwise it starts SplashActivity and
 * finishes at once. Tapping the entry view on the last page writes false, so later launches skip
 * the guide.
 */
package com.zensadex.lalaticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zensadex.lalaticket.activity.SplashActivity;
import com.zensadex.lalaticket.utils.DataHelper;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity {

	/**
	 * Preference key for the first-launch flag; an absent value counts as a first launch.
	 */
	private static final String SP_ISFIRST = "isFirst";
	private boolean isFirst;
	private List<View> pagerList;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏，必须在 setContentView() 之前调用
		setContentView(R.layout.activity_guide_page);
		pager = (ViewPager) findViewById(R.id.vp_pager);
		if (DataHelper.getInstance(this).getBoolean(SP_ISFIRST, true)) {
			pagerList = new ArrayList<View>();
			View view1 = getLayoutInflater().inflate(R.layout.pager1, null);
			pagerList.add(view1);
			View view2 = getLayoutInflater().inflate(R.layout.pager2, null);
			pagerList.add(view2);
			View view3 = getLayoutInflater().inflate(R.layout.pager3, null);
			View comeIn = view3.findViewById(R.id.view_comeIn);
			pagerList.add(view3);
			// The adapter is set only in this branch, after pagerList is filled, so getCount never
			// sees a null list.
			pager.setAdapter(new MyAdapter());
			isFirst = true;
			comeIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(GuidePageActivity.this,
							SplashActivity.class);
					startActivity(it);
					DataHelper.getInstance(GuidePageActivity.this).putBoolean(
							SP_ISFIRST, false);
					finish();
				}
			});
		} else {
			Intent it = new Intent(this, SplashActivity.class);
			startActivity(it);
			finish();
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Page keys are the views themselves, as returned by instantiateItem, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(pagerList.get(position), 0);
			return pagerList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(pagerList.get(position));
		}

	}

}
