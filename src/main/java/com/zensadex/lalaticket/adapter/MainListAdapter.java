/*
 * Feeds a list view with MerchantInfo rows, picking one of three row layouts from each item's
 * discount type id and filling it through a ViewHolder cached in the row's tag. The list starts
 * empty in the constructor. addList appends to it and resetList replaces it, and both call
 * notifyDataSetChanged so the view asks again for getCount, getItemViewType and getView. Images
 * load through the shared ImageLoader singleton, using options built once per adapter.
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
 * @explain 首页适配器
 */
public class MainListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Built once in the constructor: images are cached on disk but not in memory, and decoded as
     * RGB_565, which uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    /**
     * Starts as an empty ArrayList, so getCount returns 0 before any data arrives; resetList can
     * swap in the caller's own list.
     */
    private List<MerchantInfo> list;

    public MainListAdapter(Context context) {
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
        // The row id is just the position, so ids shift when items are added or the list is
        // replaced.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns (0, 1 and 2), so the
        // list only recycles a layout into rows of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps discount type id "2" to 2, "1" to 1 and anything else, null included, to 0. equals
        // is called on the literal, so a null id does not throw. For example, an id of "3" falls
        // through to type 0, the ticket layout.
        return ("2".equals(getItem(position).getDiscounttypeid())) ? 2 : ("1"
                .equals(getItem(position).getDiscounttypeid())) ? 1 : 0;
    }


    /**
     * @ClassName: ViewHolder
     * @Description: 缓存
     */
    private class ViewHolder {
        ImageView iv_merchant_image;           //商家图片
        TextView tv_merchant_address;          //商家地址
        TextView tv_merchant_name;             //商家名称
        TextView tv_merchant_time;             //营业时间
        TextView tv_merchant_rebates;          //返点
        TextView tv_merchant_discount;         //折扣
        TextView tv_merchant_price;            //优惠价格
        TextView tv_merchant_allprice;         //总价格
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // The type chosen here decides which layout is inflated. A recycled view arrives only
            // for a row of the same type, so the holder in its tag always matches its layout.
            int type = this.getItemViewType(position);
            switch (type) {
                case 0://票务
                    convertView = inflater
                            .inflate(R.layout.main_list_item_ticket, null);
                    break;
                case 1://商品
                    convertView = inflater
                            .inflate(R.layout.main_list_item_store, null);
                    break;
                case 2:
                    convertView = inflater.inflate(
                            R.layout.main_list_item_restaurant, null);
                    break;
            }
            mViewHolder.iv_merchant_image = (ImageView) convertView.findViewById(R.id.iv_merchant_image);
            mViewHolder.tv_merchant_name = (TextView) convertView.findViewById(R.id.tv_merchant_name);
            mViewHolder.tv_merchant_rebates = (TextView) convertView.findViewById(R.id.tv_merchant_rebates);
            // Price, discount and total price views are looked up only for types 0 and 2. For type
            // 1 they stay null, and the binding below skips them.
            if (type != 1) {
                mViewHolder.tv_merchant_price = (TextView) convertView.findViewById(R.id.tv_merchant_price);
                mViewHolder.tv_merchant_discount = (TextView) convertView.findViewById(R.id.tv_merchant_discount);
                mViewHolder.tv_merchant_allprice = (TextView) convertView.findViewById(R.id.tv_merchant_allprice);
            }
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        MerchantInfo merchant = getItem(position);
        // Utils.getFullUrl turns the item's image path into the address handed to the loader,
        // which sets the bitmap on the view asynchronously.
        ImageLoader.getInstance().displayImage(Utils.getFullUrl(merchant.getImage()), mViewHolder.iv_merchant_image, options);
        int type = getItemViewType(position);
        mViewHolder.tv_merchant_name.setText(merchant.getTitle());
        // These null checks let one binding path serve all three layouts, because fields that were
        // not looked up for a type are skipped. The rebate shows as a percentage, so a rebate of 5
        // shows "5%".
        if (mViewHolder.tv_merchant_rebates != null)
            mViewHolder.tv_merchant_rebates.setText(merchant.getRebate() + "%");
        if (mViewHolder.tv_merchant_price != null)
            mViewHolder.tv_merchant_price.setText(merchant.getDiscount_price() + "");
        if (mViewHolder.tv_merchant_allprice != null)
            mViewHolder.tv_merchant_allprice.setText(merchant.getMarket_price() + "");
        // The discount gets the 折 suffix, so 8 shows "8折".
        if (mViewHolder.tv_merchant_discount != null)
            mViewHolder.tv_merchant_discount.setText(merchant.getDiscount() + "折");
        return convertView;
    }

    /**
     * Appends to the current list when one exists, otherwise adopts the given list itself, then
     * tells the view to refresh.
     */
    public void addList(List<MerchantInfo> items) {
        if (list != null) {
            list.addAll(items);
        } else {
            list = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Assigns the caller's list rather than copying it, so later changes the caller makes to that
     * list show up here.
     */
    public void resetList(List<MerchantInfo> items) {
        list = items;
        notifyDataSetChanged();
    }

}
