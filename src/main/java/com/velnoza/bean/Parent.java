/*
 * Holds one top-level catalog entry: its name and video count, plus the Child entries beneath it,
 * giving a two-level catalog tree.
 */
package com.velnoza.bean;

import java.util.List;

public class Parent {
	/**
	 * Stays null until setList is called, so callers iterating it must check for that first.
	 */
	private List<Child> list;
	private long VideoCount;
	private String CatalogName;

	public long getVideoCount() {
		return VideoCount;
	}

	public void setVideoCount(long videoCount) {
		VideoCount = videoCount;
	}

	public String getCatalogName() {
		return CatalogName;
	}

	public void setCatalogName(String catalogName) {
		CatalogName = catalogName;
	}

	public List<Child> getList() {
		return list;
	}

	public void setList(List<Child> list) {
		this.list = list;
	}

}
