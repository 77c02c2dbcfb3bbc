/*
 * Carries a built Notification and the id to post it under, both public fields.
 */
package com.qihoo.haosou.service.eventdefs;

import android.app.Notification;

public class ShowNotification {

    public Notification notification;

    public int id;

    public ShowNotification(Notification notification, int id) {
        this.notification = notification;
        this.id = id;
    }
}
