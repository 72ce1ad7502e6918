package com.andbase.global;

import android.app.Application;

import com.ab.http.AbHttpUtil;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The application: one JSON mapper for all screens, and the HTTP helper that screens create on
 * first use (with their own timeout) and then share.
 */
public class MyApplication extends Application {

	public AbHttpUtil abHttpUtil;
	public ObjectMapper objectMapper = new ObjectMapper();
}
