/*
 * Serializable record of one transfer that holds id, price, applytime and title as strings, plus a
 * list of MyCollectllingqu entries. The four-argument constructor fills the scalar fields and
 * leaves lingqu null, and toString prints all five values for logging.
 */
package com.zensadex.lalaticket.entity;

import java.io.Serializable;
import java.util.List;

public class GetbackmoneyInfo implements Serializable{

	/**
	 * 获得返现详情实体类
	 */
	private static final long serialVersionUID = 1L;
	private List<MyCollectllingqu> lingqu;

public GetbackmoneyInfo(){
	
}

/**
 * Arguments come in the order id, price, applytime, title, and lingqu stays null until setLingqu
 * is called.
 */
public GetbackmoneyInfo(String id,String price,String applytime,String title){
	this.id=id;
	this.price=price;
	this.applytime=applytime;
	this.title=title;
}
	
	//转账时间
	private String applytime;
	
	//标题
	 private String title;
	 
	 //转账金额
	   private String price;
	   
	   
	   /**
	    * getTime and setTime read and write the applytime field, so the property name differs from
	    * the field name.
	    */
	   public String getTime(){
		   return applytime;
	   }
	   
	   public void setTime(String time){
		   this.applytime=time;
	   }
	   
	   public String getTitle(){
		   return title;
	   }
	   
	   public void setTitle(String name){
		   this.title=name;
	   }
	   
	   public String getPrice(){
		   return price;
	   }
	   
	   public void setPrice(String money){
		   this.price=money;
	   }
	   
	   //id
	   private String id;
	   
	   public String getId(){
		   return id;
	   }
	   
	   public void setId(String Id){
		   this.id=Id;
	   }
	
	
	  public void setLingqu(List<MyCollectllingqu> lingqu){
	        this.lingqu=lingqu;
	    }

	    public List<MyCollectllingqu> getLingqu(){
	        return lingqu;
	    }

		@Override
		public String toString() {
			// Unset fields print as null, and lingqu is printed through the list's own toString,
			// which calls toString on each element.
			return "GetbackmoneyInfo [id=" + id + ", price=" + price + ", applytime=" + applytime + ", title=" + title + ", lingqu=" + lingqu + "]";
		}
}
