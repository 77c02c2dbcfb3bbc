/*
 * Asks the update server about the installed version code and, when it answers a higher one,
 * builds a notification whose tap opens the answer's url to download it.
 */
package com.qihoo.haosou.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.msearchpublic.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.notification.NotificationBuilder;
import com.qihoo.haosou.subscribe.vertical.music.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    private static final int NOTIFICATION_ID = 4;

    /**
     * Blocking. info is {"first_install" or "open", stored version}. The server answers the newer
     * version as {"version":2,"name":"2.0","text":"…","url":"…"}, or {} when there is none.
     */
    public static void checkUpdate(String[] info) {
        int current = AppUtil.getVersionCode();
        // E.g. info[0] "open" and version code 10 ask ...?type=open&version=10.
        String answer = HttpUtil.get(UrlConfig.UPDATE_URL + "?type=" + info[0] + "&version=" + current);
        // No answer leaves the first-setup flag as it was.
        if (answer == null) {
            return;
        }
        // Asked once as a first install; later launches report "open".
        AppSettings.setFirstSetup(false);
        try {
            JSONObject update = new JSONObject(answer);
            // optInt gives 0 for the empty answer {}, which is not newer than any positive version
            // code.
            if (update.optInt("version") > current) {
                Context context = QihooApplication.getInstance();
                // getString throws when url is missing; the catch below logs it and no
                // notification is built.
                Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getString("url")));
                new NotificationBuilder(context).setNotificationId(NOTIFICATION_ID)
                        .setContentTitle(context.getString(R.string.update_title, update.optString("name")))
                        .setContentText(update.optString("text"))
                        .setContentIntent(PendingIntent.getActivity(context, 0, download, PendingIntent.FLAG_UPDATE_CURRENT))
                        .build();
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }
}
