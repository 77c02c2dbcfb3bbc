package com.qihoo.haosou.view.sugess;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 (sent 500 ms after a label click) lets the label view take clicks again.
 */
class ClickDelayHandler extends Handler {
    private final SuggestLabelView view;

    ClickDelayHandler(SuggestLabelView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            view.clickEnabled = true;
        }
    }
}
