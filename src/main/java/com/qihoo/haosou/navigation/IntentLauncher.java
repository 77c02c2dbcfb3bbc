/*
 * Fills one Intent through chained calls that each return this, then starts it from the stored
 * context.
 */
package com.qihoo.haosou.navigation;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit intent step by step and starts it.
 */
public class IntentLauncher {
    private final Context context;
    /**
     * Made once per launcher, so every call edits the same intent and start fires that one.
     */
    private final Intent intent = new Intent();

    public IntentLauncher(Context context) {
        this.context = context;
    }

    public IntentLauncher setTarget(Class<?> target) {
        intent.setClass(context, target);
        return this;
    }

    public IntentLauncher putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public void start() {
        context.startActivity(intent);
    }
}
