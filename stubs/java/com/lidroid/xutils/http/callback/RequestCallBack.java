// Stands in for xUtils 2's RequestCallBack: the main-thread callbacks of one request, plus a user tag.
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {
	private Object userTag;

	public Object getUserTag() {
		return userTag;
	}

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(T result);

	public abstract void onFailure(Exception error, String msg);
}
