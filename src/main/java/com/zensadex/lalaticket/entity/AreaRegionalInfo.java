package com.zensadex.lalaticket.entity;

/**
 * One sub-region of an AreaTypeInfo; only its name is shown.
 */
public class AreaRegionalInfo {
	private String name;

	public String getName() {
		return name;
	}
}
