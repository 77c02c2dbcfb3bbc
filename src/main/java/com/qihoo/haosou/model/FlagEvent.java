package com.qihoo.haosou.model;

public class FlagEvent {
    public boolean enabled;

    public FlagEvent(boolean enabled) {

        this.enabled = enabled;
    }
}
