/*
 * Robolectric tests of a course's modules for the seeded student: overview tabs, the class
 * schedule with attendance and cancellation, joining a class, class recordings, teacher notes, the
 * course plan, batch resources, and what happens on an expired session. Most tests reach a module
 * through UiSteps.openModule or openCourse and then find list rows by their text with UiSteps.row.
 * Some checks go below the UI: the join tests call JoinClassManger directly, and one test builds
 * the resources activity by hand to control its lifecycle.
 */
package com.galdavia.lms.home;

import static com.galdavia.lms.home.UiSteps.SCIENCE;
import static com.galdavia.lms.home.UiSteps.openModule;
import static com.galdavia.lms.home.UiSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.activity.QuizActivity;
import com.galdavia.lms.home.manager.JoinClassManger;
import com.galdavia.util.SMAPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** B7-B13: the modules of a course: overview, schedule, live class, recordings, teacher notes, course plan, resources. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CourseModulesTest {

    @Test
    public void overviewShowsTopicsCoveredAndFaq() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Overview");
            // The Topics covered tab lists only topics already taught, so a later topic must be
            // absent.
            host.tap("Topics covered");
            assertTrue(host.screen(), host.shows("States of matter"));
            assertFalse("not covered yet", host.shows("Cells"));
            host.tap("FAQ");
            assertTrue(host.screen(), host.shows("Do I need a lab kit?"));
        }
    }

    @Test
    public void scheduleListsTheClassesWithAttendanceAndCancellation() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Schedule");
            assertTrue(host.screen(), AppHost.texts(row(host, "States of matter")).contains("Present"));
            // The cancelled label is read from R.string.canceled, so the check follows the app's
            // own wording.
            assertTrue(host.screen(), AppHost.texts(row(host, "Mixtures")).contains(host.current().getString(R.string.canceled)));
            assertFalse(host.screen(), AppHost.texts(row(host, "Cells")).contains(host.current().getString(R.string.canceled)));
        }
    }

    @Test
    public void joiningAClassOpensItsMeetingAndACancelledClassIsRefused() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity schedule = openModule(host, "Schedule");
            // Class 701 is called directly through JoinClassManger and opens an ACTION_VIEW intent
            // for its meeting page.
            new JoinClassManger((com.galdavia.lms.base.activity.BaseActivity) schedule, 701).joinClass();
            Intent meeting = UiSteps.awaitStarted(host);
            assertNotNull(meeting);
            assertEquals(Intent.ACTION_VIEW, meeting.getAction());
            assertTrue(meeting.getDataString(), meeting.getDataString().endsWith("/media/classes/sci-301-1.html"));
            // Takes the next started intent off the schedule activity's queue before the second
            // join.
            shadowOf(schedule).getNextStartedActivity();
            // Class 702 is cancelled, so joining it shows a toast with the reason instead of
            // opening a meeting.
            new JoinClassManger((com.galdavia.lms.base.activity.BaseActivity) schedule, 702).joinClass();
            host.settle();
            assertEquals("This class was cancelled: School holiday", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aLiveClassOnTodayShowsJoinThatOpensItsMeeting() throws Exception {
        try (AppHost host = new AppHost()) {
            // This learner's Advanced Physics schedule has a Web-Conference class today, which
            // shows the Join button.
            host.startLoggedIn("kiran@demo.galdavia.test", "kiran123");
            host.tap("Advanced Physics");
            UiSteps.tapModule(host, "Schedule");
            View join = row(host, "Web-Conference").findViewById(R.id.btnJoinCourse);
            assertTrue(host.screen(), join.isShown());
            join.performClick();
            Intent meeting = UiSteps.awaitStarted(host);
            assertNotNull(host.screen(), meeting);
            assertTrue(meeting.getDataString(), meeting.getDataString().endsWith("/media/classes/phy-305-0.html"));
        }
    }

    @Test
    public void classRecordingsListPlaysVideosInThePlayerAndPagesInTheWebView() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Schedule");
            host.tap(row(host, "States of matter").findViewById(R.id.tvClassRecordings));
            // Recording labels come from R.string.class_recording formatted with their number;
            // this class has two.
            assertTrue(host.screen(), host.shows(host.current().getString(R.string.class_recording, 2)));
            Activity player = host.tap(host.current().getString(R.string.class_recording, 1));
            // A video recording opens the player activity, matched by its simple class name.
            assertEquals(host.screen(), "COPlayerActivity", player.getClass().getSimpleName());
            // Finishing the player and settling returns to the recordings list before the second
            // recording is tapped.
            player.finish();
            host.settle();
            // The second recording is a page, so it opens in a WebView screen with its URL passed
            // as the "url" extra.
            Activity web = host.tap(host.current().getString(R.string.class_recording, 2));
            assertTrue(host.screen(), host.screen().contains("IFrameWebviewFragment"));
            assertTrue(web.getIntent().getStringExtra("url").endsWith("class-701-board.html"));
        }
    }

    @Test
    public void teacherNotesShowTheNotesOfTheClasses() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity course = UiSteps.openCourse(host, SCIENCE);
            // Teacher notes are reached from the course activity's menu, not from a module row.
            shadowOf(course).clickMenuItem(R.id.menu_teacher_notes);
            host.settle();
            assertTrue(host.screen(), host.screen().contains("Bring a cup of ice."));
            assertTrue(host.screen(), host.screen().contains("Read chapter 1 again."));
        }
    }

    @Test
    public void coursePlanListOpensThePlanOfTheTerm() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Course Plan");
            assertTrue(host.screen(), host.shows("Term 2"));
            Activity detail = host.tap("Term 1");
            WebView web = detail.findViewById(R.id.webview);
            // The plan may reach the WebView as data with a base URL, as plain data or as a URL,
            // so the first of the three that the shadow recorded is checked.
            String page = shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                    : shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data : shadowOf(web).getLastLoadedUrl();
            assertTrue(page, String.valueOf(page).contains("Living world"));
        }
    }

    @Test
    public void batchResourcesListFilesAndOpenLinks() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Resources");
            assertTrue(host.screen(), host.shows("Lab safety rules"));
            assertTrue(host.screen(), host.shows("Periodic table poster"));
            Activity web = host.tap(row(host, "Science museum website").findViewById(R.id.downloadContainer));
            assertTrue(host.screen(), host.screen().contains("WebViewUrlFragment"));
            assertTrue(String.valueOf(web.getIntent().getExtras()), String.valueOf(web.getIntent().getExtras()).contains("museum.html"));
        }
    }

    /** A batch without resources says so, with no loader left spinning over it. */
    @Test
    public void batchWithoutResourcesSaysSo() throws Exception {
        // The seed's resources are replaced with an empty array.
        try (AppHost host = AppHost.withSeed(s -> s.putArray("resources"))) {
            Activity resources = openModule(host, "Resources");
            assertTrue(host.screen(), host.shows("No Resource found"));
            // The loader must be GONE once the empty result is shown.
            assertEquals("loader", View.GONE, resources.findViewById(R.id.materialLoader).getVisibility());
        }
    }

    /** Back while the batch resources load returns to the course, with no crash when they arrive. */
    @Test
    public void backWhileResourcesLoadReturnsToTheCourse() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity course = UiSteps.openCourse(host, SCIENCE);
            host.tap("More");
            row(host, "Resources").performClick();
            // The resources screen is built by hand from the intent the row started, so it can be
            // backed out of before its result is settled in.
            ActivityController<QuizActivity> resources = Robolectric.buildActivity(QuizActivity.class, shadowOf(course).getNextStartedActivity())
                    .create().start().postCreate(null).resume();
            // Nothing has been settled yet, so the list is still empty.
            assertNull("still loading", AppHost.find(resources.get().getWindow().getDecorView(), "Lab safety rules"));
            resources.get().onBackPressed();
            assertTrue(resources.get().isFinishing());
            // The activity is destroyed before settle() delivers the pending response, which must
            // not crash.
            resources.pause().stop().destroy();
            host.settle();
            assertTrue(host.screen(), host.shows("Schedule"));
        }
    }

    @Test
    public void anExpiredSessionSendsTheStudentBackToTheLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            UiSteps.openCourse(host, SCIENCE);
            // Expiring the current session id on the server makes the next module request send the
            // student to LoginActivity.
            host.server.expireSession(SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
            Activity login = UiSteps.tapModule(host, "Schedule");
            assertEquals(host.screen(), "LoginActivity", login.getClass().getSimpleName());
        }
    }
}
