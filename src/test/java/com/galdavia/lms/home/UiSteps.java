package com.galdavia.lms.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.AppHost;

import java.time.Duration;

/** What a user does on screen: find a text, tap it (its nearest clickable view), open a course and its modules. */
public final class UiSteps {
    public static final String STUDENT = "asha@demo.galdavia.test";
    public static final String STUDENT_PASSWORD = "student123";
    public static final String SCIENCE = "Foundations of Science";

    private UiSteps() {
    }

    public static View findText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View root(AppHost host) {
        return host.current().getWindow().getDecorView();
    }

    /** The item of a list on screen that shows this text. */
    public static View row(AppHost host, String text) {
        View v = findText(root(host), text);
        assertNotNull("no \"" + text + "\" on " + host.screen(), v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view (or its nearest clickable parent) and lets the app settle. */
    public static Activity tap(AppHost host, View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return host.settle();
    }

    public static Activity tap(AppHost host, String text) {
        View v = findText(root(host), text);
        assertNotNull("no \"" + text + "\" on " + host.screen(), v);
        return tap(host, v);
    }

    /** Signs in as Asha and opens one of her courses from the home screen. */
    public static Activity openCourse(AppHost host, String title) {
        host.startLoggedIn(STUDENT, STUDENT_PASSWORD);
        return tap(host, title);
    }

    /** The text inside a list on screen (not a tab or title of the same name). */
    public static View findInList(View v, String text) {
        if (v instanceof RecyclerView) {
            return findText(v, text);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findInList(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In the course home on top: the "More" tab, then the module of this name. */
    public static Activity tapModule(AppHost host, String module) {
        tap(host, "More");
        View v = findInList(root(host), module);
        assertNotNull("no module \"" + module + "\" on " + host.screen(), v);
        return tap(host, v);
    }

    /** Opens Foundations of Science and, in its "More" tab, the module of this name. */
    public static Activity openModule(AppHost host, String module) {
        openCourse(host, SCIENCE);
        return tapModule(host, module);
    }

    /** Runs the app until it starts something (an outside app too); the intent, not launched. */
    public static Intent awaitStarted(AppHost host) {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(host.current()).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    public static java.util.List<String> texts(View v) {
        return AppHost.texts(v);
    }

    public static boolean shows(AppHost host, String text) {
        return findText(root(host), text) != null;
    }
}
