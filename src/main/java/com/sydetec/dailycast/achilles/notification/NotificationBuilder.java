/*
 * Builds app notifications whose content-click and delete taps are wrapped in service intents.
 * Each wrapper carries the caller's original PendingIntent, the notification name and a button
 * label. Callers chain setNotificationId, setNotificationName, setRemoteViews and setImageUrl,
 * then the usual builder setters, and finish with show. show builds the notification and attaches
 * the custom expanded layout. It then posts cover-image loading to the main thread, posts the
 * notification under the stored id and records a send event. The Action names are what
 * NotificationService parses back from incoming intents.
 */
package com.sydetec.dailycast.achilles.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.achilles.image.ImageManager;
import com.sydetec.dailycast.achilles.image.notification.NotificationHolder;
import com.sydetec.dailycast.achilles.lifecycle.AsyncHandlerThread;
import com.sydetec.dailycast.statistics.Statistics;
import com.sydetec.dailycast.statistics.model.CommonMetrics;

import java.util.UUID;

public class NotificationBuilder extends NotificationCompat.Builder {
    /**
     * Kept for building the wrapper intents, reading resources and reaching NotificationManager in
     * show.
     */
    private Context context;

    private int notificationId;
    private String notificationName;
    /**
     * When set, becomes the notification's expanded layout on API 16 and later, and receives the
     * cover image too.
     */
    private RemoteViews customRemoteViews;
    /**
     * Loaded into R.id.cover_view of the normal layout and, when present, of the expanded layout.
     */
    private String imageUrl;

    public NotificationBuilder(final Context context) {
        super(context);

        this.context = context;
        // Runs the setDeleteIntent override below with no original intent, so every notification gets a delete
        // intent even if the caller sets none. It runs before any setter, so that intent carries a
        // null notification name unless setDeleteIntent is called again later.
        setDeleteIntent(null);

        // Both branches set the same small icon; only Lollipop and later also get the background
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSmallIcon(R.drawable.v3_notification);
            setColor(context.getResources().getColor(R.color.notification_color_icon_bg));
        } else {
            setSmallIcon(R.drawable.v3_notification);
        }
    }

    /**
     * The id and name are read when the intents are built and in show, so set them before calling
     * setContentClickIntent, setDeleteIntent or show.
     */
    public NotificationBuilder setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public NotificationBuilder setNotificationName(String notificationName) {
        this.notificationName = notificationName;
        return this;
    }

    public NotificationBuilder setRemoteViews(RemoteViews remoteViews) {
        this.customRemoteViews = remoteViews;
        return this;
    }

    public NotificationBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * Routes the superclass's setContentIntent(PendingIntent) through the service wrapper, so both
     * entry points behave the same.
     */
    @Override
    public NotificationCompat.Builder setContentIntent(PendingIntent intent) {
        return setContentClickIntent(intent);
    }

    /**
     * The request code is notificationId and the flag is FLAG_UPDATE_CURRENT. So two notifications
     * built with the same id, say 5, share one PendingIntent. The later call then replaces the
     * earlier one's extras, including its original intent and name.
     */
    public NotificationBuilder setContentClickIntent(PendingIntent intent) {
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(Action.CONTENT_CLICK.actionName);
        serviceIntent.setPackage(context.getPackageName());
        serviceIntent.setClass(context, NotificationService.class);
        serviceIntent.putExtra("origin_pending_intent", intent);
        serviceIntent.putExtra("notification_name", notificationName);
        serviceIntent.putExtra("button_name", "content");
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getService(context, notificationId, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        super.setContentIntent(pendingIntent);
        return this;
    }

    @Override
    public NotificationCompat.Builder setDeleteIntent(PendingIntent intent) {
        // Unlike the content wrapper, this intent names no explicit class. It carries the original
        // intent only when one is given, so a null intent yields just the action, name and button
        // label.
        Intent serviceIntent = new Intent();
        serviceIntent.setAction(Action.DELETE.actionName);
        serviceIntent.setPackage(context.getPackageName());
        if (intent != null) {
            serviceIntent.putExtra("origin_pending_intent", intent);
        }
        serviceIntent.putExtra("notification_name", notificationName);
        serviceIntent.putExtra("button_name", "delete");

        //使用随机 requestCode, 避免复用已有的 PendingIntent.
        int requestCode = UUID.randomUUID().toString().hashCode();

        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        super.setDeleteIntent(pendingIntent);
        return this;
    }

    /**
     * build() takes a snapshot of the builder state here, so setter calls made after show do not
     * change the posted notification.
     */
    public void show(CommonMetrics metrics) {
        final Notification notification = build();
        // bigContentView exists only from JELLY_BEAN onward, hence the version check before
        // assigning the custom layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && customRemoteViews != null) {
            notification.bigContentView = customRemoteViews;
        }

        // The image work is only posted to the main thread, so notify below does not wait for it.
        // Each holder gives ImageManager the notification, its id, a layout and the target view
        // id.
        AsyncHandlerThread.getInstance().postToMain(new Runnable() {
            @Override
            public void run() {
                NotificationHolder holder = new NotificationHolder();
                holder.notification = notification;
                holder.notificationId = notificationId;
                holder.remoteViews = notification.contentView;
                holder.viewId = R.id.cover_view;
                ImageManager.displayTransformed(DailyCastApplication.getAppContext(), holder, imageUrl);

                // Same guard as when the expanded layout was attached, so a second holder is made
                // only if bigContentView was set above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && customRemoteViews != null) {
                    NotificationHolder holder2 = new NotificationHolder();
                    holder2.notification = notification;
                    holder2.notificationId = notificationId;
                    holder2.remoteViews = notification.bigContentView;
                    holder2.viewId = R.id.cover_view;
                    ImageManager.displayTransformed(DailyCastApplication.getAppContext(), holder2, imageUrl);
                }
            }
        });

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
        // Statistics run after notify, tagging the send event with the notification name and the
        // caller's metrics.
        Statistics.trackPageStart("notification");
        Statistics.trackEvent("notification", "notification_send", notificationName, metrics);
    }

    public enum Action {
        CONTENT_CLICK("dailycast.action.notification.CONTENT_CLICK"),
        ACTION_CLICK("dailycast.action.notification.ACTION_CLICK"),
        DELETE("dailycast.action.notification.DELETE");

        /**
         * Compares with TextUtils.equals, so a null or unknown name matches no constant and yields
         * null.
         */
        public static Action parse(String actionName) {
            for (Action action : Action.values()) {
                if (TextUtils.equals(actionName, action.actionName)) {
                    return action;
                }
            }
            return null;
        }

        public final String actionName;

        Action(String actionName) {
            this.actionName = actionName;
        }
    }
}
