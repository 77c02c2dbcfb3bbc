/*
 * Holds one public boolean flag, which starts false until a caller sets it.
 */
package com.qihoo.haosou.model;

public class DirtyEvent {

    public boolean dirty;
}
