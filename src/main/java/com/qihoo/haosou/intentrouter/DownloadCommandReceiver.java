/*
 * Receives download broadcasts and acts only when the carried bean's url equals the manager's
 * current downloadUrl. It then shows or hides the download view on the manager's web view
 * according to the command string: start shows it, success and stop hide it, and any other command
 * changes nothing.
 */
package com.qihoo.haosou.intentrouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.download.DownloadBean;
import com.qihoo.haosou.msearchpublic.util.Logger;

class DownloadCommandReceiver extends BroadcastReceiver {
	final MusicDownloadManager manager;
	DownloadCommandReceiver(MusicDownloadManager manager) {
		this.manager = manager;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(AppConstants.BROCAST_FILTER_DOWNLOAD)) {
			DownloadBean downloadBean = null;
			// A failure while reading the bean is logged and ends handling, so no command is
			// processed for that broadcast.
			try{
				downloadBean = intent.getParcelableExtra(AppConstants.BROCAST_PARAM_DOWNLOAD_BEAN);
			}catch (Exception e){
				Logger.logException(e);
				return;
			}
			// Broadcasts for other downloads are ignored, so only the URL passed to the latest
			// startDownload drives the view.
			if(downloadBean.url.equals(manager.downloadUrl)){
				String command = "";
				try{
					command = intent.getStringExtra(AppConstants.BROCAST_PARAM_CONMMAND_DOWNLOAD);
				}catch (Exception e){
					return;
				}

				if(command.equals(AppConstants.BROCAST_PARAM_START_DOWNLOAD)){
					// webView is null after unregister.
					if(manager.webView != null)
						manager.webView.showDownloadView(true);
				}else if(command.equals(AppConstants.BROCAST_PARAM_SUCCESS_DOWNLOAD)){
					if(manager.webView != null)
						manager.webView.showDownloadView(false);
				}else if(command.equals(AppConstants.BROCAST_PARAM_STOP_DOWNLOAD)){
					if(manager.webView != null)
						manager.webView.showDownloadView(false);
				}
			}
		}
	}
}
