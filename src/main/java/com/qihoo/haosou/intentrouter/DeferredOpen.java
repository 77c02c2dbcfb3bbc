/*
 * Holds a manager, a URL and a context so that a later run() passes them to the manager's openUrl
 * at whatever moment the caller chooses.
 */
package com.qihoo.haosou.intentrouter;

import android.content.Context;

class DeferredOpen implements Runnable {
	final MusicDownloadManager manager;
	final String url;
	final Context context;
	DeferredOpen(MusicDownloadManager manager, String url, Context context) {
		this.manager = manager;
		this.url = url;
		this.context = context;
	}

	@Override
	public void run() {
		manager.openUrl(url, context);
	}
}
