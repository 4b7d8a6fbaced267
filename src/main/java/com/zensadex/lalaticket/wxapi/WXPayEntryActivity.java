/*
 * Receives the result of a WeChat payment and turns it into the next screen. Both onCreate and
 * onNewIntent hand the launching intent to the same IWXAPI, which calls back onReq or onResp on
 * this activity. A failed pay response shows a notice and closes the activity. A response with
 * errCode 0 instead triggers search, which asks the server through VolleyAquire to confirm the
 * purchase, then either opens BuyTicketSuccessActivity or shows the server's message.
 */
package com.zensadex.lalaticket.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.activity.BuyTicketSuccessActivity;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.net.VolleyAquire;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;

import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private MerchantInfo merchantInfo;
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);

        // The api is kept in a field because onNewIntent reuses it, so onCreate must run before
        // any new intent arrives.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Storing the new intent keeps getIntent in step with the result that is about to be
		// dispatched.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		System.out.println("onPayFinish, errCode = " + resp.errCode+ resp.toString());

		// 5: WeChat pay response type; only an answer that is not paid (errCode != 0) shows 支付失败 and closes
		if (resp.getType() == 5 && resp.errCode != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(WXPayEntryActivity.this);
			builder.setTitle("提示");
			builder.setMessage("支付失败");
			builder.show();
			WXPayEntryActivity.this.finish();
		}
		// Any response with errCode 0 lands here whatever its type; a non-zero code with a type
		// other than 5 matches neither branch and leaves the screen open.
		if (resp.errCode == 0) {
			System.out.println("onPayFinish, errCode = " + resp.errCode+ resp.openId+"|"+resp.transaction+"|"+resp.hashCode());
			search();
		} 
	}
	
	private void search() {
    	
		VolleyAquire.weixinbuytoback(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject s) {
				// The server reports success as the string "true". A missing code gives an empty
				// string from optString, so it falls to the else branch.
				if (s.optString("code").equals("true")) {
					Intent intent =new Intent(getBaseContext(),BuyTicketSuccessActivity.class);
					String message =  "恭喜您，付款成功<br><br>等待商家审核<br><br>审核通过后会发送短信给您<br><br>请注意查收";
					intent.putExtra("message", message);
					intent.putExtra("image", Utils.getSuccess_image());
					intent.putExtra("title", "付款成功");
					startActivity(intent);
					// Finishing here means Back from the success screen skips this result page.
					finish(); 
					} else { 
						// On a server refusal the activity stays open and only the server's msg
						// text is shown.
						ToastUtil.showShort(WXPayEntryActivity.this, s.optString("msg"));
					}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or parse failures from Volley show the error text and also leave the
				// activity open.
				ToastUtil.showShort(WXPayEntryActivity.this, "请求失败！" + error.toString());
				System.out.println(error.toString());
			}
		});
	}
}
