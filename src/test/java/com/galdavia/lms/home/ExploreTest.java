package com.galdavia.lms.home;

import com.galdavia.lms.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(UiSteps.STUDENT, UiSteps.STUDENT_PASSWORD);
            UiSteps.tap(host, "Foundations of Science");
            UiSteps.tap(host, "Others");
            for (String m : new String[]{"Overview", "Schedule"}) {
                try {
                    UiSteps.tap(host, m);
                    host.current().finish();
                    host.settle();
                } catch (Throwable t) {
                    t.printStackTrace(System.out);
                }
            }
        }
    }
}
