package com.qihoo.haosou.model;

public class CounterEvent  {

    int count;

    public CounterEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
