package com.zensadex.lalaticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部视图的两列网格：每个头部占满一整行，位于数据项之前
 */
public class HeaderGridView extends GridView {

	private static final int COLUMNS = 2;
	// 每个头部放在自己的容器里，容器只建一次，每次都作为该头部所在的格子返回
	private List<FrameLayout> headers = new ArrayList<FrameLayout>();

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(COLUMNS);
	}

	// 须在 setAdapter 之前调用
	public void addHeaderView(View view) {
		FrameLayout cell = new FullWidthLayout(getContext());
		cell.addView(view);
		headers.add(cell);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
	}

	/**
	 * 前 headers * COLUMNS 个位置是头部：每行第一格放头部（宽度撑满整行），其余格为空白
	 */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new android.database.DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		private int headerCells() {
			return headers.size() * COLUMNS;
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// 头部格子不参与复用
			return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			FrameLayout header = headers.get(position / COLUMNS);
			FrameLayout cell = header;
			if (position % COLUMNS != 0) {
				// 同一行的空白格与头部等高
				cell = new FullWidthLayout(getContext());
				cell.setMinimumHeight(header.getMeasuredHeight());
			}
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}
	}

	/**
	 * 按整个网格的宽度测量，头部可以跨过所有列
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (getChildCount() > 0 && width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
