package com.velnoza.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * Opens screens.
 */
public class IntentUtil {

	/** Opens cls with the given extras (may be null). */
	public static void openActivity(Activity activity, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(activity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	/** Opens cls with each pair as a string extra. */
	public static void start_activity(Activity activity, Class<?> cls, BasicNameValuePair... extras) {
		Intent intent = new Intent(activity, cls);
		for (BasicNameValuePair pair : extras) {
			intent.putExtra(pair.getName(), pair.getValue());
		}
		activity.startActivity(intent);
	}
}
