package com.zensadex.lalaticket.entity;

import java.util.List;

/**
 * One area (province or town) from the server's areatype_infos or countrytype_infos.
 * arearegional_infos is null when the area has no sub-regions.
 */
public class AreaTypeInfo {
	private String id;
	private String name;
	private List<AreaRegionalInfo> arearegional_infos;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public List<AreaRegionalInfo> getArearegional_infos() {
		return arearegional_infos;
	}
}
