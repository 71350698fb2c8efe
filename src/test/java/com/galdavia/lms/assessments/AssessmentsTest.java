/*
 * Robolectric tests that log in as the student through AppHost and open the assessments tab. They
 * check the list, an assessment's details screen and the submit-then-reset flow by reading the
 * rendered screen text, the toasts and the records the test server stored. Each test builds its
 * own AppHost in try-with-resources. After every click, host.settle() lets the app finish its work
 * and returns the foreground activity before anything is checked.
 */
package com.galdavia.lms.assessments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.activity.QuizActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import android.widget.EditText;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D1, D2: the assessment list and an assessment's details, attempts and reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class AssessmentsTest {

    static final String MEERA = "meera@demo.galdavia.test";

    /** Clicks the nearest clickable view around the first visible text equal to {@code text}. */
    static void clickText(Activity activity, String text) {
        // The search starts at the window's decor view, so text in any fragment of the activity is
        // reached.
        View v = AppHost.find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + activity);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // A matched label is often a plain TextView inside a clickable row, so the loop above
        // moves the click to the closest clickable ancestor; if none is clickable, the topmost
        // view gets it.
        v.performClick();
    }

    static Activity openAssessments(AppHost host, String user, String password) {
        Activity home = host.startLoggedIn(user, password);
        // The assessments are a tab of the home activity; settle then returns whichever activity
        // is in front.
        home.findViewById(R.id.tab_assesment).performClick();
        return host.settle();
    }

    @Test
    public void assessmentsTabListsTheLearnersAssessments() throws Exception {
        try (AppHost host = new AppHost()) {
            openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            String screen = host.screen();
            assertTrue(screen, screen.contains("Chapter quiz: matter"));
            assertTrue(screen, screen.contains("Assignment: my experiment"));
            assertTrue(screen, screen.contains("NOT STARTED"));
        }
    }

    @Test
    public void detailsShowTheInstructionsAndTheStartButton() throws Exception {
        try (AppHost host = new AppHost()) {
            clickText(openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD), "Chapter quiz: matter");
            Activity details = host.settle();
            assertEquals(QuizActivity.class, details.getClass());
            String screen = host.screen();
            assertTrue(screen, screen.contains("NOT STARTED"));
            assertTrue(screen, screen.contains("Start"));
            assertTrue(screen, screen.contains("15 mins"));
        }
    }

    @Test
    public void submittedAttemptIsResetForResubmission() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            // The assignment is opened from this same home activity, so it can be reopened below
            // after submitting.
            Activity quiz = QuizTest.startQuiz(host, home, "Assignment: my experiment");
            ((EditText) quiz.findViewById(R.id.navItemName)).setText("Salt and \"ice\"");
            QuizTest.finish(host, quiz, R.id.quizSubmit);
            assertEquals("Submitted; your teacher will evaluate some answers", ShadowToast.getTextOfLatestToast());
            // The answer is stored JSON-escaped, so the typed quotes appear as \" in the record.
            assertTrue(host.server.records("quiz_records"), host.server.records("quiz_records").contains("Salt and \\\"ice\\\"")); // as typed
            clickText(home, "Assignment: my experiment");
            Activity details = host.settle();
            // A submitted attempt that still needs a teacher's marking turns the start button's
            // label into Reset.
            assertTrue(host.screen(), host.screen().contains("NEEDS EVALUATION"));
            assertEquals("Reset", ((TextView) details.findViewById(R.id.tvStart)).getText().toString());
            details.findViewById(R.id.btnStart).performClick();
            // The Reset click asks for confirmation in a MaterialDialog, whose positive button is
            // pressed next.
            host.settle();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            host.settle();
            assertEquals(details.getString(R.string.quiz_resetted), ShadowToast.getTextOfLatestToast());
            // After the reset the attempt is open again, so the button offers Resume.
            assertTrue(host.screen(), host.screen().contains("IN PROGRESS"));
            assertEquals("Resume", ((TextView) details.findViewById(R.id.tvStart)).getText().toString());
        }
    }
}
