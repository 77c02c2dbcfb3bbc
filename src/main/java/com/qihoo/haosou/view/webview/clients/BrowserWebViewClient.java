/*
 * Adapts the base client to a BrowserWebView. It shows the view's error page when the network is
 * down or a network error arrives. It forwards page start, title and finish to an optional
 * PageEventListener. When default loading is turned off, it hands every navigation to a local
 * broadcast instead of the base routing. The setters must be called before navigation for their
 * values to apply.
 */
package com.qihoo.haosou.view.webview.clients;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.intentrouter.NetworkMonitor;
import com.qihoo.haosou.view.webview.BrowserWebView;

public class BrowserWebViewClient extends BaseWebViewClient {

    private BrowserWebView browserWebView;
    private PageEventListener pageEventListener;
    /**
     * When true, navigations use the base routing. When false, they are broadcast.
     */
    private boolean useDefaultLoading = true;
    private boolean pageFlag = false;
    /**
     * Only 0 and 1 change the application's launch origin.
     */
    private int launchMode = 0;
    
       public BrowserWebViewClient(BrowserWebView browserWebView) {
        this.browserWebView = browserWebView;
    }

    @Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // While disconnected, the error page is shown and neither the base class nor the listener is
        // told the page started, so no PageStartedEvent is posted.
        if(NetworkMonitor.getInstance().isDisconnected()){
            browserWebView.showErrorPage(true);
        }else {
            // The error page is hidden first, then the base events are posted, then the listener
            // is told.
            browserWebView.showErrorPage(false);
            super.onPageStarted(view, url, favicon);
            if(pageEventListener != null){
            	pageEventListener.onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	
    	boolean result = true;
    	
    	Logger.debug("aaaaa", "url =" + url);
    	
    	// Broadcast navigations return true, so this view never loads them itself.
    	if(useDefaultLoading){
    		 result = super.shouldOverrideUrlLoading(view, url);
           
    	}else {
    		 Intent intent = new Intent("msearch_action_start_url");
    		 intent.putExtra("extra_load_url", url);
    		 
    		 // Any other launchMode leaves the launch origin unchanged.
    		 if(launchMode == 0){
    			 QihooApplication.getInstance().setLaunchFrom(0);
    		 }else if(launchMode == 1) {
    			 QihooApplication.getInstance().setLaunchFrom(1);
    		 }
    		 
    		 LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
    	}
    	
    	return result;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // These are the same eight codes the base checks, but this runs before the base host
        // filter. A matching subresource error from another host therefore still shows the error
        // page.
        if (errorCode == ERROR_UNKNOWN || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_PROXY_AUTHENTICATION || errorCode == ERROR_CONNECT
                || errorCode == ERROR_IO || errorCode == ERROR_TIMEOUT || errorCode == ERROR_UNSUPPORTED_SCHEME || errorCode == ERROR_BAD_URL) {
            browserWebView.showErrorPage(true);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(pageEventListener != null){
        	// The listener gets the title before the finish call, and both arrive after the base
        	// processing.
        	pageEventListener.onReceivedTitle(view,view.getTitle());
        	pageEventListener.onPageFinished(view, url);
        }
    }
    
	public void setListener(PageEventListener listener) {
		this.pageEventListener = listener;
	}
    
    public void setUseDefaultLoading(boolean useDefaultLoading){
    	this.useDefaultLoading = useDefaultLoading;
    }
    
    public void setLaunchMode(int launchMode){
    	this.launchMode = launchMode;
    }
    
}
