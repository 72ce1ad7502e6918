/*
 * Jackson-mapped wrapper that reads the JSON "apiCatalogList" array into CataList nodes, each of
 * which may nest further catalogs.
 */
package com.velnoza.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ApiCatalogList {
	@JsonProperty("apiCatalogList")
    private List<CataList> apiCatalogList;

	public List<CataList> getApiCatalogList() {
		return apiCatalogList;
	}

	public void setApiCatalogList(List<CataList> apiCatalogList) {
		this.apiCatalogList = apiCatalogList;
	}
}
