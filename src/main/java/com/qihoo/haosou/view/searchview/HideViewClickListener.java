package com.qihoo.haosou.view.searchview;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
    final SearchBrowserView browser;

    HideViewClickListener(SearchBrowserView searchbrowserview) {
        browser = searchbrowserview;
    }

    @Override
    public void onClick(View view) {
        // 8 is View.GONE, so the banner also stops taking layout space.
        browser.chargeBanner.setVisibility(8);
    }
}
