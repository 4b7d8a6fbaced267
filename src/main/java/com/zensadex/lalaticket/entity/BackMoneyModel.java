/*
 * Serializable holder of string fields, each with a plain getter and setter. No method validates,
 * converts or computes anything, so amounts such as allamount, rebate, discount_price and
 * goods_rebate_price stay as text and any arithmetic on them must parse them first. Every field is
 * null until its setter is called, and each getter returns the stored reference as is.
 */
package com.zensadex.lalaticket.entity;

import java.io.Serializable;

public class BackMoneyModel implements Serializable{
	/**
	 * Fixed id for Java serialization; changing it makes instances serialized under the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8800420111452151755L;
	private String apply_id;
	private String address;
	private String fandian;
	private String applyno;
	private String allamount;
	private String image;
	private String title;
	private String rebate;
	private String discount_price;
	private String goods_rebate_price;
	/**
	 * Returns whatever string was last set, including null or an empty string, since no setter in
	 * this class checks its argument.
	 */
	public String getAllamount() {
		return allamount;
	}


	public void setAllamount(String allamount) {
		this.allamount = allamount;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getFandian() {
		return fandian;
	}


	public void setFandian(String fandian) {
		this.fandian = fandian;
	}



	public String getApplyno() {
		return applyno;
	}


	public void setApplyno(String applyno) {
		this.applyno = applyno;
	}


	public String getApply_id() {
		return apply_id;
	}


	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}


	public String getImage() {
		return image;
	}


	public void setImage(String image) {
		this.image = image;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * Unlike the other properties, the setter is written before the getter, but the pair works the
	 * same way.
	 */
	public void setRebate(String rebate){
		this.rebate=rebate;
	}
	
	public String getRebate(){
		return rebate;
	}
	
	//标签
	private String typeName;

	public void setTypeName(String typeName){
		this.typeName=typeName;
	}
	public String getTypeName(){
		return typeName;
	}
	
	//区域
		private String regionalName;

		public void setRegionalName(String regionalName){
			this.regionalName=regionalName;
		}
		public String getRegionalName(){
			return regionalName;
		}
		
		//城区
				private String cityName;

				public void setCityName(String cityName){
					this.cityName=cityName;
				}
				public String getCityName(){
					return cityName;
				}
				
				//团购价
				public void setDiscount_price(String discount_price){
					this.discount_price=discount_price;
				}
				public String getDiscount_price(){
					return discount_price;
				}
				
				
				/**
				 * Kept separate from discount_price; nothing here ties the two values together.
				 */
				public void setGoods_rebate_price(String goods_rebate_price){
					this.goods_rebate_price=goods_rebate_price;
				}
				
				public String getGoods_rebate_price(){
					return goods_rebate_price;
				}
				
	
	
}
