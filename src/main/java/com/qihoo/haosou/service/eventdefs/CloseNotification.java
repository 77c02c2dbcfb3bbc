/*
 * Pairs a Notification with its integer id, both public and set by the constructor.
 */
package com.qihoo.haosou.service.eventdefs;

import android.app.Notification;

public class CloseNotification {

    public Notification notification;

    public int id;

    public CloseNotification(Notification notification, int id) {
        this.notification = notification;
        this.id = id;
    }
}
