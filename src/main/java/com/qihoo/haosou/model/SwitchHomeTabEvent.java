package com.qihoo.haosou.model;

public class SwitchHomeTabEvent  {

    int count;

    public SwitchHomeTabEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
