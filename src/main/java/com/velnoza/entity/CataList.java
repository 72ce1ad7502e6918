/*
 * Tree node for a course catalog read from JSON. The annotated fields map capitalised keys such as
 * "CatalogName" and "VideoCount", and CataLogList holds children of the same type, so one
 * readValue call builds the whole tree. parentName, section and titile carry no annotation and are
 * filled in through their setters.
 */
package com.velnoza.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CataList {

	@JsonProperty("ParentId")
	private String ParentId;
	@JsonProperty("TagId")
	private String TagId;
	@JsonProperty("CatalogName")
	private String CatalogName;
	@JsonProperty("VideoCount")
	private int VideoCount;
	/**
	 * Depth as sent in the JSON; nothing here derives it from how deeply CataLogList nests.
	 */
	@JsonProperty("Level")
	private int Level;
	/**
	 * Child catalogs. Jackson leaves this null when the key is absent, so code that walks the tree
	 * must check it before iterating.
	 */
	@JsonProperty("CataLogList")
	private List<CataList> CataLogList;
	@JsonProperty("IsChoose")
	private int isChoose;
	
	private String parentName;
	
	private int section;
	
	private String titile;
	

	
	

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(int isChoose) {
		this.isChoose = isChoose;
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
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

	public int getVideoCount() {
		return VideoCount;
	}

	public void setVideoCount(int videoCount) {
		VideoCount = videoCount;
	}

	public int getLevel() {
		return Level;
	}

	public void setLevel(int level) {
		Level = level;
	}

	public List<CataList> getCataLogList() {
		return CataLogList;
	}

	public void setCataLogList(List<CataList> cataLogList) {
		CataLogList = cataLogList;
	}

}
