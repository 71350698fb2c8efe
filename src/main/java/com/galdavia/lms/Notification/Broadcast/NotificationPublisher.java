/*
 * Passes each received broadcast to a new ScheduleNotification, which sends a notification using
 * the received context and intent.
 */
package com.galdavia.lms.Notification.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdavia.lms.Notification.model.ScheduleNotification;

public class NotificationPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ScheduleNotification scheduleNotification = new ScheduleNotification();
        scheduleNotification.sendNotification(context, intent);
    }
}
