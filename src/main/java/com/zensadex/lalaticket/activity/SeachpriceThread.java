package com.zensadex.lalaticket.activity;

/**
 * Runs GetMoneyActivity.Seachprice on its own thread for the activity given at construction.
 */
class SeachpriceThread extends Thread {

	final private GetMoneyActivity activity;

	SeachpriceThread(GetMoneyActivity getMoneyActivity) {
		this.activity = getMoneyActivity;
	}

	@Override
	public void run() {
	
		activity.Seachprice();
	}
}
