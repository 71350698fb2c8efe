/*
 * Robolectric tests of the student's notification features. They cover the inbox list and its
 * unread count, the pushed-question pop-up, reopening the app from a tapped push, and the daily
 * reminder alarm. Each test logs the student in on its own AppHost, and the server keeps read
 * marks for that host's lifetime. Because of that, finishing the inbox and opening it again shows
 * counts reloaded after earlier taps. Rows are found by their full visible text, which is why the
 * notification texts live in shared constants.
 */
package com.galdavia.lms.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.Notification.Broadcast.App;
import com.galdavia.lms.Notification.Broadcast.NotificationPublisher;
import com.galdavia.lms.Notification.activity.NotificationActivity;
import com.galdavia.lms.R;
import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.home.activities.QuestionPopUpActivity;
import com.galdavia.lms.login.SplashActivity;
import com.galdavia.lms.teacher.home.activity.TBatchDetailCollapsingToolbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Texts of three seeded notifications, each title and body joined by a colon exactly as the
     * screen shows them; host.tap finds rows by this text.
     */
    private static final String WELCOME = "Welcome to Galdavia:Your courses are ready.";
    private static final String COURSE = "New course: Advanced Physics:Enrolment is open.";
    private static final String QUESTION = "Quick question:Which of these is a liquid?";

    /**
     * Opens the inbox from the home toolbar's notification item and fails at once if any other
     * screen comes up.
     */
    private static Activity openInbox(AppHost host) {
        Activity inbox = host.menu(R.id.menu_notification);
        assertEquals(NotificationActivity.class, inbox.getClass());
        return inbox;
    }

    /** F6: the inbox lists the notifications with the unread count; opening an unread course notice marks it and opens the course; clearing empties it, and refreshing the empty list stops the spinner. */
    @Test
    public void inboxListsOpensAndClears() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            Activity inbox = openInbox(host);
            String screen = host.screen();
            // Two of the three notifications start unread; opening the course notice below leaves
            // one, as checked on the reopened inbox.
            assertTrue(screen, screen.contains("2 New Notifications") && screen.contains(WELCOME) && screen.contains(COURSE) && screen.contains(QUESTION));

            Activity course = host.tap(COURSE);
            assertEquals(host.screen(), TBatchDetailCollapsingToolbarActivity.class, course.getClass());
            // 105 is the course the notice points at; a missing extra reads as 0 and fails.
            assertEquals(105L, course.getIntent().getLongExtra("KEY_COURSE_ID", 0));
            course.finish();
            inbox.finish();
            // Both screens are finished and settled so the next openInbox builds a fresh inbox
            // that reloads the count.
            host.settle();

            inbox = openInbox(host);
            assertEquals("1 New Notifications", AppHost.text(inbox, R.id.countnotifications));
            host.tapId(R.id.markall);
            assertEquals("No Notifications", AppHost.text(inbox, R.id.countnotifications));
            SwipeRefreshLayout swipe = inbox.findViewById(R.id.swipeRefreshLayout);
            // onRefresh is called directly instead of by a swipe, so the spinner is set on by hand
            // first; the assert then checks the activity turns it off even when there is nothing
            // to load.
            swipe.setRefreshing(true); // the emptied list pulled down to refresh
            ((NotificationActivity) inbox).onRefresh();
            host.settle();
            assertFalse("the spinner keeps spinning", swipe.isRefreshing());
            inbox.finish();
            host.settle();

            inbox = openInbox(host);
            assertEquals(View.VISIBLE, inbox.findViewById(R.id.relative).getVisibility());
            // These visibilities are read on a newly opened inbox, so the cleared state must
            // survive a reload and not only the in-place update.
            assertEquals(View.INVISIBLE, inbox.findViewById(R.id.notify).getVisibility());
        }
    }

    /** F7: the question notification opens the pop-up; the right option is scored correct. */
    @Test
    public void pushedQuestionAnsweredRight() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            openInbox(host);
            Activity popup = host.tap(QUESTION);
            assertEquals(host.screen(), QuestionPopUpActivity.class, popup.getClass());
            assertTrue(host.screen(), host.screen().contains("Ice") && host.screen().contains("Milk"));
            // Milk is the option the seed scores as right, and it stays on screen after scoring.
            host.tap("Milk");
            host.tapId(R.id.Submit);
            assertEquals("Correct", AppHost.text(popup, R.id.answer));
            assertEquals(View.VISIBLE, popup.findViewById(R.id.ombAnswerContainer).getVisibility());
            assertTrue(host.screen(), host.screen().contains("Milk"));
        }
    }

    /** F7: submitting nothing asks for an answer; a wrong option is scored incorrect and shows the explanation. */
    @Test
    public void pushedQuestionUnansweredThenWrong() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            openInbox(host);
            Activity popup = host.tap(QUESTION);
            host.tapId(R.id.Submit);
            assertEquals(popup.getString(R.string.please_select_answer), ShadowToast.getTextOfLatestToast());
            // Submit still showing means the empty submit was rejected without scoring.
            assertEquals(View.VISIBLE, popup.findViewById(R.id.Submit).getVisibility());

            host.tap("Steam");
            host.tapId(R.id.Submit);
            assertEquals("Incorrect", AppHost.text(popup, R.id.answer));
            assertEquals(View.VISIBLE, popup.findViewById(R.id.explaination).getVisibility());
        }
    }

    /** F6: after the question pop-up is closed, an unread notice with no question or course opens nothing. */
    @Test
    public void otherNoticeAfterQuestionOpensNoQuestion() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            Activity inbox = openInbox(host);
            Activity popup = host.tap(QUESTION);
            assertEquals(host.screen(), QuestionPopUpActivity.class, popup.getClass());
            popup.onBackPressed();
            // closeFinished returns the activity left on top once the pop-up is gone, which must
            // be the same inbox instance.
            assertEquals(inbox, host.closeFinished());

            // tap returns the activity in front afterwards; getting the same inbox back means the
            // welcome notice started no screen.
            assertEquals(host.screen(), inbox, host.tap(WELCOME));
        }
    }

    /** F8: tapping a pushed notification reopens the app at Splash, which goes Home and marks the notification opened. */
    @Test
    public void tappedPushNotificationMarksItOpened() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            Activity home = host.launch(new Intent(host.app(), SplashActivity.class)
                    .putExtra("open", true).putExtra("notification_id", "1102"));
            assertEquals(HomeActivity.class, home.getClass());
            Activity inbox = openInbox(host);
            // The count drops from two unread to one, so Splash marked that notification opened on
            // its way home.
            assertEquals("1 New Notifications", AppHost.text(inbox, R.id.countnotifications));
        }
    }

    /** F9: the home screen schedules the daily reminder; the alarm fires and posts the greeting notification, which opens the app. */
    @Test
    public void scheduledReminderIsPosted() throws Exception {
        try (AppHost host = new AppHost()) {
            HomeActivity home = (HomeActivity) host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            assertNotNull(alarm);
            // The trigger must fall one day after now, give or take 60,000 ms, allowing for time
            // spent starting up.
            assertEquals(SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 60_000);
            // The alarm's PendingIntent must target the App receiver, or firing it would post
            // nothing.
            assertEquals(App.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // Sending the PendingIntent stands in for the alarm going off.
            alarm.operation.send();
            host.settle();

            NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            // The greeting is looked up under notification id 547.
            Notification posted = shadowOf(manager).getNotification(547);
            assertNotNull(posted);
            assertEquals(home.getString(R.string.greeting_title), posted.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(HomeActivity.NOTIFICATION_CHANNEL_ID, posted.getChannelId());
            // The channel must exist as well as be named, since Android 8 and later drop
            // notifications posted to a channel that was never created.
            assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
            Intent open = shadowOf(posted.contentIntent).getSavedIntent();
            // The notification's tap intent opens Splash, the same entry point as the tapped push
            // above.
            assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

            // The publisher is sent id 8 directly; a notification found under that same id shows
            // it posts with the id it was given.
            home.sendBroadcast(new Intent(home, NotificationPublisher.class).putExtra(App.NOTIFICATION_ID, 8));
            host.settle();
            assertNotNull(shadowOf(manager).getNotification(8));
        }
    }
}
