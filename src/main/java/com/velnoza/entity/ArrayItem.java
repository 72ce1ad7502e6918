/*
 * Jackson target for one course-index response. ContentFragment reads its "apiCourseList" into a
 * page grid, its "apiPaged" total to work out the page count, and its "apiCatalogList" into its
 * catalog list. "storeList" uses the same CourseList element type as the course list.
 */
package com.velnoza.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ArrayItem {

	@JsonProperty("apiCatalogList")
	private List<Item> apiCatalogList;

	@JsonProperty("apiCourseList")
	private List<CourseList> apiCourseList;

	/**
	 * Only getTotalCount() is read from this object; ContentFragment divides that total by 8 to
	 * get the number of pages.
	 */
	@JsonProperty("apiPaged")
	private PageItem apiPaged;
	
	@JsonProperty("storeList")
	private List<CourseList> storeList;
	
	

	public List<CourseList> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<CourseList> storeList) {
		this.storeList = storeList;
	}

	public List<Item> getApiCatalogList() {
		return apiCatalogList;
	}

	public void setApiCatalogList(List<Item> apiCatalogList) {
		this.apiCatalogList = apiCatalogList;
	}

	public List<CourseList> getApiCourseList() {
		return apiCourseList;
	}

	public void setApiCourseList(List<CourseList> list) {
		this.apiCourseList = list;
	}

	public PageItem getApiPaged() {
		return apiPaged;
	}

	public void setApiPaged(PageItem apiPaged) {
		this.apiPaged = apiPaged;
	}
	

}
