package com.qihoo.haosou.model;

import android.support.v4.app.Fragment;

public class FragmentEvent {

    public Class<? extends Fragment> fragmentClass;

    public boolean replace;

    public FragmentEvent(Class<? extends Fragment> fragmentClass, boolean replace) {
        this.fragmentClass = fragmentClass;
        this.replace = replace;
    }
}
