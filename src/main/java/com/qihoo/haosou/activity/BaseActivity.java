package com.qihoo.haosou.activity;

import android.support.v4.app.FragmentActivity;

import com.qihoo.haosou._public.eventbus.QEventBus;

public class BaseActivity extends FragmentActivity {

    /**
     * Tells the listeners on this screen's own bus that it is gone.
     */
    @Override
    protected void onDestroy() {
        QEventBus.getEventBus(getClass().getName()).post(new ActivityDestroyEvent());
        super.onDestroy();
    }
}
