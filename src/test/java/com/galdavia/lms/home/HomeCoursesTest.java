/*
 * Robolectric tests that sign a student in and drive the home, My Courses, search, status filter,
 * course home, OMBook chooser and pack activation screens with taps and menu clicks, then check
 * which texts are on screen. Each test opens its own AppHost in a try-with-resources block, so the
 * host is closed when the test ends. host.settle() runs the app after an action and returns the
 * activity now on top, which the following steps and assertions use. The private search helper
 * fills the search box, and confirm presses the positive button of the newest dialog.
 */
package com.galdavia.lms.home;

import static com.galdavia.lms.home.UiSteps.SCIENCE;
import static com.galdavia.lms.AppHost.STUDENT;
import static com.galdavia.lms.AppHost.STUDENT_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.ombook.activity.CourseDetailTocActivity;
import com.galdavia.lms.search.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B1-B6: the student's courses on the home screen, search, status filter, course home, OMBook choice, pack activation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeCoursesTest {

    @Test
    public void homeAndMyCoursesListTheEnrolledCourses() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(STUDENT, STUDENT_PASSWORD);
            // All three enrolled titles must be on the home screen, and the pack counts as a
            // course of its own. host.screen() is the failure message, so a failing check shows
            // what was actually on screen.
            for (String title : new String[]{SCIENCE, "Creative Writing", "Science and Writing Pack"}) {
                assertTrue(host.screen(), host.shows(title));
            }
            // A course the student is not enrolled in must not be listed, so the home list follows
            // enrollment.
            assertFalse("not enrolled", host.shows("Introduction to Biology"));
            host.tap("My Courses");
            assertTrue(host.screen(), host.shows("Science - Morning"));
            assertTrue(host.screen(), host.shows("Writing - Self study"));
        }
    }

    @Test
    public void searchFindsMatchingCoursesOnlyAndSaysWhenNoneMatch() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(STUDENT, STUDENT_PASSWORD);
            host.tap("My Courses");
            // The search is opened through the home activity's options menu with Robolectric's
            // shadow, not by tapping a toolbar view.
            shadowOf(home).clickMenuItem(R.id.menu_search);
            Activity search = host.settle();
            assertEquals(SearchActivity.class, search.getClass());
            // A lowercase fragment finds both titles that contain "Writing", so the test expects a
            // case-insensitive substring match that also leaves out the science course.
            search(host, "writ");
            assertTrue(host.screen(), host.shows("Creative Writing"));
            assertTrue(host.screen(), host.shows("Science and Writing Pack"));
            assertFalse(host.screen(), host.shows(SCIENCE));
            // The first SearchActivity is finished and cleared before the menu is used again, so
            // the second query runs in a fresh search screen on top of home.
            search.finish();
            host.closeFinished();
            shadowOf(home).clickMenuItem(R.id.menu_search);
            host.settle();
            // Nothing matches this query, so the screen must show the course_not_found string.
            search(host, "chemistry");
            assertTrue(host.screen(), host.shows(home.getString(R.string.course_not_found)));
        }
    }

    /**
     * Sends IME_ACTION_SEARCH the way the keyboard's search key would, and the settle lets the
     * results load before the caller makes its checks.
     */
    private static void search(AppHost host, String text) {
        EditText field = host.current().findViewById(R.id.input_search_text);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
    }

    @Test
    public void statusFilterHidesCoursesOfUncheckedStatusAndNeedsOneStatus() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(STUDENT, STUDENT_PASSWORD);
            host.tap("My Courses");
            shadowOf(home).clickMenuItem(R.id.menu_course);
            Activity filter = host.settle();
            assertFalse(filter instanceof HomeActivity);
            // Each tap toggles a status, so the test relies on all four starting checked. After
            // this loop none is checked, and applying must be refused with a toast.
            for (String status : new String[]{"Not Started", "In Progress", "Completed", "Overdue"}) {
                host.tap(status);
            }
            host.tap(host.current().findViewById(R.id.button_apply_filter));
            assertEquals(host.current().getString(R.string.please_atleat_one_filter), ShadowToast.getTextOfLatestToast());
            // Checking Completed again leaves one status, so applying is accepted and the filter
            // screen finishes. No listed course is completed, so the list is empty.
            host.tap("Completed");
            host.tap(host.current().findViewById(R.id.button_apply_filter));
            assertTrue(filter.isFinishing());
            host.closeFinished();
            assertFalse(host.screen(), host.shows(SCIENCE));
            assertTrue(host.screen(), host.shows(home.getString(R.string.course_not_found)));
        }
    }

    @Test
    public void notStartedListsTheCoursesNeverOpened() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(STUDENT, STUDENT_PASSWORD);
            host.tap("My Courses");
            shadowOf(home).clickMenuItem(R.id.menu_course);
            host.settle();
            // Unchecks three statuses by their getType() labels and leaves only Not Started, under
            // which the science course must appear.
            for (CourseStatus status : new CourseStatus[]{CourseStatus.IN_PROGRESS, CourseStatus.COMPLETED, CourseStatus.EXPIRED}) {
                host.tap(status.getType());
            }
            host.tap(host.current().findViewById(R.id.button_apply_filter));
            host.closeFinished();
            assertTrue(host.screen(), host.shows(SCIENCE));
        }
    }

    @Test
    public void openingACourseShowsItsReaderAndModules() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity course = UiSteps.openCourse(host, SCIENCE);
            assertEquals(CourseDetailTocActivity.class, course.getClass());
            host.tap("More");
            for (String module : new String[]{"Overview", "Schedule", "Discussions", "Resources"}) {
                assertTrue(host.screen(), host.shows(module));
            }
        }
    }

    @Test
    public void aMultiOmbookCourseListsItsOmbooksAndOpensTheChosenOne() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(STUDENT, STUDENT_PASSWORD);
            // The manager is built with nulls only to look up the enrolled course record with id
            // 102.
            Course writing = new CourseManager(home, null, null, false, null).isCourseEnrolled(102);
            // Opens the OMBook chooser directly for that course, without tapping through the
            // course.
            ScreenLauncher.launchMultipleOMBookActivity((BaseActivity) home, writing, "Course");
            host.settle();
            assertTrue(host.screen(), host.shows("Stories"));
            Activity reader = host.tap("Poems");
            // The chosen OMBook's id travels as an intent extra. A result of 0 would mean the
            // extra was missing.
            assertEquals(host.screen(), 203, reader.getIntent().getIntExtra("KEY_OMBOOK_ID", 0));
        }
    }

    @Test
    public void activatingAPackCourseOpensItAndUnlocksIt() throws Exception {
        try (AppHost host = new AppHost()) {
            UiSteps.openCourse(host, "Science and Writing Pack");
            // the content module asks for file access first: the student allows it
            shadowOf(host.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            // findInList picks the "Courses" entry inside a list, not a tab or title with the same
            // text.
            host.tap(UiSteps.findInList(host.root(), "Courses"));
            String activate = host.current().getString(R.string.activate);
            // Before activation, both course rows of the pack offer the activate button.
            assertTrue(host.screen(), AppHost.texts(UiSteps.row(host, SCIENCE)).contains(activate));
            host.tap(AppHost.find(UiSteps.row(host, "Creative Writing"), activate));
            confirm(host);
            assertEquals(host.current().getString(R.string.course_activated), ShadowToast.getTextOfLatestToast());
            // Only the activated row loses its button. The other row must still offer it.
            assertFalse(host.screen(), AppHost.texts(UiSteps.row(host, "Creative Writing")).contains(activate));
            assertTrue(host.screen(), AppHost.texts(UiSteps.row(host, SCIENCE)).contains(activate));
            Activity reader = host.tap(UiSteps.row(host, "Creative Writing"));
            // Opening the activated row passes its course id, 102, as the sub-course extra.
            assertEquals(host.screen(), 102, reader.getIntent().getIntExtra("KEY_SUBCOURSE_ID", 0));
        }
    }

    static void confirm(AppHost host) {
        // The newest dialog is cast to MaterialDialog, so any other kind of dialog fails here with
        // a ClassCastException. The settle lets the confirmed action finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        host.settle();
    }
}
