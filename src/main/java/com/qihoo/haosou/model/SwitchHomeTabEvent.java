/*
 * Carries a home tab index that is set at construction and read through getIndex.
 */
package com.qihoo.haosou.model;

public class SwitchHomeTabEvent  {

    int index;

    public SwitchHomeTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
