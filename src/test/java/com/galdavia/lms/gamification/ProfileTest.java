/*
 * Robolectric tests of the gamification screens for the seeded student. They check the Profile
 * tab's level, points, badge count, progress shares and the three leaderboard periods, the badge
 * list reached from the badges count, and a level-up notification that opens Home with a pop-up.
 * Values are read from views by id through AppHost.text, and leaderboard and tab changes are
 * settled before they are read.
 */
package com.galdavia.lms.gamification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.gamification.fragments.BadgeListFragment;
import com.galdavia.lms.gamification.fragments.ProfileFragment;
import com.galdavia.lms.home.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** F1: the Profile tab shows the learner's level, points, badges, course progress and the three leaderboards. */
    @Test
    public void profileShowsAchievementsProgressAndLeaderboards() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            Activity home = host.tap("Profile");
            assertTrue(host.screen(), host.screen().contains("ProfileFragment"));
            assertEquals("Asha Rao", AppHost.text(home, R.id.tvName));
            assertEquals("3", AppHost.text(home, R.id.tvLevel));
            assertEquals("340", AppHost.text(home, R.id.tvPoints));
            assertEquals("3", AppHost.text(home, R.id.tvBadges));
            // Each progress share is shown as a percentage and the four are summed. A total of 98
            // to 100 allows for rounding; for example, shares of 33, 33, 33 and 0 sum to 99.
            int total = 0;
            for (int id : new int[]{R.id.tvProgressNotStarted, R.id.tvProgressInProgress, R.id.tvProgressCompleted, R.id.tvProgressExpired}) {
                total += Integer.parseInt(AppHost.text(home, id).replace("%", ""));
            }
            assertTrue("progress adds up: " + host.screen(), total >= 98 && total <= 100);

            // overall board first: meera 410, kiran 380, student 340
            assertEquals("meera", AppHost.text(home, R.id.tvFirstWinnerName));
            // Points are shown with a " pts" suffix.
            assertEquals("410 pts", AppHost.text(home, R.id.tvFirstWinnerPoints));
            assertEquals("student", AppHost.text(home, R.id.tvThirdWinnerName));
            // Each period button reorders the board: on the monthly board the student is second
            // with 120 points, and on the yearly board the student is first.
            home.findViewById(R.id.radioMonth).performClick();
            host.settle();
            assertEquals("meera", AppHost.text(home, R.id.tvFirstWinnerName));
            assertEquals("student", AppHost.text(home, R.id.tvSecondWinnerName));
            assertEquals("120 pts", AppHost.text(home, R.id.tvSecondWinnerPoints));
            home.findViewById(R.id.radioYear).performClick();
            host.settle();
            assertEquals("student", AppHost.text(home, R.id.tvFirstWinnerName));
            assertEquals("meera", AppHost.text(home, R.id.tvThirdWinnerName));
        }
    }

    /** F2: tapping the badges opens the badge list: plain badges by title, a level-up badge as its level. */
    @Test
    public void badgesOpenTheBadgeList() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            host.tap("Profile");
            // tapId taps the badges count by its id and returns the activity it opens.
            Activity badges = host.tapId(R.id.llBadges);
            assertEquals(GamificationActivity.class, badges.getClass());
            String screen = host.screen();
            assertTrue(screen, screen.contains("BadgeListFragment"));
            // A level-up badge is titled by its level, "Level Up - 3", rather than by a badge
            // name.
            assertTrue(screen, screen.contains("First steps") && screen.contains("Quiz whiz") && screen.contains("Level Up - 3"));
            assertTrue(screen, screen.contains("20 Nov 2026"));
        }
    }

    /** F3: a level-up notification handed to Home shows the pop-up; "Got it" goes to the Profile tab and the notification is marked opened. */
    @Test
    public void levelUpPopUpClosesOntoTheProfile() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            // The intent carries the extras a level-up notification would deliver, and host.launch
            // starts Home with them.
            Intent intent = new Intent(host.app(), HomeActivity.class)
                    .putExtra("KEY_NOTIFICATION_TYPE", "LEVEL_UP")
                    .putExtra("KEY_NOTIFICATION_TITLE", "Level up!")
                    .putExtra("KEY_NOTIFICATION_BODY", "You reached level 4")
                    .putExtra("open", true)
                    .putExtra("notification_id", "1101");
            Activity home = host.launch(intent);
            // The pop-up is shown as soon as Home starts, so it is the latest dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            String texts = AppHost.texts(dialog.getWindow().getDecorView()).toString();
            assertTrue(texts, texts.contains("Level up!") && texts.contains("You reached level 4"));
            // A level-up carries no badge, so the badge title is hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.tvBadgeTitle).getVisibility());
            dialog.findViewById(R.id.btnGotIt).performClick();
            host.settle();
            assertTrue(!dialog.isShowing());
            assertTrue(host.screen(), host.screen().contains("ProfileFragment"));

            host.tap("Home");
            host.menu(R.id.menu_notification);
            // The notification count is read from the notifications screen, reached through Home's
            // notification menu item after the pop-up was dismissed.
            assertEquals("1 New Notifications", AppHost.text(host.current(), R.id.countnotifications));
        }
    }
}
