package com.qihoo.haosou.core;

import android.content.Context;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.prefs.PrefUtil;

/**
 * User interface settings kept in preferences. The quick-search notification is on until the user
 * turns it off.
 */
public class UISettings {
    private static final String KEY_NOTIFY_ENABLED = "quick_search_notify_enabled";

    private static UISettings instance = null;

    private UISettings() {
    }

    public static synchronized UISettings getInstance(Context context) {
        if (instance == null) {
            instance = new UISettings();
        }
        return instance;
    }

    public boolean isNotifyEnabled() {
        return PrefUtil.getBoolean(KEY_NOTIFY_ENABLED, true);
    }

    /**
     * Saves the setting, then shows or cancels the quick-search notification to match it.
     */
    public void setNotifyEnabled(boolean enabled) {
        PrefUtil.put(KEY_NOTIFY_ENABLED, enabled);
        QihooApplication.getInstance().updateQuickSearchNotification();
    }
}
