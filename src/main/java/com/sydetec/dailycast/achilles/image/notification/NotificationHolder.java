/*
 * Plain holder that groups a notification, its RemoteViews, a view ID and a notification ID.
 */
package com.sydetec.dailycast.achilles.image.notification;

import android.app.Notification;
import android.widget.RemoteViews;

public class NotificationHolder {
    public RemoteViews remoteViews;
    public int viewId;
    public int notificationId;
    public Notification notification;
}
