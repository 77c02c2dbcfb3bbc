package com.qihoo.haosou;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.File;
import java.util.Arrays;

/**
 * Installs the plugin files (.apk) found in the files folder "plugins" into the private "plugin"
 * folder, when they are signed like the app. A failure shows PluginErrorToast: 1 for a path that
 * is no plugin file, 2 for another signature, else any other error.
 */
class PluginInstaller implements Runnable {
    final PluginCheckThread parent;

    PluginInstaller(PluginCheckThread parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        File[] files = new File(parent.owner.host.context.getFilesDir(), "plugins").listFiles();
        if (files != null) {
            for (File file : files) {
                int error = install(file);
                if (error != 0) {
                    parent.owner.post(new PluginErrorToast(this, error, file.getName()));
                }
            }
        }
    }

    private int install(File file) {
        if (!file.isFile() || !file.getName().endsWith(".apk")) {
            return 1;
        }
        try {
            Context context = parent.owner.host.context;
            PackageManager pm = context.getPackageManager();
            PackageInfo plugin = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo app = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (plugin == null) {
                return 3;
            }
            if (!Arrays.equals(plugin.signatures, app.signatures)) {
                return 2;
            }
            return file.renameTo(new File(context.getDir("plugin", Context.MODE_PRIVATE), file.getName())) ? 0 : 3;
        } catch (Exception e) {
            Logger.logException(e);
            return 3;
        }
    }
}
