package com.galdavia.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.login.activity.LoginActivity;
import com.galdavia.lms.teacher.home.activity.THomeActivity;
import com.galdavia.util.SMAAppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the app launched from SplashActivity against the stub LMS server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshStartReachesTheLoginScreenOfTheSchool() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity screen = host.start();
            assertEquals(LoginActivity.class, screen.getClass());
            // The school check stores the organisation name it got from the stub.
            assertEquals("Galdavia Demo Academy", SMAAppPreference.getFromPref("PREF_ORGANISATION_NAME", ""));
            assertTrue(host.screen(), host.screen().contains("Submit"));
        }
    }

    @Test
    public void storedStudentLoginStartsOnTheStudentHome() throws Exception {
        try (AppHost host = new AppHost()) {
            // Same host, so the login stored by the first start is still in the preferences for
            // the second.
            assertEquals(HomeActivity.class, host.startLoggedIn("asha@demo.galdavia.test", "student123").getClass());
            assertEquals(HomeActivity.class, host.start().getClass());
        }
    }

    @Test
    public void storedTeacherLoginStartsOnTheTeacherHome() throws Exception {
        try (AppHost host = new AppHost()) {
            // As for the student: the stored teacher login skips the login screen on the second
            // start.
            assertEquals(THomeActivity.class, host.startLoggedIn("ravi@demo.galdavia.test", "teacher123").getClass());
            assertEquals(THomeActivity.class, host.start().getClass());
        }
    }
}
