/*
 * Lists rebate applications and lets the user claim them one at a time. Constructing the adapter
 * starts a request that fills orderDetail from the applys array of the response and redraws; each
 * row shows an image, a title cut to 16 characters, the address and two amounts with trailing
 * zeros removed. A row's claim button sends that row's application number and informs the callback
 * at once with the row and button id; after a successful claim the list is fetched again through
 * Seach.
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.AreaSelectItem;
import com.zensadex.lalaticket.entity.BackMoneyModel;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ListItemClickHelp;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;
import com.zensadex.lalaticket.view.CustomProgressDialog;

import java.util.List;

import org.json.JSONObject;

public class GetMoneyListAdapter extends BaseAdapter {
	/**
	 * Rows to show; null until Seach or a caller fills it, and replaced whole by each successful
	 * Seach response.
	 */
	private List<BackMoneyModel> orderDetail;
	private Context mContext;
	private DisplayImageOptions options;
	private AreaSelectItem areaItem = new AreaSelectItem();
	private CustomProgressDialog progressDialog;
	private TextView tall_text;

	/**
	 * Told about every accepted claim tap, with the button's view id as the which argument.
	 */
	private ListItemClickHelp callback;

	public GetMoneyListAdapter(Context mContext, ListItemClickHelp callback) {
		this.mContext = mContext;
		this.callback = callback;
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The list fills only when this asynchronous request answers, so the adapter starts empty
		// and redraws itself later.
		Seach();
	}

	@Override
	public int getCount() {
		return orderDetail != null ? orderDetail.size() : 0;
	}

	@Override
	public BackMoneyModel getItem(int position) {
		return orderDetail.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row looks up its child views once and keeps them in the tag; recycled rows take
		// them from there.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			MyListener ml = new MyListener(position);
			convertView = inflater.inflate(R.layout.get_money_list_item, null);
			holder.mHotelRoomPicIv = (ImageView) convertView
					.findViewById(R.id.iv_image);// 图片
			holder.mRoomNameTv = (TextView) convertView
					.findViewById(R.id.fd_name);// 名称

			holder.mRoomAddressTv = (TextView) convertView
					.findViewById(R.id.tv_address);// 地址

			holder.mRoomPricesTv = (TextView)convertView.findViewById(R.id.fd_price);//价格
			holder.mRebateTv = (TextView)convertView
					.findViewById(R.id.fd_backmoney);//返点

			holder.viewBtn = (TextView)convertView
					.findViewById(R.id.fd_getmoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final BackMoneyModel item = getItem(position);
		ImageLoader.getInstance().displayImage(
				Utils.getFullUrl(item.getImage()), holder.mHotelRoomPicIv,
				options);
		String str_title = item.getTitle();
		// Titles over 16 characters show the first 16 followed by "...".
		if (str_title.length() > 16) {
			str_title = str_title.substring(0, 16) + "...";
		}
		holder.mRoomNameTv.setText(str_title);
		holder.mRoomAddressTv.setText(item.getAddress());
		// The first pattern strips trailing zeros after the decimal point, and the second drops a
		// trailing dot. "128.50" becomes "128.5", "128.00" becomes "128", and "100" stays.
		String price = item.getAllamount()
				.replaceAll("(\\.\\d*?)0+$", "$1")// 去掉后面无用的零
				.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
		holder.mRoomPricesTv.setText("￥" + price);
		String rebatePrice = item.getGoods_rebate_price()
				.replaceAll("(\\.\\d*?)0+$", "$1")// 去掉后面无用的零
				.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
		holder.mRebateTv.setText("￥" + rebatePrice);

		// Final copies for the click listener below; it is set again on each bind, so a recycled
		// row reports its current position, not the one it was created for.
		final View rowView = convertView;
		final ViewGroup parent_view = parent;
		final int pos = position;
		final int buttonId = holder.viewBtn.getId();

		holder.viewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only rows with an application number can be claimed; the callback fires right
				// after the request is sent, without waiting for its result.
				if (!item.getApplyno().isEmpty()) {
					getmoney(item.getApplyno());

					System.out.println("单个返点成功！");
					callback.onClick(rowView, parent_view, pos, buttonId);
				}
			}
		});

		return convertView;
	}

	public void addList(List<BackMoneyModel> newList) {
		if (orderDetail != null) {
			orderDetail.addAll(newList);
		} else {
			orderDetail = newList;
		}

		notifyDataSetChanged();
	}

	public void resetList(List<BackMoneyModel> newList) {
		orderDetail = newList;
		notifyDataSetChanged();
	}

	private void Seach() {

		// Success needs code "true" and a non-empty applys entry; otherwise the current rows stay
		// and only a log line is written.
		VolleyAquire.Getrebates(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject jObj) {
				System.out.println("返回消息的值Seach() " +jObj.optString("code"));
				if (jObj.optString("code").equals("true")) {

					JSONObject jData = jObj.optJSONObject("data");
					System.out.println(jData);
					if (jData != null&&StringUtil.isNotEmpty(jData.optString("applys"))) {

						orderDetail = new Gson().fromJson(
								jData.optString("applys"),
								new TypeToken<List<BackMoneyModel>>() {
								}.getType());
						notifyDataSetChanged();
					}
				} else {

					System.out.println("错误消息："+ jObj.optString("msg") +"|"+ jObj.optJSONObject("data"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("请求失败");
				ToastUtil.showShort(mContext, "请求失败");
			}
		});
	}

	private void getmoney(String Id) {
		System.out.println("单个领取！");
		// Not cancelable, and dismissed by both the success and the error callback.
		progressDialog = new CustomProgressDialog(mContext);
		progressDialog.setCancelable(false);
		VolleyAquire.Alonereceive(Id, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				progressDialog.dismiss();
				// After a successful claim the whole list is fetched again, so rows reflect what
				// the server now returns; the immediate redraw before that still shows the old
				// rows.
				if (response.optString("code").equals("true")) {
					notifyDataSetChanged();
					System.out.println("单个领取成功！");
					Seach();

				} else {
					System.out.println("错误" + response.optString("msg"));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				progressDialog.dismiss();
				System.out.println("请求失败");
				ToastUtil.showShort(mContext, "请求失败");
			}
		});

	}

	private class ViewHolder {
		ImageView mHotelRoomPicIv;
		TextView mHotelTypeTv;
		TextView mRoomNameTv;
		TextView mRoomAddressTv;
		TextView mRoomPricesTv;
		TextView mRebateTv;
		TextView viewBtn;

	}

	private class MyListener implements View.OnClickListener {
		int mPosition;

		public MyListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			System.out.println("544554s");
		}

	}
}
