/*
 * Holds one catalog entry: its name, a tag id and how many videos it contains. Parent keeps these
 * in its list.
 */
package com.velnoza.bean;

public class Child {
	/**
	 * A primitive long, so it defaults to 0 when it is never set.
	 */
	private long VideoCount;
	/** CatalogName */
	private String CatalogName;
	private String TagId;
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
	public String getTagId() {
		return TagId;
	}
	public void setTagId(String tagId) {
		TagId = tagId;
	}
}
