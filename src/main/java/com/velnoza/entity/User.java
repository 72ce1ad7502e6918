package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The account inside a login answer. EndTime ("yyyy/MM/dd HH:mm:ss") ends paid access; UserType 4
 * is a personal account, other types belong to a library.
 */
public class User {

	@JsonProperty("Id")
	private int id;
	@JsonProperty("EndTime")
	private String endTime;
	@JsonProperty("UserType")
	private int userType;

	public int getId() {
		return id;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getUserType() {
		return userType;
	}
}
