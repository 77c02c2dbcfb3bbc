/*
 * Tracks one music download at a time for a browser web view. startDownload records the URL and
 * view, asks DownloadHelper to start the download, and stores a deferred action that opens a
 * second URL. That action runs once, on the next EventMessage from either activity's event bus,
 * and is then cleared. register hooks up the download broadcast receiver and both buses;
 * unregister undoes this and drops the web view, which the receiver checks before use.
 */
package com.qihoo.haosou.intentrouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.activity.EventMessage;
import com.qihoo.haosou.activity.WebViewActivity;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.download.DownloadHelper;
import com.qihoo.haosou.jump.UrlJumper;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.webview.BrowserWebView;

public class MusicDownloadManager {
	private static MusicDownloadManager instance = null;
	String downloadUrl;
	BrowserWebView webView;
	private Runnable pendingAction = null;
	private BroadcastReceiver downloadReceiver = new DownloadCommandReceiver(this);

	private MusicDownloadManager() {

	}

	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static MusicDownloadManager getInstance() {
		if(instance == null) {
			instance = new MusicDownloadManager();
		}
		return instance;
	}

	public void startDownload(BrowserWebView webView, String downloadUrl, String openUrl) {
		if(webView != null) {
			Context context = webView.getContext();
			this.downloadUrl = downloadUrl;
			this.webView = webView;
			// Empty strings and 0L fill the remaining arguments. A false result only shows a
			// toast, and the pending open is still stored.
			boolean result = DownloadHelper.startDownload(context,downloadUrl,"","","",0L,"");
			if (!result) {
				Toast.makeText(context, context.getString(R.string.novel_download_error),Toast.LENGTH_LONG).show();
			}
			// Replaces any earlier pending action, so only the most recent open request survives
			// until the next event.
			pendingAction = new DeferredOpen(this, openUrl, context);
		}
	}

	final void openUrl(String url, Context context) {
		// Null or empty URLs open nothing.
		if(!TextUtils.isEmpty(url)) {
			new UrlJumper().openUrl(context,url);

		}
	}

	// Event bus callback: runs the action deferred by startDownload once
	public void onEventMainThread(EventMessage message) {
		if(pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}


	/**
	 * Must be paired with unregister on the same context. Unregistering a receiver that was never
	 * registered throws.
	 */
	public void register(final Context context) {
		IntentFilter intentFilter = new IntentFilter(AppConstants.BROCAST_FILTER_DOWNLOAD);
		context.registerReceiver(downloadReceiver, intentFilter);
		QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
		QEventBus.getEventBus(WebViewActivity.class.getName()).register(this);
	}


	public void unregister(final Context context) {
		webView = null;
		context.unregisterReceiver(downloadReceiver);
		QEventBus.getEventBus(BrowserActivity.class.getName()).unregister(this);
		QEventBus.getEventBus(WebViewActivity.class.getName()).unregister(this);
	}
}
