/*
 * Its visible flag shows or clears the new-message icon in TabMyInfoFragment.
 */
package com.qihoo.haosou.model;

public class MsgInfoIconEvent {

    public boolean visible;

    public MsgInfoIconEvent(boolean visible) {
        this.visible = visible;
    }
}
