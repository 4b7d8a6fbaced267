/*
 * Popup list of towns taken from an AreaSelectItem, with the saved destination marked. The caller
 * supplies the data through setItem and a listener through setOnResearchListener. Tapping an entry
 * without a regional list saves its id under a preference key, records the index and notifies the
 * listener. Tapping an entry that has a regional list only records the index. Each row compares
 * its entry's id with Utils.getDestion() to decide whether to highlight it.
 */
package com.zensadex.lalaticket.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.AreaSelectItem;
import com.zensadex.lalaticket.entity.AreaTypeInfo;
import com.zensadex.lalaticket.utils.DataHelper;
import com.zensadex.lalaticket.utils.DensityUtil;
import com.zensadex.lalaticket.utils.Utils;

public class TownPopupWindow extends PopupWindow {
	private AreaSelectItem areaItem;
	private Activity mContext;
	private ListView townListView;
	private AreaAdapter areaAdapter;
	private ListView regionalListView;
	private OnResearchListener researchListener;

	public TownPopupWindow(Activity context) {
		super(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mContext = context;
		LayoutInflater inflater = context
				.getLayoutInflater();
		View view = inflater.inflate(R.layout.popupwindow_share_type, null);
		// A background set here, together with the outside-touchable flag, lets a touch outside
		// the window close it.
		setBackgroundDrawable(new BitmapDrawable());
		// 设置popupwinow显示的内容视图
		this.setContentView(view);
		// 设置popwinow弹出窗体可获得焦点
		setFocusable(true);
		setOutsideTouchable(true);
		System.out.println(Utils.getWidth()+"得到的屏幕宽度");
		// Screen width minus 108 dp; for example, if Utils.getWidth() returned 1080 and the
		// conversion gave 324, the window would be 756 pixels wide.
		setWidth(Utils.getWidth()-DensityUtil.dip2px(context, 108));
		townListView = (ListView) view.findViewById(R.id.lv_sharepopupwindow);
		areaAdapter = new AreaAdapter();
		townListView.setAdapter(areaAdapter);
		townListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The check uses the tapped entry.
				AreaTypeInfo item = areaItem.getAreaList().get(position);

				// Only entries with no regional list complete the choice, so the listener must be
				// registered before such a tap.
				if (item.getArearegional_infos() != null) {
					areaItem.setSelectPosition(position);
				} else {
					// Saves the id of the tapped entry, the town highlighted next time.
					DataHelper.getInstance(mContext).putString("destion_seleced", item.getId());
				System.out.println("选中的ID"+	item.getId());

					// Set before the listener runs, so a listener that reads areaItem finds the
					// new select position.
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

	public void setItem(AreaSelectItem item) {
		this.areaItem = item;
		areaAdapter.notifyDataSetChanged();
	}

	public void setOnResearchListener(OnResearchListener onResearchListener) {
		this.researchListener = onResearchListener;
	}

	public class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Gives zero rows until an item with an area list is set, which keeps getItem and
			// getView from touching a null field.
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
			if (convertView == null) {
				convertView = mContext.getLayoutInflater().inflate(
						R.layout.popupwindow_town_type_item, null);
			}
			TextView tvContent = (TextView) convertView
					.findViewById(R.id.lv_share);
			AreaTypeInfo info = areaItem.getAreaList().get(position);
			tvContent.setText(info.getName());
			ImageView image_right = (ImageView) convertView.findViewById(R.id.image_right);
			// 高亮已保存的选中目的地
			 String selecedid = Utils.getDestion();
					// Both branches set the text color and the icon visibility because a recycled
					// row may still carry the previous row's highlight.
					if(selecedid !=null &&	selecedid.equals(areaItem.getAreaList().get(position).getId())){
						tvContent.setTextColor(Color.rgb(183, 167, 22));
						image_right.setVisibility(View.VISIBLE);
					}else{
						image_right.setVisibility(View.INVISIBLE);
						tvContent.setTextColor(Color.rgb(46, 46, 46));
					}

			return convertView;
		}

	}

	public interface OnResearchListener {
		void onClick();
	}
}
