/*
 * Shows the details of one order and lets the user cancel it while it is still unused. onCreate
 * reads an OrderModel from the "order" intent extra, renders it at once with initData, then
 * requests the order's details by its number and renders again with the model parsed from the
 * server. initData writes every field to its view and sets the submit button from the status text.
 * The cancel request sends the order number, and its success path marks the model with status "3"
 * before rendering again. A static div helper does rounded BigDecimal division.
 */
package com.zensadex.lalaticket.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.OrderModel;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.RoundAngleImageView;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private RoundAngleImageView iv_merchant_photo;// 商家照片
	private TextView tv_merchant_name;// 商家名字
	private TextView tv_merchant_address;// 商家地址
	private TextView tv_merchant_time;// 时间
	private TextView tv_merchant_price;// 现价
	private TextView tv_merchant_discount;// 折扣
	private TextView tv_market_price;// 市场价
	private TextView tv_contact;// 联系人
	private TextView tv_phone;// 电话号码
	private TextView tv_order_code;// 订单编号
	private TextView tv_order_time;// 下单时间
	private TextView tv_use_time;// 使用时间
	private TextView tv_buy_num;// 购买数量
	private TextView tv_order_state;// 订单状态
	private TextView tv_pay_money;// 支付金额
	private TextView tv_pay_type;// 付款类型
	private Button btn_submit;// 提交
	/**
	 * No placeholder images are set, so a failed or empty URL leaves the photo view blank after
	 * the reset.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
			.build();
	/**
	 * Starts as the object passed in the intent and is replaced by the Gson-parsed server data;
	 * initData and the cancel call both read it.
	 */
	private OrderModel orderDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		
		// The caller must put a serializable OrderModel under "order"; without it this is null and
		// the initData call below throws.
		orderDetail = (OrderModel) getIntent().getSerializableExtra("order");

		initView();

		// Renders the passed-in order first, so the screen is filled while the detail request
		// runs.
		initData();
		// The order number is the only key sent; the second argument is an empty string.
		VolleyAquire.requestOrderDetail(orderDetail.getOrders_no(), "",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optString("code").equals("true")) {
                            try {
                                // getJSONObject throws when "data" is missing or not an object,
                                // which skips parsing; otherwise the same "data" text is parsed by
                                // Gson into a fresh OrderModel.
                                JSONObject data = response.getJSONObject("data");
                                System.out.println(data+"dfadfasfdsa");
                                orderDetail = new Gson().fromJson(response.optString("data"),OrderModel.class);
                                initData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                
                            }
                        }else {
                            ToastUtil.showShort(getBaseContext(),response.optString("msg"));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showShort(getBaseContext(),"请求失败");
                    }
                });
		
	}

	@Override
    public void onResume() {
        super.onResume();
    }
	
	/**
	 * Only sets view text, visibility and enabled state from orderDetail, so it can run again
	 * after each model change; callers must run initView first so the views exist.
	 */
	private void initData() {
		ImageLoader.getInstance().displayImage(
				Utils.getFullUrl(orderDetail.getImage()),
				iv_merchant_photo, options);

		// 获取商家名字
		String title = orderDetail.getTitle();
		// Names longer than 8 characters keep the first 8 plus "...": "ABCDEFGHIJ" becomes
		// "ABCDEFGH...".
		if (title.length() > 8) {
			title = title.substring(0, 8) + "...";
		}
		tv_merchant_name.setText(title);
		tv_merchant_address.setText(orderDetail.getAddress());

		tv_merchant_time.setText(orderDetail.getWork_start_time()+"-"
				+ orderDetail.getWork_end_time());

		// Strips trailing zeros after the decimal point and then a dangling point: "12.50" becomes
		// "12.5", "12.00" becomes "12." and then "12", and "100" stays.
		String priceText = (orderDetail.getDiscount_price()+"").replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("[.]$","");

		tv_merchant_price.setText(priceText);
		
		// The market price comes from getPrice, while the current price above comes from
		// getDiscount_price.
		String marketPriceText = (orderDetail.getPrice())+"";
		
		System.out.println("orderDetail.getOrders_price()"+orderDetail.getOrders_price());
		
		// Same trimming as the current price: "88.00" becomes "88".
		marketPriceText = marketPriceText.replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("[.]$","");
		
		tv_market_price.setText(marketPriceText+"");
		
		
		// "8.50" becomes "8.5折" and "9.0" becomes "9折".
		String discountText = (orderDetail.getDiscount()+"").replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("[.]$","");
		tv_merchant_discount.setText(discountText+"折");
		Log.i(orderDetail.getDiscount(), orderDetail.getDiscount_price(), null);

		tv_contact.setText(orderDetail.getName());
		tv_phone.setText(orderDetail.getAccount());
		tv_order_code.setText(orderDetail.getOrders_no());
		tv_order_time.setText(orderDetail.getOrders_time());
		tv_use_time.setText(orderDetail.getUsetime());
		// The ticket count is shown with "张" appended.
		tv_buy_num.setText(orderDetail.getTicketnum() + "张");
		tv_pay_type.setText(orderDetail.getPaytype());
		tv_order_state.setText(orderDetail.getOrderstatus());
		// "25.00" becomes "25元", and "25.50" becomes "25.5元".
		String str_pay = (orderDetail.getOrders_price()+"").replaceAll("(\\.\\d*?)0+$", "$1").replaceAll("[.]$","");
		tv_pay_money.setText(str_pay + "元");

		// Finds the button again on each render; it is the same view initView already stored.
		btn_submit = (Button) findViewById(R.id.btn_submit);
		System.out.println("订单状态" + orderDetail.getOrderstatus());
		// Button state depends on the status text. "未使用" enables it to cancel the order, "已取消"
		// hides it, and every other status leaves it disabled.
		if ("未使用".equals(orderDetail.getOrderstatus())) {
			System.out.println("设置状态");
			btn_submit.setEnabled(true);
			btn_submit.setOnClickListener(this);
		} else if ("已取消".equals(orderDetail.getOrderstatus())) {
			System.out.println("取消状态");
			btn_submit.setVisibility(View.GONE);

		} else {
			System.out.println("各种状态");

			// The listener from initView stays attached, but a disabled button delivers no clicks.
			btn_submit.setEnabled(false);
		}

	}

	// 初始化控件
	private void initView() {
		setTitle("订单详情");
		iv_merchant_photo = (RoundAngleImageView) findViewById(R.id.iv_merchant_photo);// 商家头像
		tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
		tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);
		tv_merchant_time = (TextView) findViewById(R.id.tv_merchant_time);
		tv_merchant_price = (TextView) findViewById(R.id.tv_merchant_price);
		tv_merchant_discount = (TextView) findViewById(R.id.tv_merchant_discount);
		tv_market_price = (TextView) findViewById(R.id.tv_market_price);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_use_time = (TextView) findViewById(R.id.tv_use_time);
		tv_buy_num = (TextView) findViewById(R.id.tv_buy_num);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// The listener is attached to the button whatever the status; initData then enables,
		// disables or hides it.
		btn_submit.setOnClickListener(this);
	}

	/**
	 * 
	 * 
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 * 
	 * 
	 * @param v1
	 *            被除数
	 * 
	 * @param v2
	 *            除数
	 * 
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * 
	 * @return 两个参数的商
	 */

	public static double div(double v1, double v2, int scale) {
		// new BigDecimal(double) keeps the exact binary value of each argument; the quotient is
		// rounded half-up to scale places, e.g. div(10, 3, 2) gives 3.33 and div(2, 3, 2) gives
		// 0.67, and a zero divisor throws ArithmeticException.
		BigDecimal b1 = new BigDecimal(v1);

		BigDecimal b2 = new BigDecimal(v2);

		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// 取消订单
			VolleyAquire.requestCancelOrder(orderDetail.getOrders_no(), new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							if (response.optString("code").equals("true")) {
								// "3" matches neither "未使用" nor "已取消", so the re-render shows the
								// raw "3" as status and leaves the button disabled.
								orderDetail.setOrderstatus("3");
								initData();
							} else {
								ToastUtil.showShort(getBaseContext(),
										response.optString("msg"));
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showShort(getBaseContext(), "请求失败");
						}
					});
			// Runs as soon as the request is queued, without waiting for the response, so the
			// callbacks above may run after the activity is finished.
			finish();
			break;

		default:
			break;
		}

	}

}
