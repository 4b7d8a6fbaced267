/*
 * Gson fills these private fields by name, so each field name must match its server key exactly,
 * such as discount_price or exp_end_day_date. Renaming a field leaves it null after parsing
 * without any error. Only id and title have setters; every other value stays as parsed.
 */
package com.zensadex.lalaticket.entity;

import java.io.Serializable;

/**
 * One merchant (ticket, store or restaurant) as parsed by Gson from the server. Serializable so it
 * can travel as the "merchant" Intent extra. Every value, prices included, is held as a String.
 */
public class MerchantInfo implements Serializable {
	/**
	 * Fixed at 1 so a merchant serialized into an Intent extra reads back as this class while the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String discounttypeid;
	private String typeName;
	private String title;
	private String image;
	private String address;
	private String work_start_time;
	private String work_end_time;
	private String price;
	private String market_price;
	private String discount_price;
	private String discount;
	private String rebate;
	private String description;
	private String introduction;
	private String back_intro;
	private String exp_start_day_date;
	private String exp_end_day_date;
	private String share_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The list screen compares this to "2" for the restaurant page and "1" for the store page; any
	 * other value opens the ticket page.
	 */
	public String getDiscounttypeid() {
		return discounttypeid;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public String getAddress() {
		return address;
	}

	public String getWork_start_time() {
		return work_start_time;
	}

	public String getWork_end_time() {
		return work_end_time;
	}

	public String getPrice() {
		return price;
	}

	public String getMarket_price() {
		return market_price;
	}

	/**
	 * Shown as-is as the price on the purchase screen, with no numeric parsing here.
	 */
	public String getDiscount_price() {
		return discount_price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getRebate() {
		return rebate;
	}

	public String getDescription() {
		return description;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getBack_intro() {
		return back_intro;
	}

	public String getExp_start_day_date() {
		return exp_start_day_date;
	}

	public String getExp_end_day_date() {
		return exp_end_day_date;
	}

	public String getShare_url() {
		return share_url;
	}
}
