package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A course as CourseAdapter shows it: name and picture.
 */
public class Course {

	@JsonProperty("CourseName")
	private String courseName;
	@JsonProperty("ImageUrl")
	private String imageUrl;

	public String getCourseName() {
		return courseName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
