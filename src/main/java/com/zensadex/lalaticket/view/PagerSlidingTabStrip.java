package com.zensadex.lalaticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 页签条（我的订单页只声明了该类型的字段，页签由 RadioGroup 实现）
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
