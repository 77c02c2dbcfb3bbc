/*
 * A dialog listener for the video-app prompt that downloads the fixed APK through DownloadHelper.
 */
package com.qihoo.haosou.view.webview.clients;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.haosou.download.DownloadHelper;

class DownloadPromptListener implements DialogInterface.OnClickListener {

    private final BaseWebViewClient owner;
    private final Context context;
    DownloadPromptListener(BaseWebViewClient owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadHelper.startDownload(context, "http://down.download.example/videoapp/videoapp_android.apk", null, null, null, 0L, null);
    }
}
