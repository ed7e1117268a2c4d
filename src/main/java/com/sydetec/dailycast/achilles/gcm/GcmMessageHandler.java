/*
 * Turns an incoming push message into a system notification when the daily-notification setting is
 * on, which it is by default. The JSON string under "su_notification" is parsed into a
 * Notification. With no image it becomes a plain title-and-body notification; otherwise it becomes
 * a custom layout with an image URL, a clock time and an expanded view. If building the rich form
 * throws, the plain form is shown instead. Both forms open the intent IntentRouter builds and pass
 * NotificationBuilder a metrics record named after the video id, or the title when there is no
 * video.
 */
package com.sydetec.dailycast.achilles.gcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.jiandaola.dailycast.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentRouter;
import com.sydetec.dailycast.achilles.http.model.Notification;
import com.sydetec.dailycast.achilles.notification.NotificationBuilder;
import com.sydetec.dailycast.achilles.util.TimeUtils;
import com.sydetec.dailycast.statistics.model.CommonMetrics;

import java.util.Calendar;
import java.util.UUID;

public class GcmMessageHandler extends GcmListenerService {
    /**
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        // A missing bundle or the setting being off drops the message. The preference is read on
        // every message, so changing it takes effect without registering again.
        if (data == null || !DailyCastApplication.getPreferences().getBoolean("setting_key_daily_notification", true)) {
            return;
        }

        String payload = data.getString("su_notification");
        handlePayload(payload);
    }

    private void handlePayload(String payload) {
        // A missing or empty payload ends here, so no notification is shown.
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        Notification notification = new Gson().fromJson(payload, Notification.class);

        // Only the presence of the image object chooses the layout; its url is not checked here.
        if (notification.image == null) {
            showSimpleNotification(notification);
        } else {
            showRichNotification(notification);
        }
    }

    private void showSimpleNotification(Notification notification) {
        Intent notificationIntent = IntentRouter.notificationIntent(notification);
        // A random request code makes each PendingIntent distinct. Without it, FLAG_UPDATE_CURRENT
        // would overwrite the extras of an earlier notification's pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().toString().hashCode(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder builder = new NotificationBuilder(this);

        // The notification id is random as well, so successive messages get different ids.
        builder.setNotificationId(UUID.randomUUID().toString().hashCode()).
                setNotificationName(notification.title).
                setContentTitle(notification.title).
                setContentText(notification.body).
                setAutoCancel(true).
                setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).
                setTicker(notification.title).
                setContentIntent(pendingIntent);

        if (notification.video != null) {
            // When a video is attached, its id replaces the title as the notification name.
            builder.setNotificationName(notification.video.id);
        }
        builder.show(createMetrics(notification));
    }

    private void showRichNotification(Notification notification) {
        try {
            Intent notificationIntent = IntentRouter.notificationIntent(notification);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().toString().hashCode(),
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.view_notificaton_content);
            remoteViews.setTextViewText(R.id.title_view, notification.title);
            remoteViews.setTextViewText(R.id.content_view, notification.body);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // Minutes are padded to two digits by hand, so 9:05 reads "9:05" and 14:30 reads
            // "14:30". The 24-hour hour is not padded.
            int min = calendar.get(Calendar.MINUTE);
            String minString;
            if (min < 10) {
                minString = ":0" + min;
            } else {
                minString = ":" + min;
            }
            remoteViews.setTextViewText(R.id.time_view, calendar.get(Calendar.HOUR_OF_DAY) + minString);

            NotificationBuilder builder = new NotificationBuilder(this);

            builder.setNotificationId(UUID.randomUUID().toString().hashCode()).
                    setNotificationName(notification.title).
                    setImageUrl(notification.image.url).
                    setAutoCancel(true).
                    setContent(remoteViews).
                    setWhen(System.currentTimeMillis()).
                    setContentIntent(pendingIntent).
                    setTicker(notification.title).
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            if (notification.video != null) {
                builder.setNotificationName(notification.video.id);
            }

            // PRIORITY_MAX is set only from Jelly Bean on, where notification priority exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(android.app.Notification.PRIORITY_MAX);
            }

            // The expanded layout shows only the body, placed in its title_view.
            RemoteViews bigRemoteViews = new RemoteViews(getPackageName(), R.layout.view_notification_daily_big);
            bigRemoteViews.setTextViewText(R.id.title_view, notification.body);
            builder.setRemoteViews(bigRemoteViews);

            builder.setDeleteIntent(null);

            builder.show(createMetrics(notification));
        } catch (Exception e) {
            // Any failure while building or showing the rich notification falls back to the plain
            // one, so the message is still shown.
            e.printStackTrace();
            showSimpleNotification(notification);
        }
    }

    protected CommonMetrics createMetrics(Notification notification) {
        CommonMetrics metrics = new CommonMetrics();
        // message holds the current hour from TimeUtils as text. name prefers the video id over
        // the title, matching the notification name chosen above.
        metrics.message = String.valueOf(TimeUtils.currentHour());
        if (notification.video != null) {
            metrics.name = notification.video.id;
        } else {
            metrics.name = notification.title;
        }
        return metrics;
    }
}
