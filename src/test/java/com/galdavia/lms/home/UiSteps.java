package com.galdavia.lms.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.AppHost;

import java.time.Duration;

/** What a learner does in a course: open it and its modules, tap a list's row. */
public final class UiSteps {
    public static final String SCIENCE = "Foundations of Science";

    private UiSteps() {
    }

    /** The item of a list on screen that shows this text. */
    public static View row(AppHost host, String text) {
        // The search covers the whole screen, so the first view showing the text is used.
        View v = AppHost.find(host.root(), text);
        assertNotNull("no \"" + text + "\" on " + host.screen(), v);
        // The climb stops at the direct child of the RecyclerView. Text outside any list runs past
        // the root, and the cast fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Signs in as Asha and opens one of her courses from the home screen. */
    public static Activity openCourse(AppHost host, String title) {
        host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
        return host.tap(title);
    }

    /** The text inside a list on screen (not a tab or title of the same name). */
    public static View findInList(View v, String text) {
        // The first visible RecyclerView reached is searched with AppHost.find. A miss there
        // returns null, and the walk goes on in the sibling views.
        if (v instanceof RecyclerView) {
            return AppHost.find(v, text);
        }
        // Hidden groups, such as pages of other tabs, are skipped, so their text never matches.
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
        host.tap("More");
        View v = findInList(host.root(), module);
        assertNotNull("no module \"" + module + "\" on " + host.screen(), v);
        return host.tap(v);
    }

    /** Opens Foundations of Science and, in its "More" tab, the module of this name. */
    public static Activity openModule(AppHost host, String module) {
        openCourse(host, SCIENCE);
        return tapModule(host, module);
    }

    /** Runs the app until it starts something (an outside app too); the intent, not launched. */
    public static Intent awaitStarted(AppHost host) {
        // This allows up to 200 rounds of 100 ms of looper time, 20 s in all, plus a short real
        // sleep for background threads. It returns null if nothing starts.
        for (int i = 0; i < 200; i++) {
            // The intent is peeked, not taken, so callers can still read it from the started
            // queue.
            Intent next = shadowOf(host.current()).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the runner can still see it.
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }
}
