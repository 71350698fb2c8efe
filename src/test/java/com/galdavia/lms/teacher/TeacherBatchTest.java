package com.galdavia.lms.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galdavia.lms.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherBatchTest {

    @Test
    public void probe() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn("ravi@demo.galdavia.test", "teacher123");
            System.out.println(host.screen());
        }
    }
}
