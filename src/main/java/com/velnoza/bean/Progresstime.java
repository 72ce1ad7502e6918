/*
 * Holds one study-progress record for a course. It keeps the course's three catalog level names,
 * the course name and id, and two time values. Every field is a String and each has a plain getter
 * and setter, so any conversion of the time values to numbers happens outside this class.
 */
package com.velnoza.bean;

public class Progresstime {
	  /**
	   * The only field starting in lower case, so a reflective mapper that goes by field names
	   * treats its key differently from the others.
	   */
	  private String  id;
      /**
       * The first of three catalog level names, ordered from top (One) to deepest (Three).
       */
      private String  OneCataLogName;
      private String  TwoCataLogName;
      private String  ThreeCataLogName;
      private String  CourseName;
      /**
       * Kept as text, so comparisons or sums need parsing first.
       */
      private String  StayTime;
      /**
       * Also a string, so a missing value stays null rather than zero.
       */
      private String  StudyTime;
      private String  CourseId;
      
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOneCataLogName() {
		return OneCataLogName;
	}
	public void setOneCataLogName(String oneCataLogName) {
		OneCataLogName = oneCataLogName;
	}
	public String getTwoCataLogName() {
		return TwoCataLogName;
	}
	public void setTwoCataLogName(String twoCataLogName) {
		TwoCataLogName = twoCataLogName;
	}
	public String getThreeCataLogName() {
		return ThreeCataLogName;
	}
	public void setThreeCataLogName(String threeCataLogName) {
		ThreeCataLogName = threeCataLogName;
	}
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getStayTime() {
		return StayTime;
	}
	public void setStayTime(String stayTime) {
		StayTime = stayTime;
	}
	public String getStudyTime() {
		return StudyTime;
	}
	public void setStudyTime(String studyTime) {
		StudyTime = studyTime;
	}
	public String getCourseId() {
		return CourseId;
	}
	public void setCourseId(String courseId) {
		CourseId = courseId;
	}
      
}
