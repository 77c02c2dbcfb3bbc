/*
 * Plain holder for a tab's position and the Fragment class shown for it, together with the owning
 * TabBaseFragment passed in at construction.
 */
package com.qihoo.haosou.fragment;

import android.support.v4.app.Fragment;

class TabInfo {
    public int position;
    public Class <? extends Fragment> fragmentClass;
    final TabBaseFragment fragment;

    public TabInfo(TabBaseFragment fragment, Class<? extends Fragment> fragmentClass, int position) {
        this.fragment = fragment;
        this.fragmentClass = fragmentClass;
        this.position = position;
    }
}
