package com.galdavia.lms.settings;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavia.lms.AppHost;

/** What a user does: tap a text (its nearest clickable view), pick a menu item, read a view's text. */
public final class Steps {
    public static final String STUDENT = "asha@demo.galdavia.test";
    public static final String STUDENT_PASSWORD = "student123";
    public static final String TEACHER = "ravi@demo.galdavia.test";
    public static final String TEACHER_PASSWORD = "teacher123";

    private Steps() {
    }

    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Activity tap(AppHost host, String text) {
        return tap(host, host.current().getWindow().getDecorView(), text);
    }

    public static Activity tap(AppHost host, View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" on " + host.screen(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return host.settle();
    }

    public static Activity tapId(AppHost host, int id) {
        View v = host.current().findViewById(id);
        assertNotNull("no view " + id + " on " + host.screen(), v);
        v.performClick();
        return host.settle();
    }

    public static Activity menu(AppHost host, int itemId) {
        shadowOf(host.current()).clickMenuItem(itemId);
        return host.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
