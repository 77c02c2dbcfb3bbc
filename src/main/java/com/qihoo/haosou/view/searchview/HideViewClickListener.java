package com.qihoo.haosou.view.searchview;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final SearchBrowserView browser;

    HideViewClickListener(SearchBrowserView browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        // GONE, not INVISIBLE, so the banner also stops taking layout space.
        browser.chargeBanner.setVisibility(View.GONE);
    }
}
