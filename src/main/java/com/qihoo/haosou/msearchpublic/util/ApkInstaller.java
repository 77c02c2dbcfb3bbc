package com.qihoo.haosou.msearchpublic.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

public class ApkInstaller {
    public static final String MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * True when the URL's path (without query or fragment) names an .apk file.
     */
    public static boolean isApkUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.US).endsWith(".apk");
    }

    /**
     * Hands a downloaded package file to the platform's package installer.
     */
    public static void install(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
