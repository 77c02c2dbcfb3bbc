/*
 * Worker thread started by the startup handler's plugin-check message. It re-reads the logger flag
 * after the ten-second delay, and when logging is not disabled it queues a plugin installer on the
 * shared background tasks and runs them.
 */
package com.qihoo.haosou;

import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.tasks.BackgroundTasks;

class PluginCheckThread extends Thread {
    final StartupHandler owner;

    PluginCheckThread(StartupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!Logger.isDisabled()) {
            BackgroundTasks.getInstance().add(new PluginInstaller(this));
            BackgroundTasks.getInstance().runPending();
        }
    }
}
