/*
 * Robolectric tests that log the teacher in through AppHost and walk the home, search, course and
 * batch screens, checking the texts found in the view tree and what the stub server has recorded.
 * Each test builds its own AppHost and closes it when done. Every step goes through the Teacher
 * helpers: a row is the child of a visible RecyclerView whose texts include the string, and a
 * missing row fails the test with a dump of the screen.
 */
package com.galdavia.lms.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.teacher.batches.activity.TBatchActivity;
import com.galdavia.lms.teacher.batches.activity.TBatchHomeActivity;
import com.galdavia.lms.teacher.home.activity.THomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** G1-G4: the teacher's courses, search, a course's batches and the batch home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeacherCoursesTest {

    /** G1: the home lists every course the teacher has batches in, with the number of batches. */
    @Test
    public void homeListsTheTeachersCourses() throws Exception {
        // Try-with-resources closes the host even when an assertion fails partway through.
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(Teacher.EMAIL, Teacher.PASSWORD);
            assertEquals(THomeActivity.class, home.getClass());
            // List.contains compares whole elements, so each course name must appear as one
            // complete text, not as part of a longer one.
            List<String> texts = AppHost.texts(home.getWindow().getDecorView());
            for (String course : new String[]{"Foundations of Science", "Creative Writing", "Science and Writing Pack",
                    "Introduction to Biology", "Advanced Physics", "English Grammar"}) {
                assertTrue(host.screen(), texts.contains(course));
            }
            // The row's texts must include total_batches formatted with 1, exactly as the app
            // would format it.
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Foundations of Science")).contains(home.getString(R.string.total_batches, 1)));
            // Checked only within the "Creative Writing" row, so an "English" elsewhere on screen,
            // such as in "English Grammar", does not satisfy it.
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Creative Writing")).contains("English"));
        }
    }

    /** G2: the search landing groups the courses by category; a category lists only its courses. */
    @Test
    public void searchLandingOpensTheCoursesOfACategory() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(Teacher.EMAIL, Teacher.PASSWORD);
            // The search screen is launched directly from the home activity and only shows once
            // the host has settled.
            ScreenLauncher.launchTSearchActivity((BaseActivity) home);
            host.settle();
            // The count must be a text of its own: a row showing "4" only inside a longer text
            // would fail.
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Science")).contains("4"));
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Languages")).contains("2"));

            Activity list = Teacher.tapRow(host, "Languages");
            // The courses of a category open in THomeActivity, not in a separate screen class.
            assertEquals(THomeActivity.class, list.getClass());
            List<String> texts = AppHost.texts(list.getWindow().getDecorView());
            assertTrue(host.screen(), texts.contains("Creative Writing") && texts.contains("English Grammar"));
            // This is what proves the filter: a Science course must be absent from the Languages
            // list.
            assertFalse(host.screen(), texts.contains("Foundations of Science"));
        }
    }

    /** G3/G4: a course lists its batches; a classroom batch opens on its topics with all five tabs. */
    @Test
    public void courseOpensItsBatchesAndABatchItsHome() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(Teacher.EMAIL, Teacher.PASSWORD);
            Activity batches = Teacher.tapRow(host, "Foundations of Science");
            assertEquals(TBatchActivity.class, batches.getClass());
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Science - Morning")).contains("Monday"));

            Activity batch = Teacher.tapRow(host, "Science - Morning");
            assertEquals(TBatchHomeActivity.class, batch.getClass());
            // List.equals checks both count and order, so the bar must hold exactly these five
            // tabs in this sequence.
            List<String> tabs = AppHost.texts(batch.findViewById(R.id.bottomBar));
            assertEquals(List.of(batch.getString(R.string.topics), batch.getString(R.string.students), batch.getString(R.string.teachkit),
                    batch.getString(R.string.classes), batch.getString(R.string.ombook)), tabs);
            // host.screen() includes fragment class names, so this checks that the topics fragment
            // is showing and that it lists a topic.
            assertTrue(host.screen(), host.screen().contains("TTopicsFragment") && host.screen().contains("Mixtures and solutions"));
        }
    }

    /** G4/G5: a self-study batch has no students or classes tabs, and its topics cannot be ticked. */
    @Test
    public void selfStudyBatchHasNoStudentsOrClassesAndReadOnlyTopics() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity batch = Teacher.openBatch(host, "Creative Writing", "Writing - Self study");
            // Three tabs, in this order; students and classes are not hidden but absent.
            assertEquals(List.of(batch.getString(R.string.topics), batch.getString(R.string.teachkit), batch.getString(R.string.ombook)), AppHost.texts(batch.findViewById(R.id.bottomBar)));
            // The tap on a topic must not record it as covered.
            Teacher.row(host, "• Plot").performClick();
            host.settle();
            // The batch is matched as an exact JSON substring, so the field order matters, and an
            // empty topics_covered shows the tap sent nothing.
            assertTrue(host.server.records("batches").contains("\"id\":302,\"course_id\":102,\"batch_name\":\"Writing - Self study\",\"batch_type\":1,\"location\":\"\",\"next_class_day\":\"\",\"students\":[1],\"teachers\":[2],\"topics_covered\":[]"));
        }
    }
}
