/*
 * Routes local broadcasts registered by LocalBroadcastReceiverManager into activity launches,
 * searches, URL loads or an image picker. The "isActivity" extra is checked first: 1 launches an
 * activity named by the action itself, 0 starts a search whatever the action is, and any other
 * value falls through to matching the action string. Activities are started on the manager's
 * context, not on the context passed to onReceive, so the manager must have been started before a
 * broadcast arrives.
 */
package com.qihoo.haosou.intentrouter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.config.UrlConfig;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.subscribe.vertical.music.R;

/**
 * Keeps the owning manager to reach its context, its flag parser and its search and load helpers.
 */
class ActionReceiver extends BroadcastReceiver {
    final LocalBroadcastReceiverManager manager;

    ActionReceiver(LocalBroadcastReceiverManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Logger.log("onReceive action = " + action);

        // Extras are read inside a try so that any exception while reading them ends handling with
        // nothing done.
        int isActivity;
        String intentSearchType;
        try {
            // A missing extra gives -1, which matches neither 1 nor 0, so the action-string
            // branches below decide.
            isActivity = intent.getIntExtra("isActivity", -1);
            intentSearchType = intent.getStringExtra("channel_type");
        } catch (Exception e) {
            return;
        }
        if (isActivity == 1) {
            // The web view action gets fixed extras and a URL built from the novel format instead
            // of forwarded flags.
            if ("com.qihoo.haosou.activity.WebViewActivity".equals(action)) {
                Intent i = new Intent();
                i.setClassName(context.getPackageName(), action);
                String url = "";
                try {
                    // If formatting throws, url stays empty and the check below skips the launch
                    // entirely.
                    url = String.format(UrlConfig.NOVEL_URL_FORMAT, "mso_app");
                } catch (Exception e) {
                    Logger.logException(e);
                }
                if (!TextUtils.isEmpty(url)) {
                    // The query parameter, a fixed title and two flags are passed to the started
                    // activity as extras.
                    i.putExtra("url", url + "&time=1");
                    i.putExtra("title", "小说");
                    i.putExtra("useWebTitle", true);
                    i.putExtra("webviewGoBack", true);
                    manager.context.startActivity(i);
                }

            } else {
                try {
                    Intent i = new Intent();
                    // The action string doubles as the fully qualified class name of an activity
                    // inside this app's own package.
                    i.setClassName(context.getPackageName(), action);
                    String intentFlag = intent.getStringExtra("intent_flag");
                    if (!TextUtils.isEmpty(intentFlag)) {
                        // For example "0x10000000|0x04000000" becomes 0x14000000; a malformed
                        // value throws and is caught below, so no launch happens.
                        i.setFlags(manager.parseIntentFlags(intentFlag));
                    }
                    manager.context.startActivity(i);
                    // Click statistics are recorded only after startActivity returns; a failed
                    // launch jumps to the catch and counts nothing.
                    String clickRecord = intent.getStringExtra("extra_click");
                    UrlCount.functionCount(clickRecord);
                } catch (ActivityNotFoundException e) {
                    Logger.logException(e);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        } else if (isActivity == 0) {
            manager.startSearch(intent, intentSearchType);
        } else if ("msearch_action_start_search".equals(action)) {
            manager.startSearch(intent, intentSearchType);
        } else if ("msearch_action_start_url".equals(action)) {
            Logger.log("ACTION_START_LOAD_URL");
            try {
                String loadUrl = intent.getStringExtra("extra_load_url");
                // The URL extra is passed on unchecked, so a missing one reaches startLoadUrl as
                // null.
                manager.startLoadUrl(loadUrl);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else if ("msearch_action_start_open_album".equals(action)) {
            try {
                // Without a request code (-1) no picker is opened.
                int requestCode = intent.getIntExtra("extra_open_album_request_code", -1);
                if (requestCode != -1) {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    ((Activity) manager.context).startActivityForResult(i, requestCode);
                }
            } catch (ActivityNotFoundException e) {
                Logger.logException(e);
                // Only a missing image picker shows the failure toast; other exceptions are
                // dropped silently.
                Toast.makeText(manager.context, R.string.open_album_failed, Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
            }
        }
    }

}
