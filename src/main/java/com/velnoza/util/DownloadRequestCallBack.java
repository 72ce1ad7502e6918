package com.velnoza.util;

import java.io.File;
import java.lang.ref.WeakReference;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnoza.adapter.DownloadAdapter;

/**
 * The download list's callback: redraws the row DownloadAdapter tagged it with (a weak reference
 * to the row's holder) on every change.
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

	public DownloadRequestCallBack(Context context, DownloadManager downloadManager, long did) {
	}

	private void refresh() {
		Object tag = getUserTag();
		Object holder = tag instanceof WeakReference ? ((WeakReference<?>) tag).get() : null;
		if (holder instanceof DownloadAdapter.ViewHolder) {
			((DownloadAdapter.ViewHolder) holder).refresh();
		}
	}

	@Override
	public void onStart() {
		refresh();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		refresh();
	}

	@Override
	public void onSuccess(File result) {
		refresh();
	}

	@Override
	public void onFailure(Exception error, String msg) {
		refresh();
	}
}
