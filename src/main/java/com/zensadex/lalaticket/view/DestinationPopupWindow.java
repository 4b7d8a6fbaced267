/*
 * Popup that lists the area entries of an AreaSelectItem and records which one the user taps. The
 * caller passes the data to setItem, which refreshes the list, and registers a listener with
 * setOnResearchListener. Both adapters and the click handler read the shared areaItem field
 * directly, so they work on whatever object was last passed in.
 */
package com.zensadex.lalaticket.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.AreaRegionalInfo;
import com.zensadex.lalaticket.entity.AreaSelectItem;
import com.zensadex.lalaticket.entity.AreaTypeInfo;
import com.zensadex.lalaticket.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DestinationPopupWindow extends PopupWindow {
	private AreaSelectItem areaItem;
	private Activity mContext;
	private ListView areaListView;
	private AreaAdapter areaAdapter;
	private RegionalAdapter regionalAdapter;
	private ListView regionalListView;
	private OnResearchListener researchListener;

	public DestinationPopupWindow(Activity context) {
		super(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mContext = context;
		LayoutInflater inflater = context
				.getLayoutInflater();
		View view = inflater.inflate(R.layout.popupwindow_destination_type, null);
		// A non-null background, together with the outside-touchable flag, lets a touch outside
		// the window dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		// 设置popupwinow显示的内容视图
		this.setContentView(view);
		// 设置popwinow弹出窗体可获得焦点
		setFocusable(true);
		setOutsideTouchable(true);
		// Replaces the MATCH_PARENT width given to the super constructor with 108 dp converted to
		// pixels.
		setWidth(DensityUtil.dip2px(context, 108));
		areaListView = (ListView) view.findViewById(R.id.lv_arearegional);
		areaAdapter = new AreaAdapter();
		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picks the branch from the tapped entry.
				AreaTypeInfo item = areaItem.getAreaList().get(position);
				// An entry with a regional list only becomes the selection, while one without it
				// ends the choice, so the listener must be registered before such a tap.
				if (item.getArearegional_infos() != null) {
					areaItem.setSelectPosition(position);
				} else {
					areaItem.setSelectPosition(position);
					researchListener.onClick();
				}
			}
		});
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	private void backgroundAlpha(float bgAlpha) {
	}

	/**
	 * Needed after each replacement because the adapter keeps no copy of its own and reads
	 * areaItem on every call.
	 */
	public void setItem(AreaSelectItem item) {
		this.areaItem = item;
		areaAdapter.notifyDataSetChanged();
	}

	public void setOnResearchListener(OnResearchListener onResearchListener) {
		this.researchListener = onResearchListener;
	}

	public class AreaAdapter extends BaseAdapter {
		
		/**
		 * Returns a new empty list when there is no item, no area list, or a select position past
		 * the end; otherwise it returns the selected entry's regional list, which can itself be
		 * null.
		 */
		public List<AreaRegionalInfo> getList() {
			if (areaItem == null || areaItem.getAreaList() == null
					|| areaItem.getSelectPosition() >= areaItem.getAreaList().size()) {
				return new ArrayList<AreaRegionalInfo>();
			}
			return areaItem.getAreaList().get(areaItem.getSelectPosition())
					.getArearegional_infos();
		}
		
		@Override
		public int getCount() {
			// Gives zero rows until an item with a non-null area list is set, which keeps getItem
			// and getView from reading a null field.
			return areaItem != null && areaItem.getAreaList() != null ? areaItem
					.getAreaList().size() : 0;
		}

		@Override
		public AreaTypeInfo getItem(int position) {
			return areaItem.getAreaList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated only when there is no recycled one to reuse, and the text is
			// set on every call so no earlier row's name survives.
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.popupwindow_discount_type_item, null);
			}
			TextView tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			AreaTypeInfo info = areaItem.getAreaList().get(position);
			tvContent.setText(info.getName());
			return convertView;
		}

	}

	public class RegionalAdapter extends BaseAdapter {

		public List<AreaRegionalInfo> getList() {
			if (areaItem == null || areaItem.getAreaList() == null
					|| areaItem.getSelectPosition() >= areaItem.getAreaList().size()) {
				return new ArrayList<AreaRegionalInfo>();
			}
			return areaItem.getAreaList().get(areaItem.getSelectPosition())
					.getArearegional_infos();
		}

		@Override
		public int getCount() {
			// Treats a null regional list as zero rows; getList runs again on each call, so the
			// count follows the current select position.
			return getList() == null ? 0 : getList().size();
		}

		@Override
		public AreaRegionalInfo getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.popupwindow_discount_type_item, null);
			}
			TextView tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			AreaRegionalInfo info = getItem(position);
			tvContent.setText(info.getName());
			return convertView;
		}
	}

	public interface OnResearchListener {
		void onClick();
	}
}
