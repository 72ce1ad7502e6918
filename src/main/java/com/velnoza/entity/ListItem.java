package com.velnoza.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One page of the store list.
 */
public class ListItem {

	@JsonProperty("storeList")
	private List<CourseList> storeList;

	public List<CourseList> getStoreList() {
		return storeList;
	}
}
