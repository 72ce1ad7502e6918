/*
 * Builds a GET url by appending a query string of name=value pairs to a base address.
 */
package com.velnoza.util;

import android.net.Uri;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 拼接完整url的工具类
 */
public class Urlutil {
	public static String joint(String baseurl,List<NameValuePair> nameValuePairs) {
		String url = baseurl + "?";
		StringBuilder sb = new StringBuilder();
		
		Log.i("info", nameValuePairs.size()+"");
		for (int i = 0; i < nameValuePairs.size(); i++) {
			sb.append(nameValuePairs.get(i).getName());
			sb.append("=");
			// Only values are percent-encoded with Uri.encode; names are appended as given.
			sb.append(Uri.encode(nameValuePairs.get(i).getValue()));
			// The ampersand goes only between pairs; an empty list yields the base followed by a
			// bare question mark.
			if (i!=nameValuePairs.size()-1) {
				sb.append("&");
			}
		}
		
		url = url + sb.toString();
		
		Log.i("info", url);
		
		return url;
	}
}
