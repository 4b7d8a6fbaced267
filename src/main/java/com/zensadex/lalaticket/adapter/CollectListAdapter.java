/*
 * Adapts a list of collected items for a list view, binding each row's image, a shortened title
 * and a date-only time. Rows reuse their inflated views through a ViewHolder kept in the view's
 * tag. The list is supplied from outside through addList, appendData or resetList, each of which
 * redraws the list.
 */
package com.zensadex.lalaticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.MyCollectl;
import com.zensadex.lalaticket.utils.RoundAngleImageView;
import com.zensadex.lalaticket.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectListAdapter extends BaseAdapter {
	/**
	 * Null until the first addList or resetList; getCount then reports 0 rows.
	 */
	private List<MyCollectl> list;
	private Context mContext;
	private DisplayImageOptions options;
	private ArrayList<MyCollectl> newDataList = new ArrayList<MyCollectl>();
	public CollectListAdapter(Context mContext) {
		this.mContext = mContext;
		// Images are cached on disk only and decoded as RGB_565, two bytes per pixel instead of
		// four for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}



	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public MyCollectl getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHolder mViewHolder;
		// Inflates and looks up the child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			// 获取组件布局
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collect_list_item, null);
			mViewHolder.iv_image = (RoundAngleImageView) convertView.findViewById(R.id.mycollect_image);
			mViewHolder.tv_collect_name = (TextView) convertView.findViewById(R.id.mycollect_name);
			mViewHolder.tv_collect_time = (TextView) convertView.findViewById(R.id.mycollect_time);
			// 保存mViewHolder
			convertView.setTag(mViewHolder);
		} else {
			// 取出保存的mViewHolder
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		MyCollectl item = getItem(position);
		ImageLoader.getInstance().displayImage(
				Utils.getFullUrl(item.getFileurl()), mViewHolder.iv_image,
				options);


		String str_title = item.getTitle();
		// Titles over 7 characters are cut: a 10-character title shows its first 7 followed by
		// "...".
		if (str_title.length() > 7) {
			str_title = str_title.substring(0, 7) + "...";
		}


		mViewHolder.tv_collect_name.setText(str_title);
		// parse reads only the leading "yyyy-MM-dd" and ignores any time that follows, so
		// reformatting keeps just the day. If parsing fails, the item's own text is shown.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = item.getApplytime(); // 时间格式的字符串
		Date date;
		try {
			date = sdf.parse(strDate);
			mViewHolder.tv_collect_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			mViewHolder.tv_collect_time.setText(strDate);
		}





		return convertView;
	}
	
	/**
	 * When nothing is loaded yet, the passed list itself becomes the backing list, so later
	 * additions also change the caller's list object.
	 */
	public void addList(List<MyCollectl> newList) {
		if (list != null) {
			list.addAll(newList);
		} else {
			list = newList;
		}

		notifyDataSetChanged();
	}

	/**
	 * Needs a list already set by addList or resetList; unlike addList it does not handle the
	 * empty state.
	 */
	public void appendData(List<MyCollectl> newList) {
		list.addAll(newList);
		notifyDataSetChanged();
	}
	/**
	 * Replaces the rows outright; passing null empties the view because getCount then returns 0.
	 */
	public void resetList(List<MyCollectl> newList) {
		list = newList;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		RoundAngleImageView  iv_image;
		TextView tv_collect_name;
		TextView tv_collect_time;
	}

}
