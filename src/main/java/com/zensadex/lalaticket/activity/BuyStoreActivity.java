/*
 * Reuses the whole ticket purchase screen and flow, changing only the title.
 */
package com.zensadex.lalaticket.activity;

/**
 * 商铺购买页：与购票页相同的下单和支付流程
 */
public class BuyStoreActivity extends BuyTicketActivity {

	@Override
	protected String getTitleText() {
		return "购买";
	}
}
