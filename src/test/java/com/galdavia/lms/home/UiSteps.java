package com.galdavia.lms.home;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdavia.lms.AppHost;

/** What a user does on screen: find a text and tap it (its nearest clickable view). */
final class UiSteps {
    private UiSteps() {
    }

    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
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

    /** Taps the text on the screen on top and lets the app settle. */
    static Activity tap(AppHost host, String text) {
        Activity activity = host.current();
        View v = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + host.screen(), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return host.settle();
    }

    static final String STUDENT = "asha@demo.galdavia.test";
    static final String STUDENT_PASSWORD = "student123";
}
