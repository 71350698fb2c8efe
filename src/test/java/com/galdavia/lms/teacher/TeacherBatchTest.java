/*
 * Each test opens a batch through the Teacher helpers on an AppHost, acts by tapping rows, tabs
 * and buttons, and checks both the screen (icon drawables, row texts, toasts) and what the app
 * sent, read back as text from host.server.records for a collection. The h2000dp qualifier makes
 * the screen 2000 dp tall, so lists lay out more of their rows at once. Names, ids, counts and
 * dates are fixed in the assertions and must match the data the host serves. Each test builds its
 * own host in try-with-resources, so server records start fresh per test.
 */
package com.galdavia.lms.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.teacher.batches.activity.TBatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** G5, G6, G8, G9, G11: the classroom batch "Science - Morning" (Asha and Meera) of Foundations of Science. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeacherBatchTest {

    /**
     * Package-private and static, so other tests in this package can open the same batch.
     */
    static Activity openScienceMorning(AppHost host) {
        return Teacher.openBatch(host, "Foundations of Science", "Science - Morning");
    }

    /** G5: ticking a sub-topic sends the whole covered list; reopening the batch shows it ticked. */
    @Test
    public void tickingASubTopicMarksItCovered() throws Exception {
        try (AppHost host = new AppHost()) {
            openScienceMorning(host);
            // The batch starts with "States of matter" ticked; Teacher.image gives the drawable
            // resource shown in the row's icon.
            assertEquals(R.drawable.ic_check_box_blue, Teacher.image(Teacher.row(host, "States of matter"), R.id.imgViewIcon));
            Teacher.tapRow(host, "Mixtures and solutions");
            assertEquals("Topic saved", Teacher.toast());
            // The record must hold the full covered list, [11,12] in that order, not just the
            // newly ticked id.
            assertTrue(host.server.records("batches"), host.server.records("batches").contains("\"topics_covered\":[11,12]"));

            // Finishing the topic screen and tapping the batch again checks that the tick survives
            // a new screen.
            host.current().finish();
            Teacher.tapRow(host, "Science - Morning");
            assertEquals(R.drawable.ic_check_box_blue, Teacher.image(Teacher.row(host, "Mixtures and solutions"), R.id.imgViewIcon));
            assertEquals(R.drawable.ic_check_box_outline_blank, Teacher.image(Teacher.row(host, "Cells"), R.id.imgViewIcon));
        }
    }

    /** G5: without a network a tick is refused and nothing is sent. */
    @Test
    public void tickingOfflineIsRefused() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity batch = openScienceMorning(host);
            // A null active network makes the ConnectivityManager shadow report no connection.
            shadowOf((ConnectivityManager) batch.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            Teacher.tapRow(host, "Cells");
            assertEquals(R.drawable.ic_check_box_outline_blank, Teacher.image(Teacher.row(host, "Cells"), R.id.imgViewIcon));
            // Still only [11], the list from before the tap.
            assertTrue(host.server.records("batches").contains("\"topics_covered\":[11]"));
        }
    }

    /** G6: the students tab lists the learners; a learner opens her progress with her assessments and observations. */
    @Test
    public void studentsTabOpensALearnersProgress() throws Exception {
        try (AppHost host = new AppHost()) {
            openScienceMorning(host);
            Teacher.tab(host, R.id.tab_student);
            assertTrue(host.screen(), host.screen().contains("Asha Rao") && host.screen().contains("Meera Iyer"));

            Activity progress = Teacher.tapRow(host, "Meera Iyer");
            assertEquals(TBatchActivity.class, progress.getClass());
            // Checked by fragment class name, since the progress screen is in the same
            // TBatchActivity.
            assertTrue(host.screen(), host.screen().contains("TStudentProgressFragment"));
            assertEquals("Meera Iyer", ((TextView) progress.findViewById(R.id.tvUserName)).getText().toString());
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Lab skills observation")).contains("Observation"));
        }
    }

    /** G8: the classes tab lists the sessions, with the attendance count and the cancelled one marked. */
    @Test
    public void classesTabListsTheSessions() throws Exception {
        try (AppHost host = new AppHost()) {
            openScienceMorning(host);
            Teacher.tab(host, R.id.tab_classes);
            // "1/ 2" matches the spacing the row text shows; the next assertion shows "Canceled"
            // is per row.
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Mon, 30 Nov 2026")).contains("1/ 2"));
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Mon, 07 Dec 2026")).contains("Canceled"));
            assertFalse(host.screen(), AppHost.texts(Teacher.row(host, "Mon, 30 Nov 2026")).contains("Canceled"));
        }
    }

    /** G9: marking a learner present and saving sends present and absent lists; the class then counts her. */
    @Test
    public void markingAttendanceSavesIt() throws Exception {
        try (AppHost host = new AppHost()) {
            openScienceMorning(host);
            Teacher.tab(host, R.id.tab_classes);
            // Rows are labelled by class number and date.
            Activity sheet = Teacher.tapRow(host, "Class 3: Mon, 15 Dec 2036");
            assertTrue(host.screen(), host.screen().contains("TClassAttendanceFragment"));
            assertEquals(R.drawable.ic_circle_outline, Teacher.image(Teacher.row(host, "Meera Iyer"), R.id.imgPresent));

            Teacher.tapRow(host, "Meera Iyer");
            assertEquals(R.drawable.ic_check_circle, Teacher.image(Teacher.row(host, "Meera Iyer"), R.id.imgPresent));
            sheet.findViewById(R.id.btnSave).performClick();
            host.settle();
            assertEquals("Student attendance saved", Teacher.toast());
            // The attendance map is keyed by learner id, with 1 for present and 0 for absent;
            // Meera, just ticked, is the 1, and the key order in the string must match exactly.
            assertTrue(host.server.records("schedules"), host.server.records("schedules").contains("\"attendance\":{\"3\":1,\"1\":0}"));
            // Spaces are removed, so "1/ 2" and "1/2" both pass.
            assertEquals("1/2", ((TextView) sheet.findViewById(R.id.tvTotalStudent)).getText().toString().replace(" ", ""));
            sheet.onBackPressed();
            // Closing the sheet and resuming the screen below makes its class row show the new
            // count.
            host.closeFinished();
            host.resumeTop();
            assertTrue(host.screen(), AppHost.texts(Teacher.row(host, "Class 3: Mon, 15 Dec 2036")).toString().replace(" ", "").contains("1/2"));
        }
    }

    /** G9: a tick is kept on the phone at once (as the sheet's count), so leaving does not ask; nothing reaches the server without Save. */
    @Test
    public void leavingWithoutSaveSendsNothing() throws Exception {
        try (AppHost host = new AppHost()) {
            openScienceMorning(host);
            Teacher.tab(host, R.id.tab_classes);
            Activity sheet = Teacher.tapRow(host, "Class 3: Mon, 15 Dec 2036");
            Teacher.tapRow(host, "Asha Rao");
            sheet.onBackPressed();
            host.settle();
            // Finishing at once shows back closed the sheet without a confirm dialog.
            assertTrue(sheet.isFinishing());
            // split with limit -1 keeps trailing empty pieces, so a match at the very end still
            // counts; pieces minus one is the number of empty attendance objects, expected to be
            // 4.
            assertEquals(4, host.server.records("schedules").split("\"attendance\":\\{\\}", -1).length - 1);
        }
    }

    /** G11: staff notes of the batch are listed; a new note is posted and shown at the top. */
    @Test
    public void staffNotesAreListedAndAdded() throws Exception {
        try (AppHost host = new AppHost()) {
            openScienceMorning(host);
            Teacher.tab(host, R.id.tab_classes);
            // Clicked in code; settle lets the notes screen load before its text is read.
            Teacher.view(host, R.id.tvStaffNotes).performClick();
            host.settle();
            assertTrue(host.screen(), host.screen().contains("Meera missed class 1; share the notes with her."));
            postNote(host, "Lab coats needed on Monday.");
            assertTrue(host.screen(), host.screen().contains("Lab coats needed on Monday."));
            assertTrue(host.server.records("staff_notes").contains("Lab coats needed on Monday."));
        }
    }

    /** G11: the first note of a batch without notes is shown once saved. */
    @Test
    public void firstNoteOfABatchIsShown() throws Exception {
        try (AppHost host = new AppHost()) {
            // A batch with no staff notes yet.
            Teacher.openBatch(host, "Advanced Physics", "Physics - Live");
            Teacher.tab(host, R.id.tab_classes);
            Teacher.view(host, R.id.tvStaffNotes).performClick();
            host.settle();
            assertTrue(host.screen(), host.screen().contains("No notes added"));
            postNote(host, "Bring the spring balance.");
            assertTrue(host.screen(), host.screen().contains("Bring the spring balance."));
            // The empty-state text must go once a note exists.
            assertFalse(host.screen(), host.screen().contains("No notes added"));
        }
    }

    /**
     * Opens the add-note dialog from the floating button, fills it, and posts. Each click is
     * followed by settle, so the dialog is shown before ShadowDialog.getLatestDialog picks the
     * most recent one, and the post is handled before the caller reads the screen.
     */
    static void postNote(AppHost host, String text) {
        host.current().findViewById(R.id.fab_add_note).performClick();
        host.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edtNotes)).setText(text);
        dialog.findViewById(R.id.btnPost).performClick();
        host.settle();
    }
}
