package com.zensadex.lalaticket.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.entity.MerchantHotInfo;
import com.zensadex.lalaticket.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门轮播图：显示热门商家的图片，并定时翻到下一张
 */
public class SlideShowView extends FrameLayout {

	private static final int INTERVAL = 4000;
	private ViewPager viewPager;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private Handler handler = new Handler();
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 用 hotList 的图片重建轮播，isAuto 为 true 时自动翻页
	 */
	public void startanimation(Context context, List<MerchantHotInfo> hotList, boolean isAuto) {
		handler.removeCallbacks(next);
		imageViews.clear();
		for (MerchantHotInfo info : hotList) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(Utils.getFullUrl(info.getImage()), imageView);
			imageViews.add(imageView);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (isAuto) {
			handler.postDelayed(next, INTERVAL);
		}
	}
}
