/*
 * Serializable holder of an id, a title, a file URL string and an application time, each a String
 * with a plain getter and setter and no validation.
 */
package com.zensadex.lalaticket.entity;

import java.io.Serializable;

public class MyCollectl implements Serializable {
	/**
	 * Fixed serialization id; changing it breaks reading instances written under the old value.
	 */
	private static final long serialVersionUID = 8800420111452151755L;
	private String id;
	public void setTitle(String title){
		this.title=title;
	}
	
	
	
	private String title;
	
	private String fileurl ;
	
	private String applytime;
	
	public void setFileurl(String fileurl){
		this.fileurl=fileurl;
	}
	
	public void setApplytime(String applytime){
		this.applytime=applytime;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getFileurl(){
		return fileurl;
	}
	
	public String getApplytime(){
		return applytime;
	}
	
	public String getId(){
		return id;
	}

	public void setId(String id){
		this.id = id;
	}
	
}
