/*
 * Builds the intent for a key; any key but "notify_so", null included, throws
 * IllegalArgumentException.
 */
package com.qihoo.haosou.service.intent;

import android.content.Intent;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.activity.BrowserActivity;

public class IntentFactory {
    public static final String KEY_NOTIFY_SO = "notify_so";

    /**
     * The intent behind a key. "notify_so": opens BrowserActivity, which loads the extra "url".
     */
    public static Intent createIntent(String key) {
        if (!KEY_NOTIFY_SO.equals(key)) {
            throw new IllegalArgumentException("unknown intent key: " + key);
        }
        Intent intent = new Intent(QihooApplication.getInstance(), BrowserActivity.class);
        // Needed because the intent is built on the application context, not on an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
