/*
 * Covers session expiry and connectivity handling. The first test expires, on the stub server, the
 * session id the app stored at login. It then expects the next request to land on LoginActivity
 * with the login flag and session id cleared. The second test switches the shadow
 * ConnectivityManager's active network off and back on, broadcasting CONNECTIVITY_ACTION and
 * idling the main looper each time. After each switch it checks the status bar colour and the
 * recorded service starts.
 */
package com.galdavia.lms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.SyncCourseDataService;
import com.galdavia.lms.login.activity.LoginActivity;
import com.galdavia.util.SMAPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SessionAndNetworkTest {

    /** H5: when the server has ended the session, the next request logs the user out onto the login screen. */
    @Test
    public void expiredSessionLogsOut() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            // Expires exactly the id the app saved in preferences, read with an empty-string
            // default.
            host.server.expireSession(SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
            // The tap triggers a request, and the top activity after it must be LoginActivity.
            Activity screen = host.tap("Profile");
            assertEquals(host.screen(), LoginActivity.class, screen.getClass());
            assertFalse(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
            assertEquals("", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
        }
    }

    /** H5: going offline turns the status bar to the offline colour; coming back restores it and starts the offline-data sync. */
    @Test
    public void offlineStatusBarAndSyncOnReconnect() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(AppHost.TEACHER, AppHost.TEACHER_PASSWORD);
            ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = cm.getActiveNetworkInfo();
            // Empties the recorded starts, so the checks below only see starts caused by the
            // broadcasts.
            while (shadowOf(host.app()).getNextStartedService() != null) {
                // drop the services started so far
            }

            // A null active network is how this test goes offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper runs the broadcast's receivers before the colour is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ContextCompat.getColor(home, R.color.offline_statusbar), home.getWindow().getStatusBarColor());
            // Going offline must start no service at all.
            assertEquals(null, shadowOf(host.app()).getNextStartedService());

            // Restores the network captured before going offline. If there was none, it uses a
            // connected Wi-Fi network built with ShadowNetworkInfo.
            shadowOf(cm).setActiveNetworkInfo(online != null ? online : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ContextCompat.getColor(home, R.color.colorPrimaryDarkStatsuBar), home.getWindow().getStatusBarColor());
            // The first service started after reconnecting must be the sync service.
            assertEquals(SyncCourseDataService.class.getName(), shadowOf(host.app()).getNextStartedService().getComponent().getClassName());
        }
    }
}
