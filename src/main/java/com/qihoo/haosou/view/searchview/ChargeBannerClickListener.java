package com.qihoo.haosou.view.searchview;

import android.content.Intent;
import android.view.View;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.msearchpublic.util.AppUtil;

class ChargeBannerClickListener implements View.OnClickListener {
    final SearchBrowserView browser;

    ChargeBannerClickListener(SearchBrowserView searchbrowserview) {
        browser = searchbrowserview;
    }

    @Override
    public void onClick(View view) {
        // 8 is View.GONE; the banner is hidden before the page is opened.
        browser.chargeBanner.setVisibility(8);
        // Stored statically and read back for both the ts parameter and makeToken, so both carry
        // the same timestamp.
        SearchBrowserView.chargeTime = System.currentTimeMillis();
        // Builds base?wid=<wid>&ts=<chargeTime>&; the trailing '&' is needed because the tk
        // parameter is appended next.
        String s = (new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append((new StringBuilder())
                .append((new StringBuilder()).append((new StringBuilder()).append("http://api.search.example/api/charge").append("?")
                .append("wid=").toString())
                .append(AppUtil.getWid(QihooApplication.getInstance())).toString())
                .append("&").toString())
                .append("ts=").toString())
                .append(SearchBrowserView.chargeTime).toString())
                .append("&").toString();
        s = (new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append(s).append("tk=").toString())
                .append(browser.makeToken(SearchBrowserView.chargeTime, "search_choujiang")).toString())
                .toString();
        // The intent sets no FLAG_ACTIVITY_NEW_TASK, so this relies on getContext() being an
        // Activity context.
        Intent intent = new Intent("com.qihoo.haosou.activity.WebViewActivity");
        intent.putExtra("url", s);
        intent.putExtra("hideTitle", true);
        intent.putExtra("webviewGoBack", false);
        browser.getContext().startActivity(intent);
    }
}
