/*
 * Checks the settings screens reached from menus, and the contact, rate, share and powered-by
 * actions. The first test opens settings from the account menu and checks the screen dump for
 * fragment names and texts. It then opens About Us, finishes it and settles to return, and opens
 * Terms of Services to check the HTML its WebView loaded. The second test works on the Profile
 * screen: it clicks menu items by their numeric ids and reads each started activity intent in
 * turn.
 */
package com.galdavia.lms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** F4: the teacher's account menu opens the settings list; About Us and Terms of Services show the school's texts. */
    @Test
    public void settingsMenuShowsAboutUsAndTermsOfService() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.TEACHER, AppHost.TEACHER_PASSWORD);
            Activity settings = host.menu(R.id.menu_account);
            assertEquals(SettingsActivity.class, settings.getClass());
            String screen = host.screen();
            // host.screen() is a text dump that holds both fragment class names and visible texts.
            // The teacher's name and the school's name in parentheses must both appear.
            assertTrue(screen, screen.contains("SettingFragment") && screen.contains("Ravi Menon") && screen.contains("(Galdavia Demo Academy)"));
            assertTrue(screen, screen.contains("Offline Content") && screen.contains("SignOut"));

            host.tap("About Us");
            assertTrue(host.screen(), host.screen().contains("AboutUsFragment") && host.screen().contains("Science and languages"));
            // Finishing About Us and settling brings the settings list back to the top, so the
            // next tap can find Terms of Services.
            host.current().finish();
            host.settle();

            Activity terms = host.tap("Terms of Services");
            assertTrue(host.screen(), host.screen().contains("TearmsOfServicesFragment"));
            WebView web = terms.findViewById(R.id.webview);
            // The terms arrive through loadDataWithBaseURL, and the check compares the exact HTML
            // string.
            assertEquals("<p>For your own learning only.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }

    /** F5: Contact Us writes to the school's support address, Rate Us opens the store page, Tell a Friend shares the store link, "powered by" opens the vendor's page. */
    @Test
    public void contactRateShareAndPoweredBy() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            Activity home = host.tap("Profile");
            String pkg = home.getPackageName();

            // Each click must start exactly one activity, read in order with
            // getNextStartedActivity. An extra start would shift every check after it.
            shadowOf(home).clickMenuItem(303);
            Intent mail = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
            // The chooser wraps the real mail intent in EXTRA_INTENT. That intent carries a mailto
            // address and a subject formatted with the school's name.
            Intent mailTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("mailto:support@demo.galdavia.test", mailTo.getDataString());
            assertEquals(home.getString(R.string.mail_subject, "Galdavia Demo Academy"), mailTo.getStringExtra(Intent.EXTRA_SUBJECT));

            shadowOf(home).clickMenuItem(302);
            Intent rate = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            // The expected market URI is built from the app's own package name.
            assertEquals("market://details?id=" + pkg, rate.getDataString());

            shadowOf(home).clickMenuItem(301);
            Intent share = shadowOf(home).getNextStartedActivity();
            // The share chooser also wraps an ACTION_SEND intent. Only the end of its text is
            // checked, so any message before the store link is free.
            Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                    .endsWith("https://play.google.com/store/apps/details?id=" + pkg));

            // The powered-by view opens SettingsActivity with WEB_URL's screen type and the url
            // from a string resource. A missing SCREEN_TYPE extra reads as 0.
            home.findViewById(R.id.llPoweredBy).performClick();
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(ScreenType.WEB_URL.getType(), web.getIntExtra("SCREEN_TYPE", 0));
            assertEquals(home.getString(R.string.seeklms_url), web.getStringExtra("url"));
        }
    }
}
