package com.qihoo.haosou.model;

public class ToggleEvent {
    public boolean enabled;

    public ToggleEvent(boolean enabled) {

        this.enabled = enabled;
    }
}
