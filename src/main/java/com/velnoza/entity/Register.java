package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Answer of Login (Status, User) and of Register (Result, Msg). The login answer is also what
 * AccountUtils keeps as the logged-in account.
 */
public class Register {

	/**
	 * Login: 0 refused, otherwise logged in.
	 */
	@JsonProperty("Status")
	private int status;
	@JsonProperty("User")
	private User user;
	/**
	 * Register: 0 success, otherwise refused with the reason in Msg.
	 */
	@JsonProperty("Result")
	private int result;
	@JsonProperty("Msg")
	private String msg;

	public int getStatus() {
		return status;
	}

	public User getUser() {
		return user;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
