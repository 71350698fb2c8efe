package com.galdavia.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.login.activity.LoginActivity;
import com.galdavia.lms.teacher.home.activity.THomeActivity;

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
            assertTrue(host.screen(), host.screen().contains("Galdavia Demo Academy"));
        }
    }

    @Test
    public void storedLoginStartsOnTheHomeScreenOfTheUsersType() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn("student", "student123");
            assertEquals(HomeActivity.class, host.start().getClass());
        }
        try (AppHost host = new AppHost()) {
            host.startLoggedIn("teacher", "teacher123");
            assertEquals(THomeActivity.class, host.start().getClass());
        }
    }
}
