/*
 * Reads the app's version code from the package manager and hands out two per-install ids, kept in
 * preferences under "wid" and "uid".
 */
package com.qihoo.haosou.msearchpublic.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.prefs.PrefUtil;

import java.util.UUID;

public class AppUtil {

    public static int getVersionCode() {
        QihooApplication app = QihooApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            // Returns 0 when the package manager can't find this package.
            return 0;
        }
    }

    public static String getWid(Context context) {
        return getInstallId("wid");
    }

    public static String getUid(Context context) {
        return getInstallId("uid");
    }

    /**
     * Made once per install and kept in preferences.
     */
    private static String getInstallId(String key) {
        String id = PrefUtil.getString(key, "");
        // An empty stored value means there is no id yet, so one is hashed from a random UUID and
        // saved, and later calls read it back.
        if (id.length() == 0) {
            id = HashUtil.hash(UUID.randomUUID().toString());
            PrefUtil.put(key, id);
        }
        return id;
    }
}
