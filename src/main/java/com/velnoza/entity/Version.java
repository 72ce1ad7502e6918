package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * CheckVersion answer. The outer object carries Result, Message and the newest Version, which is
 * this same type holding VersionId, Content and AppUrl.
 */
public class Version {

	@JsonProperty("Result")
	private int result;
	@JsonProperty("Message")
	private String message;
	@JsonProperty("Version")
	private Version version;
	@JsonProperty("VersionId")
	private String versionId;
	@JsonProperty("Content")
	private String content;
	@JsonProperty("AppUrl")
	private String appUrl;

	public Version getVersion() {
		return version;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getContent() {
		return content;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
