/*
 * Gson maps JSON keys onto these fields by exact name, so a field renamed away from its server key
 * stays null. Only orders_no, orderstatus and title have setters and can be changed after parsing;
 * everything else stays as the server sent it.
 */
package com.zensadex.lalaticket.entity;

import java.io.Serializable;

/**
 * One order with its merchant details, as parsed by Gson from the server. Serializable so it can
 * travel as the "order" Intent extra. Every value, prices included, is held as a String.
 */
public class OrderModel implements Serializable {
	/**
	 * Fixed at 1 so an order passed as the "order" Intent extra deserializes back into this class
	 * while its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String orders_no;
	private String orders_time;
	/**
	 * Held as text, so any sum or comparison needs explicit parsing by the caller.
	 */
	private String orders_price;
	private String ticketnum;
	private String usetime;
	private String paytype;
	private String orderstatus;
	private String name;
	private String account;
	private String title;
	private String image;
	private String address;
	private String work_start_time;
	private String work_end_time;
	private String price;
	private String discount_price;
	private String discount;

	public String getOrders_no() {
		return orders_no;
	}

	public void setOrders_no(String orders_no) {
		this.orders_no = orders_no;
	}

	public String getOrders_time() {
		return orders_time;
	}

	public String getOrders_price() {
		return orders_price;
	}

	public String getTicketnum() {
		return ticketnum;
	}

	public String getUsetime() {
		return usetime;
	}

	public String getPaytype() {
		return paytype;
	}

	/**
	 * Status is compared as a string; no numeric meaning is applied in this class.
	 */
	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getName() {
		return name;
	}

	public String getAccount() {
		return account;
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

	public String getDiscount_price() {
		return discount_price;
	}

	public String getDiscount() {
		return discount;
	}
}
