/*
 * Keeps a single DownloadManager in a static field and starts this service the first time it is
 * requested. When the service is destroyed, it stops all downloads and then saves the list,
 * logging any database error.
 */
package com.velnoza.servise;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.velnoza.util.DownloadManager;

/** Holds the app's one download manager; when the service ends, the downloads stop and the list is saved. */
public class DownloadService extends Service {

	public static DownloadManager DOWNLOAD_MANAGER;

	public static DownloadManager getDownloadManager(Context context) {
		// The first caller creates the manager with its own context and starts the service. Later
		// callers get that same instance.
		if (DOWNLOAD_MANAGER == null) {
			DOWNLOAD_MANAGER = new DownloadManager(context);
			context.startService(new Intent(context, DownloadService.class));
		}
		return DOWNLOAD_MANAGER;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it only runs as a started service.
		return null;
	}

	@Override
	public void onDestroy() {
		if (DOWNLOAD_MANAGER != null) {
			try {
				// Downloads are stopped before the list is saved, so the saved entries hold their
				// stopped state.
				DOWNLOAD_MANAGER.stopAllDownload();
				DOWNLOAD_MANAGER.backupDownloadInfoList();
			} catch (DbException e) {
				Log.e("DownloadService", "cannot save the download list", e);
			}
		}
		super.onDestroy();
	}
}
