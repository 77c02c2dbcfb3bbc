package com.qihoo.haosou.intentrouter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.msearchpublic.util.Logger;

/**
 * Keeps the current connection type (-1 when offline), kept up to date by NetworkChangeReceiver.
 */
public class NetworkMonitor {
    private static NetworkMonitor instance;

    int type;
    int subtype;

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * Registers for connectivity changes and reads the state right away. Called once, by the
     * application.
     */
    public void start(Context context) {
        Context app = context.getApplicationContext();
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(this);
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isDisconnected() {
        return type == -1;
    }

    void notifyNetworkChanged(int netType) {
        AppConstants.NET_WORK_STATUE = netType;
        Logger.log("network changed: type=" + netType + " subtype=" + subtype);
    }
}
