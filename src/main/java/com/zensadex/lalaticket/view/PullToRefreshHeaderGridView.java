package com.zensadex.lalaticket.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 可下拉刷新、上拉加载的带头部网格
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

	public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 下拉刷新和上拉加载更多都要用到
		setMode(Mode.BOTH);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
		HeaderGridView gridView = new HeaderGridView(context, attrs);
		gridView.setId(com.handmark.pulltorefresh.library.R.id.gridview);
		return gridView;
	}
}
