/*
 * Popup that shows the area entries of an AreaSelectItem as rows, each with a time field, a name
 * field and an amount field. The caller supplies the data through setItem, which stores it in the
 * shared areaItem field and refreshes the list. The adapters read that field on every call instead
 * of keeping their own copy.
 */
package com.zensadex.lalaticket.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.AreaRegionalInfo;
import com.zensadex.lalaticket.entity.AreaSelectItem;
import com.zensadex.lalaticket.entity.AreaTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class GetmoneyPopupWindow extends PopupWindow {
	private AreaSelectItem areaItem;
	private Activity mContext;
	private ListView areaListView;
	private AreaAdapter areaAdapter;
	private RegionalAdapter regionalAdapter;
	private ListView regionalListView;
	private OnResearchListener researchListener;

	public GetmoneyPopupWindow(Activity context) {
		super(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mContext = context;
		LayoutInflater inflater = context
				.getLayoutInflater();
		// Inflated with no parent, so the root's size comes from the MATCH_PARENT by WRAP_CONTENT
		// size given to the super constructor.
		View view = inflater.inflate(R.layout.popupwindow_getmoney_type, null);
		setContentView(view);
		areaListView = (ListView) view.findViewById(R.id.lv_getmoneypopupwindow);
		areaAdapter = new AreaAdapter();
		areaListView.setAdapter(areaAdapter);
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	private void backgroundAlpha(float bgAlpha) {
	}

	public void setItem(AreaSelectItem item) {
		this.areaItem = item;
		// Must run after each replacement because the adapter holds no copy and reads areaItem
		// directly.
		areaAdapter.notifyDataSetChanged();
	}

	public void setOnResearchListener(OnResearchListener onResearchListener) {
		this.researchListener = onResearchListener;
	}

	public class AreaAdapter extends BaseAdapter {
		
		/**
		 * Returns a new empty list when there is no item, no area list, or a select position past
		 * the end; otherwise it returns the selected entry's regional list, which can be null.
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
			// Gives zero rows when no item or no area list is set, which keeps getItem and getView
			// from reading a null field.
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
			// Recycled rows are reused, and all three text fields are rewritten each time so that
			// no value from an earlier position remains.
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.new_child_head, null);
			}
			TextView tv_getmoney_time = (TextView) convertView.findViewById(R.id.tv_getmoney_time);
			// All three fields are filled with the same name, taken from the entry at this
			// position.
			tv_getmoney_time.setText(getItem(position).getName());
			TextView tv_getmoney_name = (TextView) convertView.findViewById(R.id.tv_getmoney_name);
			tv_getmoney_name.setText(getItem(position).getName());
			TextView tv_getmoney_mongy = (TextView) convertView.findViewById(R.id.tv_getmoney_mongy);
			tv_getmoney_mongy.setText(getItem(position).getName());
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
			// count follows the select position at that moment.
			return getList() == null ? 0 : getList().size();
		}

		@Override
		public AreaRegionalInfo getItem(int position) {
			// Looks up the list again through getList on every call, so it indexes the regional
			// list of whichever entry is selected right now.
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
			 R.layout.new_child_head, null);
			 }
			// Same three-field row as in the area adapter, filled from the regional entry's name.
			TextView tv_getmoney_time = (TextView) convertView.findViewById(R.id.tv_getmoney_time);
			tv_getmoney_time.setText(getItem(position).getName());
			TextView tv_getmoney_name = (TextView) convertView.findViewById(R.id.tv_getmoney_name);
			tv_getmoney_name.setText(getItem(position).getName());
			TextView tv_getmoney_mongy = (TextView) convertView.findViewById(R.id.tv_getmoney_mongy);
			tv_getmoney_mongy.setText(getItem(position).getName());
			return convertView;
		}
	}

	public interface OnResearchListener {
		void onClick();
	}
}
