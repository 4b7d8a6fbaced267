/*
 * Backs the shopping list with MerchantInfo items, choosing one of three row layouts from each
 * item's discount type id: ticket, store or restaurant. Store rows (type 1) show address, opening
 * hours and rebate, while the other two types show discounted price, discount and market price.
 * The list starts empty; addList appends and resetList replaces, each followed by
 * notifyDataSetChanged. Each inflated row keeps its looked-up views in a ViewHolder tag, so
 * recycled rows skip findViewById.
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
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 购物车适配器
 */
public class ShoppingAdapter extends BaseAdapter {
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Starts as an empty ArrayList, so getCount is 0 before any data arrives.
	 */
	private List<MerchantInfo> list;

	public ShoppingAdapter(Context context) {
		super();
		this.mContext = context;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		list = new ArrayList<MerchantInfo>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MerchantInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Three layouts, matching the three values getItemViewType can return.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Id "2" selects the restaurant layout, "1" the store layout, and any other value, null
		// included, the ticket layout. Calling equals on the literal keeps a null id from
		// throwing.
		return ("2".equals(getItem(position).getDiscounttypeid())) ? 2 : ("1"
				.equals(getItem(position).getDiscounttypeid())) ? 1 : 0;
	}

	private class ViewHolder {
		ImageView iv_merchant_image; // 商家图片
		TextView tv_merchant_address; // 商家地址
		TextView tv_merchant_name; // 商家名称
		TextView tv_merchant_time; // 营业时间
		TextView tv_merchant_rebates; // 返点
		TextView tv_merchant_discount; // 折扣
		TextView tv_merchant_price; // 优惠价格
		TextView tv_merchant_allprice; // 总价格
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);

			int type = this.getItemViewType(position);
			switch (type) {
			case 0:// 票务
				convertView = inflater
						.inflate(R.layout.shop_list_item_ticket, null);
				break;
			case 1:// 商品
				convertView = inflater
						.inflate(R.layout.shop_list_item_store, null);
				break;
			case 2:// 餐厅
				convertView = inflater.inflate(
						R.layout.shop_list_item_restaurant, null);
				break;
			}
			mViewHolder.iv_merchant_image = (ImageView) convertView.findViewById(R.id.iv_merchant_image);
			mViewHolder.tv_merchant_name = (TextView) convertView.findViewById(R.id.tv_merchant_name);
			// Which holder fields get filled depends on the type. Type 1 gets address, rebate and
			// hours, every other type gets price, discount and total price, and the unused fields
			// stay null.
			if (type == 1) {
				mViewHolder.tv_merchant_address = (TextView) convertView.findViewById(R.id.tv_merchant_address);
				mViewHolder.tv_merchant_rebates = (TextView) convertView.findViewById(R.id.tv_merchant_rebates);
				mViewHolder.tv_merchant_time = (TextView) convertView.findViewById(R.id.tv_merchant_time);
			} else {
				mViewHolder.tv_merchant_price = (TextView) convertView.findViewById(R.id.tv_merchant_price);
				mViewHolder.tv_merchant_discount = (TextView) convertView.findViewById(R.id.tv_merchant_discount);
				mViewHolder.tv_merchant_allprice = (TextView) convertView.findViewById(R.id.tv_merchant_allprice);
			}
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		MerchantInfo merchant = getItem(position);
		ImageLoader.getInstance().displayImage(Utils.getFullUrl(merchant.getImage()), mViewHolder.iv_merchant_image, options);
		// Computed again here because the earlier type exists only inside the inflation branch. A
		// recycled row shares the type it was built for, so its holder matches this type.
		int type = getItemViewType(position);
		mViewHolder.tv_merchant_name.setText(merchant.getTitle());
		// Store rows show the hours as start and end joined by a dash, so "09:00" and "21:00" show
		// "09:00-21:00". The rebate shows as a percentage.
		if (type == 1) {
			mViewHolder.tv_merchant_address.setText(merchant.getAddress());
			mViewHolder.tv_merchant_time.setText(merchant.getWork_start_time()+"-"+merchant.getWork_end_time());
			mViewHolder.tv_merchant_rebates.setText(merchant.getRebate()+"%");
		}
		// These null checks skip the price fields on store rows, where they were never looked up.
		if (mViewHolder.tv_merchant_price != null)
			mViewHolder.tv_merchant_price.setText(merchant.getDiscount_price()+"");
		// The discount gets the 折 suffix, so 9 shows "9折".
		if (mViewHolder.tv_merchant_discount != null)
			mViewHolder.tv_merchant_discount.setText(merchant.getDiscount()+"折");
		if (mViewHolder.tv_merchant_discount != null)
			mViewHolder.tv_merchant_allprice.setText(merchant.getMarket_price()+"");
		return convertView;
	}

	/**
	 * Appends to the existing list, or adopts the given list itself if there is none, then
	 * refreshes the view.
	 */
	public void addList(List<MerchantInfo> items) {
		if(list != null){
			list.addAll(items);
		}else{
			list = items;
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the list with the caller's instance without copying it.
	 */
	public void resetList(List<MerchantInfo> items) {
		list = items;
		notifyDataSetChanged();
	}

}
