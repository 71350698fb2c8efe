/*
 * Builds and posts one notification with a fixed greeting title and text, and sets it to dismiss
 * itself when tapped. Tapping it starts the splash screen. On Android 8.0 and later it first makes
 * sure the notification channel exists, because posting there needs one.
 */
package com.galdavia.lms.Notification.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galdavia.lms.Notification.Broadcast.App;
import com.galdavia.lms.R;
import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.login.SplashActivity;

/**
 * Posts the scheduled reminder notification; tapping it opens the app.
 */
public class ScheduleNotification {

    public void sendNotification(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when absent, so a channel that already exists is left as it
        // is; below API 26 there are no channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(HomeActivity.NOTIFICATION_CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(HomeActivity.NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.default_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // The id names the notification and is also the PendingIntent request code. A missing
        // extra gives 0, and posting again with the same id replaces the earlier notification.
        int id = intent.getIntExtra(App.NOTIFICATION_ID, 0);
        Intent open = new Intent(context, SplashActivity.class);
        // Clear-top together with single-top reuses a running splash activity instead of stacking
        // another one.
        open.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, HomeActivity.NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.greeting_title))
                .setContentText(context.getString(R.string.greeting_text))
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationManager.notify(id, builder.build());
    }
}
