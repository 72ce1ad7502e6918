/*
 * Handles a connectivity broadcast. When no network is available, or when a network is available
 * and NetWorkHelper reports state 2, it calls stopAllDownload and then backupDownloadInfoList on
 * the static DownloadService manager. Any other connected state leaves downloads as they are.
 */
package com.velnoza.servise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velnoza.util.NetWorkHelper;
import com.lidroid.xutils.exception.DbException;

public class NetBroadCast extends BroadcastReceiver {

	Toast toast = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetWorkHelper.isNetworkAvailable(context)) {
			if (NetWorkHelper.getNetworkState(context) == 2) {
				// The manager is a static field and may be null, so both branches check it before
				// use.
				if (DownloadService.DOWNLOAD_MANAGER != null) { // 下载器是否存在
					try {
						// A DbException is only printed, so if stopAllDownload throws, the backup
						// call is skipped.
						DownloadService.DOWNLOAD_MANAGER.stopAllDownload();
						DownloadService.DOWNLOAD_MANAGER.backupDownloadInfoList();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

			}
		} else {
			if (DownloadService.DOWNLOAD_MANAGER != null) { // 下载器是否存在
				try {
					DownloadService.DOWNLOAD_MANAGER.stopAllDownload();
					DownloadService.DOWNLOAD_MANAGER.backupDownloadInfoList();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
