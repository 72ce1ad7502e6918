/*
 * On each connectivity broadcast, looks up the Wi-Fi network info and starts a fresh WriteDBThread
 * holding the receiving context, but only when that info exists and reports a connection.
 */
package com.velnoza.servise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetstateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager  connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo can return null on a device without Wi-Fi, hence the null check before
		// isConnected.
		NetworkInfo networkInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(networkInfo != null && networkInfo.isConnected()){
			// A new thread is created for every qualifying broadcast, and onReceive returns
			// without waiting for it.
			WriteDBThread writeDBThread=new WriteDBThread(context);
			writeDBThread.start();
		}
	}
	
	private class WriteDBThread extends Thread {
		private Context context;

		public WriteDBThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			super.run();
		}
	}
}
