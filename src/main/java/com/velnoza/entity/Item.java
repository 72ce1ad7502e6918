package com.velnoza.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Shared by two lists: a school of the school list (SchoolName, GroupId) and an entry of the index
 * answer's apiCatalogList (CataLogList: the catalogs this user chose).
 */
public class Item {

	@JsonProperty("SchoolName")
	private String schoolName;
	@JsonProperty("GroupId")
	private int groupId;
	@JsonProperty("CataLogList")
	private List<CataList> cataLogList;

	public String getSchoolName() {
		return schoolName;
	}

	public int getGroupId() {
		return groupId;
	}

	public List<CataList> getCataLogList() {
		return cataLogList;
	}
}
