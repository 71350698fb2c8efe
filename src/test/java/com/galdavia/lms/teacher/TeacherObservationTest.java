/*
 * Robolectric tests that open Asha's observations from the students tab of "Science - Morning",
 * fill them in and submit them. Each test checks the score shown on screen, the toast, and the
 * JSON the stub server recorded under "observations".
 */
package com.galdavia.lms.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** G7: observations of Asha in "Science - Morning", from her progress screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeacherObservationTest {

    /**
     * Goes from the batch's students tab to Asha's progress screen, then opens the named
     * observation and returns its activity.
     */
    static Activity openObservation(AppHost host, String observation) {
        TeacherBatchTest.openScienceMorning(host);
        Teacher.tab(host, R.id.tab_student);
        Teacher.tapRow(host, "Asha Rao");
        return Teacher.tapRow(host, observation);
    }

    /** A rubric observation scores each criterion by the level chosen, weighted; the score and comments are saved. */
    @Test
    public void rubricObservationIsScoredAndSubmitted() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity obs = openObservation(host, "Lab skills observation");
            assertTrue(host.screen(), host.screen().contains("TObservationFragment"));
            // Picks one level per criterion by tapping its row; the score field then reflects both
            // choices.
            Teacher.tapRow(host, "Always safe");
            Teacher.tapRow(host, "Tables only");
            assertEquals("75.00%", ((TextView) obs.findViewById(R.id.tvScore)).getText().toString());

            ((TextView) obs.findViewById(R.id.etComments)).setText("Safe, but label the units.");
            obs.findViewById(R.id.btnButton).performClick();
            host.settle();
            assertEquals("Observation saved", Teacher.toast());
            String saved = host.server.records("observations");
            // The recorded body must carry the score as the number 75.0 and the comment typed
            // above, in this field order.
            assertTrue(saved, saved.contains("{\"student_id\":1,\"files\":[],\"final_score\":75.0,\"overall_comments\":\"Safe, but label the units.\""));
            assertTrue(host.screen(), host.screen().contains("TStudentProgressFragment"));
            // Finishing the observation screen and reopening Asha lets the test check that the
            // saved score appears on her progress list.
            host.current().finish();
            Teacher.tapRow(host, "Asha Rao");
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Lab skills observation")).contains("75.0"));
        }
    }

    /** A plain-score observation refuses a score above its maximum and saves one within it. */
    @Test
    public void plainScoreAboveTheMaximumIsRefused() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity obs = openObservation(host, "Oral presentation");
            TextView score = obs.findViewById(R.id.etScore);
            // 25 is above this observation's maximum, so the save must fail with a toast.
            score.setText("25");
            obs.findViewById(R.id.btnButton).performClick();
            host.settle();
            assertEquals(obs.getString(R.string.please_enter_valid_score), Teacher.toast());
            // Nothing for student 1 may be recorded after the refused save.
            assertFalse(host.server.records("observations").contains("\"student_id\":1"));

            // The same screen stays open, so 15, within the maximum, is saved on a second press.
            score.setText("15");
            obs.findViewById(R.id.btnButton).performClick();
            host.settle();
            assertEquals("Observation saved", Teacher.toast());
            assertTrue(host.server.records("observations").contains("{\"student_id\":1,\"files\":[],\"final_score\":15.0"));
        }
    }
}
