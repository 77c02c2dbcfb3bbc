package com.qihoo.haosou.model;

public class VisibilityEvent {

    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
