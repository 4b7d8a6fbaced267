package com.zensadex.lalaticket.entity;

/**
 * One entry of the server's merchant_hot_infos, handed to the home page slideshow.
 */
public class MerchantHotInfo {
	private String image;

	public String getImage() {
		return image;
	}
}
