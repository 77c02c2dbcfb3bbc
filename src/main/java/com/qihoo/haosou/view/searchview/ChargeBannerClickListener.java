/*
 * Handles taps on the browser's charge banner: it hides the banner, records the tap time in a
 * static field of SearchBrowserView, and opens a web view activity on a signed charge URL.
 */
package com.qihoo.haosou.view.searchview;

import android.content.Intent;
import android.view.View;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.msearchpublic.util.AppUtil;

class ChargeBannerClickListener implements View.OnClickListener {
    final SearchBrowserView browser;

    ChargeBannerClickListener(SearchBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        // The banner is hidden before the page is opened.
        browser.chargeBanner.setVisibility(View.GONE);
        // The same timestamp feeds both the ts parameter and makeToken, so the token is computed
        // for exactly the ts value that is sent.
        SearchBrowserView.chargeTime = System.currentTimeMillis();
        String url = "http://api.search.example/api/charge" + "?" + "wid=" + AppUtil.getWid(QihooApplication.getInstance())
                + "&" + "ts=" + SearchBrowserView.chargeTime + "&";
        url = url + "tk=" + browser.makeToken(SearchBrowserView.chargeTime, "search_choujiang");
        Intent intent = new Intent("com.qihoo.haosou.activity.WebViewActivity");
        intent.putExtra("url", url);
        intent.putExtra("hideTitle", true);
        intent.putExtra("webviewGoBack", false);
        browser.getContext().startActivity(intent);
    }
}
