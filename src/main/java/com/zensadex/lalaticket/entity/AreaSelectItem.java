package com.zensadex.lalaticket.entity;

import java.util.List;

/**
 * Holds the area list shown by a drop-down popup and the position currently selected in it.
 * The position starts at 0 and is not checked against the list size.
 */
public class AreaSelectItem {
	private List<AreaTypeInfo> areaList;
	private int selectPosition;

	public List<AreaTypeInfo> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<AreaTypeInfo> areaList) {
		this.areaList = areaList;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
}
