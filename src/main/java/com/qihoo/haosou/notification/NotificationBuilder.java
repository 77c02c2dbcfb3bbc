/*
 * Collects notification fields through chained setters that each return this. build() then fills a
 * single Notification, posts it through NotificationManager and returns it. The object is changed
 * in place, so calling build() again reposts the same instance under the same id, with its flags
 * accumulated.
 */
package com.qihoo.haosou.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.qihoo.haosou.subscribe.vertical.music.R;

public class NotificationBuilder {
	private Notification notification;
	private Context context;
	private PendingIntent contentIntent;
	private String contentTitle = "";
	private String contentText = "";
	private String ticker = "";
	private int notificationId = 0;
	private int smallIcon;
	private RemoteViews contentView;

	public NotificationBuilder(Context context) {
		this.context = context;
		this.notification = new Notification();
	}

	public NotificationBuilder setNotificationId(int id) {
		this.notificationId = id;
		return this;
	}


	public NotificationBuilder setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
		return this;
	}


	public NotificationBuilder setContentText(String contentText) {
		this.contentText = contentText;
		return this;
	}


	public NotificationBuilder setContentIntent(PendingIntent pendingintent) {
		this.contentIntent = pendingintent;
		return this;
	}


	public NotificationBuilder setDefaults(int defaults) {
		// Bits are ORed in, so repeated calls add to the defaults instead of replacing them.
		notification.defaults |= defaults;
		return this;
	}

	public NotificationBuilder clearFlags(int flags) {
		// Clears only the given bits. build() sets FLAG_AUTO_CANCEL afterwards, so that flag
		// cannot be cleared here.
		notification.flags &= ~flags;
		return this;
	}

	public Notification build() {
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		if(smallIcon != 0) {
			notification.icon = smallIcon;
		} else {
			notification.icon = R.drawable.float_small_pic;
		}

		if(contentView != null) {
			notification.contentView = contentView;
		}

		notification.tickerText = ticker;

		assert contentIntent != null;

		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.icon = R.drawable.notification_small_icon;

		NotificationManager notificationManager=(NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		// An id of 0 is replaced by Math.random() * 10000 cast to int, giving a value from 0 to
		// 9999; for example, 0.4567 gives 4567. The chosen id is kept for later builds.
		if(notificationId == 0) {
			notificationId = (int) (Math.random() * 10000);
		}
		notificationManager.notify(notificationId, notification);

		return notification;
	}
}
