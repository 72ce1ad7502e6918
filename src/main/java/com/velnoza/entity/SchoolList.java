/*
 * Jackson wrapper that reads the "schoolList" JSON array into Item objects, the element type
 * ArrayItem also uses.
 */
package com.velnoza.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SchoolList {
	@JsonProperty("schoolList")
	private List<Item> schoolList;

	public List<Item> getSchoolList() {
		return schoolList;
	}

	public void setSchoolList(List<Item> schoolList) {
		this.schoolList = schoolList;
	}
}
