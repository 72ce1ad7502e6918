package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Answer of the library IP check: true when this network belongs to a licensed library.
 */
public class Loading {

	@JsonProperty("LoginResult")
	private boolean loginResult;

	public boolean getLoginResult() {
		return loginResult;
	}
}
