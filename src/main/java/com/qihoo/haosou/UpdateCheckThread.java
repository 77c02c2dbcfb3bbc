/*
 * Worker thread that passes the type and version array from the startup handler to
 * UpdateManager.checkUpdate, skipping null or wrongly sized arrays.
 */
package com.qihoo.haosou;

import com.qihoo.haosou.update.UpdateManager;

class UpdateCheckThread extends Thread {
    final String[] info;
    final StartupHandler owner;

    UpdateCheckThread(StartupHandler startupHandler, String[] info) {
        this.owner = startupHandler;
        this.info = info;
    }

    @Override
    public void run() {
        if (info != null && info.length == 2) {
            UpdateManager.checkUpdate(info);
        }
    }
}
