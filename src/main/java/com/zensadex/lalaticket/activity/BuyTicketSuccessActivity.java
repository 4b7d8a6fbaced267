/*
 * Builds a payment-success screen entirely from intent extras. The title is shown as plain text,
 * the message is rendered as HTML, and the image is loaded by the shared ImageLoader after
 * Utils.getFullUrl expands it.
 */
package com.zensadex.lalaticket.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.utils.Utils;

/**
 * 付款成功页：标题、商家图片和提示信息（HTML）
 */
public class BuyTicketSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_success);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_success_message)).setText(Html.fromHtml(getIntent().getStringExtra("message")));
		ImageLoader.getInstance().displayImage(Utils.getFullUrl(getIntent().getStringExtra("image")),
				(ImageView) findViewById(R.id.iv_success_image));
	}
}
