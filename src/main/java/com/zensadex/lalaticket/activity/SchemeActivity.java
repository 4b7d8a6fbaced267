package com.zensadex.lalaticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.zensadex.lalaticket.entity.MerchantInfo;

/**
 * URL跳转页面
 */
public class SchemeActivity extends SlidingFragmentActivity {

	/**
	 * Entry point for links. It expects a data URI in the launching intent, opens a merchant only
	 * when mode=detail, and finishes either way.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String dataStr = getIntent().getDataString();
		Uri uri = Uri.parse(dataStr);
		String mode = uri.getQueryParameter("mode");
		uri.getPath();
		uri.getEncodedAuthority();

		if ("detail".equals(mode)) {
			String type = uri.getQueryParameter("type");
			MerchantInfo merchantInfo = new MerchantInfo();
			merchantInfo.setId(uri.getQueryParameter("id"));

			Intent intent;
			// type "2" opens a restaurant and "1" a store. Any other value, including a missing
			// one, opens the ticket screen.
			if ("2".equals(type)) {// 餐厅
				intent = new Intent(this, MerchantRestaurantActivity.class);
			} else if ("1".equals(type)) {// 商铺
				intent = new Intent(this, MerchantStoreActivity.class);
			} else {// 景区
				intent = new Intent(this, MerchantTicketActivity.class);
			}
			intent.putExtra("merchant", merchantInfo);
			startActivity(intent);
		}
		finish();

	}
}
