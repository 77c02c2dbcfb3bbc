/*
 * On each connectivity broadcast, reads the active network, writes its type and subtype into the
 * owning NetworkMonitor, then notifies the monitor with a code.
 */
package com.qihoo.haosou.intentrouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Internal class responsible for receiving notifications from the Android
 * framework.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	NetworkChangeReceiver(NetworkMonitor monitor) {
		owner = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		// A connected mobile network keeps its subtype and reports TYPE_MOBILE. Wi-Fi reports
		// TYPE_WIFI with subtype 0. Any other type reports 2 with subtype 0.
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			owner.type = activeNetwork.getType();
			owner.subtype = activeNetwork.getSubtype();
			switch(owner.type)
			{
				case ConnectivityManager.TYPE_MOBILE:
					owner.subtype = activeNetwork.getSubtype();
					owner.notifyNetworkChanged(ConnectivityManager.TYPE_MOBILE);
					break;
				case ConnectivityManager.TYPE_WIFI:
					owner.subtype = 0;
					owner.notifyNetworkChanged(ConnectivityManager.TYPE_WIFI);
					break;
				default:
					owner.subtype = 0;
					owner.notifyNetworkChanged(2);
					break;
			}
		}
		else
		{
			// No active or connected network gives type -1, subtype 0 and a -1 notification.
			owner.type = -1;
			owner.subtype = 0;
			owner.notifyNetworkChanged(-1);
		}
	}

	final NetworkMonitor owner;
}
