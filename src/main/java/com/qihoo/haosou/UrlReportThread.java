/*
 * Worker thread that sends the URL consume counts and then the function counts, off the handler's
 * thread.
 */
package com.qihoo.haosou;

import com.qihoo.haosou._public.funccount.UrlCount;

class UrlReportThread extends Thread {
    final StartupHandler owner;

    UrlReportThread(StartupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UrlCount.sendUrlConsumeCount();
        UrlCount.sendFunctionCount(null);
    }
}
