package com.galdavia.lms.teacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.roughike.bottombar.BottomBar;

import org.robolectric.shadows.ShadowToast;

/** Steps of the teacher's screens shared by the teacher tests. */
final class Teacher {
    /**
     * The teacher account the stub server knows.
     */
    static final String EMAIL = "ravi@demo.galdavia.test", PASSWORD = "teacher123";

    private Teacher() {
    }

    /** Logs the teacher in, opens the course and then its batch. */
    static Activity openBatch(AppHost host, String course, String batch) {
        host.startLoggedIn(EMAIL, PASSWORD);
        tapRow(host, course);
        return tapRow(host, batch);
    }

    static Activity tab(AppHost host, int tabId) {
        BottomBar bar = host.current().findViewById(R.id.bottomBar);
        bar.selectTabWithId(tabId);
        return host.settle();
    }

    /** Taps the row of a visible list on the screen on top whose texts include the text. */
    static Activity tapRow(AppHost host, String text) {
        row(host, text).performClick();
        // Returns whatever activity is on top after settling, which may be a newly opened one.
        return host.settle();
    }

    static View row(AppHost host, String text) {
        View row = findRow(host.current().getWindow().getDecorView(), text);
        if (row == null) fail("no row '" + text + "' in " + host.screen());
        return row;
    }

    /**
     * Searches depth first, children before the list itself, so the innermost list with a matching
     * item wins. Hidden subtrees are skipped.
     */
    static View findRow(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findRow(g.getChildAt(i), text);
                if (found != null) return found;
            }
            if (v instanceof RecyclerView) {
                for (int i = 0; i < g.getChildCount(); i++) {
                    // Only direct children of a RecyclerView count as rows. contains matches a
                    // whole text, not part of one.
                    if (AppHost.texts(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The visible view with the id on the screen on top (tabs share layouts, so hidden ones are skipped). */
    static View view(AppHost host, int id) {
        View found = findVisible(host.current().getWindow().getDecorView(), id);
        if (found == null) fail("no visible view " + id + " in " + host.screen());
        return found;
    }

    /**
     * A view's own id is checked before its children, and the first visible match in depth-first
     * order is returned.
     */
    static View findVisible(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findVisible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The drawable resource an image view of a row shows. */
    static int image(View row, int id) {
        // Compares by the resource the drawable was created from, not by the pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String toast() {
        // The latest toast may come from an earlier step if the current one shows none.
        return ShadowToast.getTextOfLatestToast();
    }
}
