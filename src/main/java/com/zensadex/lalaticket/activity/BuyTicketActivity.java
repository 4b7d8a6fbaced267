/*
 * Purchase screen for one merchant passed in as the "merchant" extra. The user enters quantity,
 * contact, phone and use date; these are checked locally and sent to placeOrder. When the reply's
 * code is "true", the returned orders_no goes to pay(), which saves the merchant image for the
 * success page and sends a WeChat PayReq; any other code shows the server's msg. getTitleText is
 * the hook subclasses override, and onCreate reads it once.
 */
package com.zensadex.lalaticket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.lalaticket.LalaticketApplication;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.DataHelper;
import com.zensadex.lalaticket.utils.StringUtil;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;

import org.json.JSONObject;

/**
 * 购买页：填写数量、联系人、电话和使用日期，下单后通过微信支付
 */
public class BuyTicketActivity extends BaseActivity implements View.OnClickListener {

	private MerchantInfo merchantInfo;
	private EditText et_buy_num, et_buy_contact, et_buy_phone, et_buy_usetime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_ticket);
		setTitle(getTitleText());
		findViewById(R.id.btn_title_left).setVisibility(View.VISIBLE);
		// The intent must carry a MerchantInfo under "merchant"; the lines below read its title,
		// price and image straight away.
		merchantInfo = (MerchantInfo) getIntent().getSerializableExtra("merchant");
		((TextView) findViewById(R.id.tv_merchant_name)).setText(merchantInfo.getTitle());
		((TextView) findViewById(R.id.tv_merchant_price)).setText(merchantInfo.getDiscount_price());
		ImageLoader.getInstance().displayImage(Utils.getFullUrl(merchantInfo.getImage()),
				(ImageView) findViewById(R.id.iv_merchant_photo));
		et_buy_num = (EditText) findViewById(R.id.et_buy_num);
		et_buy_contact = (EditText) findViewById(R.id.et_buy_contact);
		et_buy_phone = (EditText) findViewById(R.id.et_buy_phone);
		et_buy_usetime = (EditText) findViewById(R.id.et_buy_usetime);
		findViewById(R.id.btn_buy).setOnClickListener(this);
	}

	/**
	 * Called once from onCreate to set the title; BuyStoreActivity overrides it.
	 */
	protected String getTitleText() {
		return "购票";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy:
			String num = et_buy_num.getText().toString();
			String contact = et_buy_contact.getText().toString();
			String phone = et_buy_phone.getText().toString();
			// The checks short-circuit, so parseInt runs only after isNum and the 9-character
			// limit pass. At most 9 characters keeps a plain number inside int range. For example,
			// "0" fails the < 1 check, "1234567890" fails the length check, and "5" passes.
			if (!StringUtil.isNum(num) || num.length() > 9 || Integer.parseInt(num) < 1) {
				ToastUtil.showShort(this, "购买数量不正确");
				break;
			}
			if (StringUtil.isEmpty(contact)) {
				ToastUtil.showShort(this, "联系人不能为空");
				break;
			}
			if (!StringUtil.isMobile(phone)) {
				ToastUtil.showShort(this, "手机号输入错误");
				break;
			}
			// The use date is sent exactly as typed, with no local check, and the quantity stays a
			// string.
			VolleyAquire.placeOrder(merchantInfo.getId(), num, contact, phone, et_buy_usetime.getText().toString(),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject s) {
							// optString gives "" for a missing code, so anything other than
							// exactly "true" is treated as failure and the server's msg is shown.
							if (s.optString("code").equals("true")) {
								// The order number from data is the only value carried into
								// payment.
								pay(s.optJSONObject("data").optString("orders_no"));
							} else {
								ToastUtil.showShort(BuyTicketActivity.this, s.optString("msg"));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showShort(BuyTicketActivity.this, "请求失败");
						}
					});
			break;
		}
	}

	/**
	 * 订单等待支付：付款成功页显示本商家的图片，支付结果由 WXPayEntryActivity 处理
	 */
	private void pay(String orders_no) {
		// Saved in shared app data under success_image before paying, because the payment result
		// is handled in a separate screen that runs later.
		DataHelper.getInstance(LalaticketApplication.app).putString("success_image", merchantInfo.getImage());
		String wAppid = "YOUR_WX_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(this, wAppid, true);
		// The API must be registered with the same app id that the request carries before sendReq
		// is called.
		api.registerApp(wAppid);
		PayReq req = new PayReq();
		req.appId = wAppid;
		req.prepayId = orders_no;
		// nonceStr is the current time in milliseconds, and timeStamp is the same instant in whole
		// seconds: 1700000000123 ms gives timeStamp 1700000000.
		req.nonceStr = String.valueOf(System.currentTimeMillis());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// sendReq only hands the request to WeChat; the outcome arrives asynchronously, not from
		// this call.
		api.sendReq(req);
	}
}
