/*
 * Receives a broadcast that carries a ready-built Notification, sets it to open the splash screen
 * when tapped, and posts it through the system NotificationManager. The notification and its id
 * are read from the intent extras under the static key names below, so a sender must use these
 * same keys.
 */
package com.galdavia.lms.Notification.Broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdavia.lms.login.SplashActivity;

public class App extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";
    public static String CHANNEL = "channel";
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent must carry a Notification under this key, because it is used below without a
        // null check.
        Notification notification = intent.getParcelableExtra(NOTIFICATION);

        Intent splashIntent = new Intent(context, SplashActivity.class);
        // With these flags, if the splash screen is already in the task, the activities above it
        // are closed and that instance receives the intent.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and flags 0 mean every notification shares one matching PendingIntent for
        // the same splash intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, splashIntent, 0);

        notification.contentIntent = pending;

        // Auto-cancel dismisses the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        String channels = intent.getStringExtra(CHANNEL) + "12";
        // A missing id defaults to 0, and posting with an id already shown replaces that
        // notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        String notificationid = id + "";
        notificationManager.notify(id, notification);
    }
}
