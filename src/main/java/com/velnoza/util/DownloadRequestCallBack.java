package com.velnoza.util;

import java.io.File;
import java.lang.ref.WeakReference;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnoza.adapter.DownloadAdapter;
import com.velnoza.bean.DownloadInfo;

/**
 * The download list's callback: redraws the row DownloadAdapter tagged it with (a weak reference
 * to the row's holder) on every change, and tells the user when the download ends.
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {
	private final Context context;
	private final DownloadManager downloadManager;
	private final long did;

	public DownloadRequestCallBack(Context context, DownloadManager downloadManager, long did) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		this.downloadManager = downloadManager;
		this.did = did;
	}

	private void refresh() {
		Object tag = getUserTag();
		Object holder = tag instanceof WeakReference ? ((WeakReference<?>) tag).get() : null;
		if (holder instanceof DownloadAdapter.ViewHolder) {
			((DownloadAdapter.ViewHolder) holder).refresh();
		}
	}

	private void tell(String what) {
		DownloadInfo info = downloadManager.findById(did);
		if (info != null) {
			Toast.makeText(context, info.getFileName() + what, Toast.LENGTH_SHORT).show();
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
		tell(" 下载完成");
	}

	@Override
	public void onFailure(Exception error, String msg) {
		refresh();
		tell(" 下载失败");
	}
}
