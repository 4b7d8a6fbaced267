package com.zensadex.lalaticket.entity;

import java.io.Serializable;

/**
 * One claim record under a GetbackmoneyInfo (its lingqu list). Serializable because that class is.
 * The price is held as a String.
 */
public class MyCollectllingqu implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String price;
	private String applytime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public String getApplytime() {
		return applytime;
	}
}
