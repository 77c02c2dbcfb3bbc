package com.qihoo.haosou.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.config.AppConstants;

/**
 * Opens a URL in the app's browser: BrowserActivity's intent chain loads the `url` extra.
 */
public class UrlJumper {
    public void openUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(AppConstants.PARAM_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
