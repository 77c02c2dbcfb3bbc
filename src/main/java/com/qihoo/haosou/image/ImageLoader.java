package com.qihoo.haosou.image;

import android.graphics.Bitmap;

import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.WebviewInstance;

public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    // Hands back the snapshot of the tab with this uuid (taken from its web view when needed), or null
    public void load(String uuid, ImageLoadCallback callback) {
        Bitmap bitmap = null;
        WebviewInstance webview = SearchSessionManager.getInstance().getWebviewInstance(uuid);
        if (webview != null) {
            bitmap = webview.getSnapshot();
        }
        callback.onImageLoaded(uuid, bitmap);
    }
}
