/*
 * Jackson target for a playback response. It maps the "CourseInfo" object, the "RelatedVideo"
 * array and the "UserViewCount" number onto one course, the related courses and a view count.
 */
package com.velnoza.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PlayVideo {

	@JsonProperty("CourseInfo")
	private CourseList courseInfo;// 课程信息
	@JsonProperty("RelatedVideo")
	private List<CourseList> relatedVideo;// 相关视频
	@JsonProperty("UserViewCount")
	private int userViewCount;// 热度

	public CourseList getCourseInfo() {
		return courseInfo;
	}

	public void setCourseInfo(CourseList courseInfo) {
		this.courseInfo = courseInfo;
	}

	public List<CourseList> getRelatedVideo() {
		return relatedVideo;
	}

	public void setRelatedVideo(List<CourseList> relatedVideo) {
		this.relatedVideo = relatedVideo;
	}

	public int getUserViewCount() {
		return userViewCount;
	}

	public void setUserViewCount(int userViewCount) {
		this.userViewCount = userViewCount;
	}

}
