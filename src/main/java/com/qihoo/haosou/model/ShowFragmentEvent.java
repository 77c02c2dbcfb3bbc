/*
 * Names a Fragment class to show together with a replace flag; TabMyInfoFragment posts it with
 * true.
 */
package com.qihoo.haosou.model;

import android.support.v4.app.Fragment;

public class ShowFragmentEvent {

    public Class<? extends Fragment> fragmentClass;

    public boolean replace;

    public ShowFragmentEvent(Class<? extends Fragment> fragmentClass, boolean replace) {
        this.fragmentClass = fragmentClass;
        this.replace = replace;
    }
}
