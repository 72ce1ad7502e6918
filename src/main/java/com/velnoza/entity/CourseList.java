package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One course (or one of its videos) as the course lists, the store list and the play page send
 * it. Screens hand it on to the player as JSON.
 */
public class CourseList {

	@JsonProperty("CourseGUId")
	private String courseGUId;
	@JsonProperty("VideoGUID")
	private String videoGUID;
	@JsonProperty("CourseName")
	private String courseName;
	@JsonProperty("VideoName")
	private String videoName;
	@JsonProperty("ImageUrl")
	private String imageUrl;
	@JsonProperty("ImagePath")
	private String imagePath;
	/**
	 * 1 marks a new course.
	 */
	@JsonProperty("IsNew")
	private int isNew;

	public String getCourseGUId() {
		return courseGUId;
	}

	public void setCourseGUId(String courseGUId) {
		this.courseGUId = courseGUId;
	}

	public String getVideoGUID() {
		return videoGUID;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getIsNew() {
		return isNew;
	}
}
