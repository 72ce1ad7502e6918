/*
 * Holds one selectable catalog entry for a list. Besides the name, tag id and video count, it
 * records its position kind, whether it is chosen, and its parent's id and name, so a flat list
 * can still refer back to its parent level.
 */
package com.velnoza.bean;

public class Item {
	/** 0 第一个没有加号 1 中间 2 最后 */
	private int section;
	/**
	 * A boxed Long, so unlike Child's count it stays null until set, and unboxing it to long would
	 * then throw.
	 */
	private Long VideoCount;
	/** CatalogName */
	private String CatalogName;
	/**
	 * A string tag id, kept as a String like in Child.
	 */
	private String TagId;
	/** 0 没选 1被选 */
	private int Ischoose;
	/** 上一级的id */
	private String ParentId;
	/** 上一级的name */
	private String parentName;

	
	
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	public int getIschoose() {
		return Ischoose;
	}
	public void setIschoose(int ischoose) {
		Ischoose = ischoose;
	}
	/**
	 * Expected values follow the field comment: 0 first, 1 middle, 2 last. No check limits the
	 * setter to them.
	 */
	public int getSection() {
		return section;
	}
	public void setSection(int section) {
		this.section = section;
	}
	public String getTagId() {
		return TagId;
	}
	public void setTagId(String tagId) {
		TagId = tagId;
	}
	public String getCatalogName() {
		return CatalogName;
	}
	public void setCatalogName(String catalogName) {
		CatalogName = catalogName;
	}
	public Long getVideoCount() {
		return VideoCount;
	}
	public void setVideoCount(Long videoCount) {
		VideoCount = videoCount;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
