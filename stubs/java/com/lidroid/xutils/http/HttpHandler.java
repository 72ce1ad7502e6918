// Stands in for xUtils 2's HttpHandler: one running request, its callback, and a way to stop it.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;

	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	/** Asks the request to stop; the worker checks this between reads and drops its pending callbacks. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
