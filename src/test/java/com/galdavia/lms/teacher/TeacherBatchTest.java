package com.galdavia.lms.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.roughike.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeacherBatchTest {

    /** Clicks the row of a visible list whose texts include the text. */
    static void clickRow(AppHost host, String text) {
        View row = findRow(host.current().getWindow().getDecorView(), text);
        if (row == null) fail("no row '" + text + "' in " + host.screen());
        row.performClick();
        host.settle();
    }

    static View findRow(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (AppHost.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findRow(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void probe() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn("ravi@demo.galdavia.test", "teacher123");
            clickRow(host, "Foundations of Science");
            clickRow(host, "Science - Morning");
            BottomBar bar = host.current().findViewById(R.id.bottomBar);
            for (int id : new int[]{R.id.tab_student, R.id.tab_teachkit, R.id.tab_classes, R.id.tab_ombook}) {
                bar.selectTabWithId(id);
                host.settle();
            }
        }
    }
}
