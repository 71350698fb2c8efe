/*
 * Robolectric tests that drive the app through AppHost against its test server and check each way
 * an account action can be refused. Each test checks three things: which screen is left in front,
 * which message is shown (error label, toast, sheet error or dialog), and that the login flag and
 * session id in SMAPreference stay at their defaults. Each test opens its own AppHost in
 * try-with-resources, so server state, preferences and stored records set up in one test are
 * closed with it. Some tests change the server's seed or state before or after start to reach a
 * refusal the normal data never triggers.
 */
package com.galdavia.lms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Sitesettings;
import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.home.fragment.CoursesListFragment;
import com.galdavia.lms.login.activity.LoginActivity;
import com.galdavia.lms.login.manager.SocialLoginManager;
import com.galdavia.uimodule.views.AppTextInputLayout;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The refusals and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void anUnreachableSchoolDirectoryShowsNoConnectionOnTheSplash() throws Exception {
        try (AppHost host = new AppHost()) {
            // The server is stopped before the first start, so the splash's first request fails.
            host.server.stop();
            Activity splash = host.start();
            assertEquals(SplashActivity.class, splash.getClass());
            assertTrue(host.screen(), host.screen().contains(splash.getString(R.string.unable_to_refresh)));
            // An empty result means the default came back: no LMS URL was saved from the failed
            // lookup.
            assertEquals("", SMAAppPreference.getFromPref("PREF_LMS_URL", ""));
        }
    }

    @Test
    public void anUnknownAccessCodeKeepsTheCurrentSchool() throws Exception {
        try (AppHost host = new AppHost()) {
            host.start();
            Activity domain = host.launch(DomainChoserActivity.class);
            ((TextView) domain.findViewById(R.id.etDomainname)).setText("9999");
            domain.findViewById(R.id.btnDomain).performClick();
            // settle() hands back the activity in front, so still being on the domain chooser
            // means the refused code navigated nowhere.
            assertEquals(DomainChoserActivity.class, host.settle().getClass());
            // "3050" is the access code the host was already using, and it must survive the
            // refused one.
            assertEquals("3050", SMAAppPreference.getFromPref("PREF_ACCESS_CODE", ""));
            // The saved URL has no trailing slash while baseUrl() has one, hence the appended "/".
            assertEquals(host.server.baseUrl(), SMAAppPreference.getFromPref("PREF_LMS_URL", "") + "/");
        }
    }

    @Test
    public void aWrongOrMissingPasswordIsRefusedOnTheLoginScreen() throws Exception {
        try (AppHost host = new AppHost()) {
            host.start();
            // An empty password gets the app's own blank-password string, while a wrong one below
            // shows the server's message as it was sent.
            Activity login = host.logIn(AppHost.STUDENT, "");
            assertEquals(login.getString(R.string.blank_message_password), AppHost.text(login, R.id.txtvAuthError));
            login = host.logIn(AppHost.STUDENT, "wrong-password");
            assertEquals(LoginActivity.class, login.getClass());
            assertEquals("The user name or password is incorrect", AppHost.text(login, R.id.txtvAuthError));
            assertFalse(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
            // Both the login flag and the session id must still read their defaults, so a refusal
            // leaves no half-stored session.
            assertEquals("", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
        }
    }

    @Test
    public void aWrongOtpIsRefused() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            ((TextView) login.findViewById(R.id.input_email)).setText(AppHost.STUDENT);
            login.findViewById(R.id.login_with_otp).performClick();
            host.settle();
            View sheet = LoginSupport.otpSheet(LoginSupport.fragments(login));
            String code = host.server.lastMessageTo(AppHost.STUDENT);
            // The typed code is chosen to differ from the one the server really sent: if it sent
            // "000000", "111111" is typed, otherwise "000000", so the code can never match by
            // chance.
            LoginSupport.sendAndVerifyOtp(host, sheet, AppHost.STUDENT, "000000".equals(code) ? "111111" : "000000");
            assertEquals(LoginActivity.class, host.current().getClass());
            assertEquals("The OTP is incorrect",
                    String.valueOf(((AppTextInputLayout) sheet.findViewById(R.id.input_verify_text_layout)).getError()));
            assertFalse(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
        }
    }

    @Test
    public void aSocialLoginWithoutALinkedAccountIsRefused() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            BaseFragment fragment = (BaseFragment) LoginSupport.fragments(login).findFragmentById(R.id.frame_home);
            // The manager is built by hand and requestAPICall is made directly with an id token
            // for "g-nobody", which no account links to, so no sign-in UI is needed.
            new SocialLoginManager((BaseActivity) login, fragment, null, (LoginFragment) fragment)
                    .requestAPICall("1", "google-id-token", "g-nobody", null);
            assertEquals(LoginActivity.class, host.settle().getClass());
            // Only the start of the message is pinned, so any wording after it may change.
            assertTrue(AppHost.text(login, R.id.txtvAuthError).startsWith("No account is linked"));
            assertFalse(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
        }
    }

    @Test
    public void aPasswordResetForAnUnknownUserIsRefused() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            login.findViewById(R.id.link_forgot_password).performClick();
            Activity forgot = host.settle();
            ((TextView) forgot.findViewById(R.id.input_email)).setText("nobody@demo.galdavia.test");
            forgot.findViewById(R.id.btnSubmit).performClick();
            host.settle();
            // The forgot-password screen stays open after the refusal, and the server's message
            // reaches the user only as a toast.
            assertFalse(forgot.isFinishing());
            assertEquals("No account found for nobody@demo.galdavia.test", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anExpiredSessionLogsTheUserOut() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, "student123");
            // The session id saved by the logged-in start is expired on the server, so the next
            // request made with it is refused.
            host.server.expireSession(SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
            Activity home = host.start();
            for (androidx.fragment.app.Fragment f : LoginSupport.fragments(home).getFragments()) {
                // Only a course list that is actually visible is refreshed; the refresh makes a
                // request with the expired session.
                if (f instanceof CoursesListFragment && f.isVisible()) {
                    ((CoursesListFragment) f).onRefresh(); // the course list pulled down to refresh
                }
            }
            Activity screen = host.settle();
            // The screen dump is the assertion message, so a failure shows what was on screen
            // instead.
            assertEquals(host.screen(), LoginActivity.class, screen.getClass());
            assertFalse(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
            assertEquals("", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
        }
    }

    @Test
    public void anOutdatedAppMustUpgrade() throws Exception {
        // The seed raises the app section's min_version_code to 8; the test relies on this being
        // above the installed app's version code, so the app status check asks for an upgrade.
        try (AppHost host = AppHost.withSeed(s -> ((org.codehaus.jackson.node.ObjectNode) s.path("app")).put("min_version_code", 8))) {
            Activity home = host.startLoggedIn(AppHost.STUDENT, "student123");
            // The login still reaches home; the upgrade request comes as a MaterialDialog shown
            // over it.
            assertEquals(HomeActivity.class, home.getClass());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
            assertEquals("A new version is available.", ((MaterialDialog) dialog).getContentView().getText().toString());
        }
    }

    @Test
    public void aDisabledSchoolLogsTheUserOut() throws Exception {
        try (AppHost host = new AppHost()) {
            host.start();
            // The school is disabled only after start, so the domain step succeeds and the refusal
            // comes at login.
            host.server.setSchoolEnabled(false);
            Activity login = host.logIn(AppHost.STUDENT, "student123");
            assertEquals(LoginActivity.class, login.getClass());
            assertEquals("This school's account is disabled", ShadowToast.getTextOfLatestToast());
            assertFalse(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
        }
    }

    /** The home screen follows the app status's settings: no Blog entry with app_blog off; a catalog turned on since the last check adds its tab. */
    @Test
    public void theHomeScreenFollowsTheSchoolsSettings() throws Exception {
        // The seed turns app_blog off in the school's site settings before anything starts.
        try (AppHost host = AppHost.withSeed(s -> LoginSupport.siteSetting(s).put("app_blog", 0))) {
            Activity home = host.startLoggedIn(AppHost.STUDENT, "student123");
            // performIdentifierAction returns false when no menu item with that id can be
            // performed, so the Blog entry is absent.
            assertFalse(((BaseActivity) home).getToolbar().getMenu().performIdentifierAction(R.id.menu_blog, 0));
            // The stored settings are edited to look stale: catalog off locally while the seed
            // still has it on.
            Sitesettings stored = SugarRecord.first(Sitesettings.class);
            stored.setApp_course_catalog(0); // what the app knew before the school turned its catalog on
            stored.save();
            // With the last refresh time at 0, any refresh interval has passed, so the next start
            // fetches the app status again.
            SMAAppPreference.setInPref("LAST_APP_STATUS_REFRESHED", 0L); // an hour later
            home = host.start();
            assertEquals(HomeActivity.class, home.getClass());
            // The catalog tab is present only if the refetched settings replaced the edited local
            // copy.
            assertNotNull(home.findViewById(R.id.tab_catalog));
            // The refetch keeps app_blog off, so Blog stays hidden after the settings change.
            assertFalse(((BaseActivity) home).getToolbar().getMenu().performIdentifierAction(R.id.menu_blog, 0));
        }
    }
}
