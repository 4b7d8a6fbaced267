package com.zensadex.lalaticket.entity;

import java.io.Serializable;

/**
 * One order with its merchant details, as parsed by Gson from the server. Serializable so it can
 * travel as the "order" Intent extra. Every value, prices included, is held as a String.
 */
public class OrderModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orders_no;
	private String orders_time;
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

	public void setOrders_time(String orders_time) {
		this.orders_time = orders_time;
	}

	public String getOrders_price() {
		return orders_price;
	}

	public void setOrders_price(String orders_price) {
		this.orders_price = orders_price;
	}

	public String getTicketnum() {
		return ticketnum;
	}

	public void setTicketnum(String ticketnum) {
		this.ticketnum = ticketnum;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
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

	public void setImage(String image) {
		this.image = image;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWork_start_time() {
		return work_start_time;
	}

	public void setWork_start_time(String work_start_time) {
		this.work_start_time = work_start_time;
	}

	public String getWork_end_time() {
		return work_end_time;
	}

	public void setWork_end_time(String work_end_time) {
		this.work_end_time = work_end_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
