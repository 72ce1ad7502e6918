package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Paging info of a list answer: the number of entries on all pages.
 */
public class PageItem {

	@JsonProperty("TotalCount")
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}
}
