package com.velnoza.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A video as VideoAdapter shows it: name and picture.
 */
public class Video {

	@JsonProperty("VideoName")
	private String videoName;
	@JsonProperty("ImageUrl")
	private String imageUrl;

	public String getVideoName() {
		return videoName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
