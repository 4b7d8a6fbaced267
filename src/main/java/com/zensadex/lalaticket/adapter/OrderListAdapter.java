/*
 * Shows a list of OrderModel entries in a single row layout, filling in each item's image, title,
 * order number, total price, ticket count and order time. The list is null until addList or
 * resetList supplies one, and getCount treats null as empty. Both of those methods call
 * notifyDataSetChanged so the view rebuilds its rows. Child views are found once per inflated row
 * and kept in a ViewHolder stored in the row's tag.
 */
package com.zensadex.lalaticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.OrderModel;
import com.zensadex.lalaticket.utils.Utils;

import java.util.List;

/**
 *@explain 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Null until addList or resetList is called. The first addList adopts the passed list itself
	 * instead of copying it.
	 */
	private List<OrderModel> list;

	public OrderListAdapter(Context context) {
		super();
		this.mContext = context;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Returns 0 while the list is still null, so the view can be attached before any data
		// arrives.
		return list != null ? list.size() : 0 ;
	}

	@Override
	public OrderModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids change when the list is replaced.
		return position;
	}
	
	private class ViewHolder {
		ImageView iv_image;           //图片
		TextView tv_order_name;       //订单名
		TextView tv_order_code;		  //订单流水号
		TextView tv_total_price;      //订单总金额
		TextView tv_total_count;      //商品总票数
		TextView tv_order_date;       //订单日期
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_list_item, null);
			mViewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			mViewHolder.tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
			mViewHolder.tv_order_code = (TextView) convertView.findViewById(R.id.tv_orderkist_code);
			mViewHolder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
			mViewHolder.tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
			mViewHolder.tv_order_date = (TextView) convertView.findViewById(R.id.tv_order_date);
			
			// Storing the holder in the tag lets a recycled row skip every findViewById call.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		OrderModel item = getItem(position);
		// Images load through the shared ImageLoader with disk caching only and RGB_565 decoding,
		// as set in the constructor.
		ImageLoader.getInstance().displayImage(Utils.getFullUrl(item.getImage()), mViewHolder.iv_image, options);
		mViewHolder.tv_order_name.setText(item.getTitle());
		mViewHolder.tv_order_code.setText(item.getOrders_no());
		// The total price is prefixed with the euro sign, so an order price of 12.5 shows "€12.5".
		mViewHolder.tv_total_price.setText("€"+item.getOrders_price());
		mViewHolder.tv_total_count.setText(item.getTicketnum());
		mViewHolder.tv_order_date.setText(item.getOrders_time());
		return convertView;
	}
	
	public void addList(List<OrderModel> items) {
		if(list != null){
			list.addAll(items);
		}else{
			list = items;
		}
		notifyDataSetChanged();
	}

	/**
	 * Swaps in the given list as is. Passing null empties the view, because getCount then returns
	 * 0.
	 */
	public void resetList(List<OrderModel> items) {
		list = items;
		notifyDataSetChanged();
	}

}
