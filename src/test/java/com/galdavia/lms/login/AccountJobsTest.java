/*
 * Robolectric tests that drive start-up, school choice, login, sign-up, password reset, logout and
 * the app-status check through the real screens against the stub server that AppHost runs. Each
 * test opens its own AppHost in try-with-resources, so the host is closed even when an assertion
 * fails. Taps and clicks are followed by host.settle(), which runs the pending work and returns
 * the activity now on top. Outcomes are checked three ways: in the app's preferences, in the
 * SugarRecord tables, and by posting to the server through LoginSupport.post, which shows what the
 * server itself now accepts.
 */
package com.galdavia.lms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Sitesettings;
import com.galdavia.lms.db.User;
import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.home.manager.AppStatusManager;
import com.galdavia.lms.login.activity.LoginActivity;
import com.galdavia.lms.login.fragment.ChangePasswordFragment;
import com.galdavia.lms.login.fragment.ForgotPasswordFragment;
import com.galdavia.lms.login.fragment.SignupFragment;
import com.galdavia.lms.login.manager.SocialLoginManager;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Section A: start-up, school and account, each job driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Sets a field's whole text by id through a TextView cast, so it also works for EditText
     * fields; setText still fires any TextWatchers attached to the field.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Opens sign-up from the login screen and fills in the name, user name and password. */
    private static Activity signUpForm(AppHost host, String firstName, String lastName, String userName, String password) {
        // The screens must be opened in this order: login first, then the register link, then
        // settle, so that the returned activity is the sign-up screen and not the login screen.
        Activity login = host.start();
        login.findViewById(R.id.link_registerNow).performClick();
        Activity signup = host.settle();
        type(signup, R.id.input_firstname, firstName);
        type(signup, R.id.input_lastname, lastName);
        type(signup, R.id.input_email, userName);
        type(signup, R.id.input_password, password);
        return signup;
    }

    /**
     * Login, sign-up, forgot-password and change-password screens all place their content in the
     * frame_home container, so the fragment found there tells the tests which screen is showing.
     */
    private static Fragment screenFragment(Activity a) {
        return LoginSupport.fragments(a).findFragmentById(R.id.frame_home);
    }

    @Test
    public void a1_launchChecksTheSchoolAndOffersItsSignInOptions() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            assertEquals(LoginActivity.class, login.getClass());
            // Launching must have fetched and stored exactly one settings row for access code
            // 3050; a second row would mean the start-up check saved the school twice.
            List<Sitesettings> rows = SugarRecord.find(Sitesettings.class, "accesscode = ?", "3050");
            assertEquals(1, rows.size());
            assertEquals("Galdavia Demo Academy", rows.get(0).getName());
            // The stub's base URL ends in a slash and the stored LMS URL does not, hence the
            // appended "/".
            assertEquals(host.server.baseUrl(), SMAAppPreference.getFromPref("PREF_LMS_URL", "") + "/");
            // the school's settings shape the login screen: OTP login, registration and social sign-in are on
            assertTrue(login.findViewById(R.id.login_with_otp).isShown());
            assertTrue(login.findViewById(R.id.link_registerNow).isShown());
            assertTrue(login.findViewById(R.id.link_forgot_password).isShown());
            assertTrue(login.findViewById(R.id.llSocialLogin).isShown());
        }
    }

    @Test
    public void a2_switchingTheSchoolByAccessCodeOpensItsLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            // The chooser is launched directly instead of through start(), so the school is
            // reached only by typing its access code.
            Activity domain = host.launch(DomainChoserActivity.class);
            type(domain, R.id.etDomainname, "3050");
            domain.findViewById(R.id.btnDomain).performClick();
            Activity login = host.settle();
            assertEquals(LoginActivity.class, login.getClass());
            assertEquals("3050", SMAAppPreference.getFromPref("PREF_ACCESS_CODE", ""));
            assertEquals("Galdavia Demo Academy", SMAAppPreference.getFromPref("PREF_ORGANISATION_NAME", ""));
            assertEquals(host.server.baseUrl(), SMAAppPreference.getFromPref("PREF_LMS_URL", "") + "/");
        }
    }

    @Test
    public void a3_logInWithEmailAndPasswordStoresTheSession() throws Exception {
        try (AppHost host = new AppHost()) {
            // startLoggedIn signs in through the login screen and returns the activity that opens
            // afterwards.
            Activity home = host.startLoggedIn(AppHost.STUDENT, "student123");
            assertEquals(HomeActivity.class, home.getClass());
            assertTrue(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
            assertEquals("student", SMAPreference.getFromPref("PREF_USER_TYPE", ""));
            assertEquals("Asha Rao", SMAPreference.getFromPref("PREF_IS_USER_NAME", ""));
            List<User> users = SugarRecord.listAll(User.class);
            assertEquals(1, users.size());
            assertEquals("student", users.get(0).getUsername());
            assertNull("the password is not kept on the device", users.get(0).getPassword());
            // the stored session is one the server knows
            String sid = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
            // Posting the stored session id to the courses endpoint and getting status 1 shows the
            // server accepts that session.
            assertEquals(1, LoginSupport.post(host, "api/v1/user/courses/", "session_id", sid).path("status").asInt());
        }
    }

    @Test
    public void a4_logInWithAnOtp() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            type(login, R.id.input_email, AppHost.STUDENT);
            login.findViewById(R.id.login_with_otp).performClick();
            host.settle();
            // From the login screen the OTP sheet is held by the activity's own fragment manager.
            View sheet = LoginSupport.otpSheet(LoginSupport.fragments(login));
            assertNotNull("OTP sheet", sheet);
            assertEquals(AppHost.STUDENT, ((TextView) sheet.findViewById(R.id.input_text)).getText().toString());
            // closed before the code is sent: the answer arrives later and the login screen stays usable
            sheet.findViewById(R.id.btn_send).performClick();
            sheet.findViewById(R.id.llClose).performClick();
            LoginSupport.fragments(login).executePendingTransactions(); // the sheet is gone before the answer is delivered
            host.settle();
            assertNull(LoginSupport.otpSheet(LoginSupport.fragments(login)));
            // The flag test must give 0: a leftover FLAG_NOT_TOUCHABLE from the send that was
            // started would leave the login window refusing all touches.
            assertEquals(0, login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            login.findViewById(R.id.login_with_otp).performClick();
            host.settle();
            sheet = LoginSupport.otpSheet(LoginSupport.fragments(login));
            // The second opening goes through the full send-and-verify step, which ends on the
            // home screen.
            LoginSupport.sendAndVerifyOtp(host, sheet, AppHost.STUDENT, null);
            assertEquals(HomeActivity.class, host.current().getClass());
            assertEquals("Asha Rao", SMAPreference.getFromPref("PREF_IS_USER_NAME", ""));
        }
    }

    @Test
    public void a5_socialLoginSignsInTheLinkedAccount() throws Exception {
        // Facebook's and Google's sign-in screens cannot run here; from their answer on, the app's own code runs
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            assertTrue(login.findViewById(R.id.llFacebookLogin).isShown());
            assertTrue(login.findViewById(R.id.sign_in_button).isShown());
            // The fragment in frame_home serves both as the BaseFragment and as the LoginFragment
            // listener that SocialLoginManager reports back to.
            BaseFragment fragment = (BaseFragment) screenFragment(login);
            new SocialLoginManager((BaseActivity) login, fragment, null, (LoginFragment) fragment)
                    .requestAPICall("2", "fb-access-token", "fb-asha-1001", "tfb-asha");
            // requestAPICall above takes the values a social sign-in would return, so the app's
            // own login call runs from there and should land on home.
            assertEquals(HomeActivity.class, host.settle().getClass());
            assertEquals("Asha Rao", SMAPreference.getFromPref("PREF_IS_USER_NAME", ""));
        }
    }

    /** Taps "Continue with Facebook" and hands the screen FacebookActivity's answer, made by the SDK's own factory. */
    private static void facebookAnswers(Activity screen, int resultCode, String factory, Object... details) throws Exception {
        // Before tapping, the label inside the button must be showing, which proves the button is
        // the "Continue with Facebook" one.
        View button = screen.findViewById(R.id.llFacebookLogin);
        assertTrue(AppHost.find(button, screen.getString(R.string.continue_with_facebook)).isShown());
        button.performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The Facebook SDK's request travels in the started intent; it is needed because every
        // result factory takes it as its first argument.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        Parcelable request = started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Method answer = null;
        // Picks the static factory on LoginClient$Result whose name matches and whose parameter
        // count is the details plus one for the request; if several match, the last one wins, and
        // if none does, answer stays null.
        for (Method m : Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethods()) {
            if (m.getName().equals(factory) && m.getParameterTypes().length == details.length + 1) answer = m;
        }
        answer.setAccessible(true);
        Object[] args = new Object[details.length + 1];
        args[0] = request;
        // Example: createCancelResult with one message gives args of length 2, the request
        // followed by that message.
        System.arraycopy(details, 0, args, 1, details.length);
        // receiveResult hands the result to the screen's onActivityResult, as FacebookActivity
        // returning would; the idle that follows runs the callbacks it posted.
        shadowOf(screen).receiveResult(started, resultCode, new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) answer.invoke(null, args)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A cancel shows its message; a sign-in reaches the app's callback, which asks Facebook for the account's business id. */
    private static void facebookAnswersReachTheScreen(Activity screen) throws Exception {
        // A cancel must reach the app's cancel callback, which shows the "Login Cancel" toast.
        facebookAnswers(screen, Activity.RESULT_CANCELED, "createCancelResult", "User canceled log in.");
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
        // Clearing the log here means the later search sees only requests made after the sign-in
        // result.
        ShadowLog.clear();
        // The token carries the app's own Facebook app id and the user id that the social login
        // test also uses.
        AccessToken token = new AccessToken("fb-access-token", screen.getString(R.string.facebook_app_id), "fb-asha-1001",
                Arrays.asList("email", "public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        facebookAnswers(screen, Activity.RESULT_OK, "createTokenResult", token);
        String asked = "";
        // The Graph request runs off the main thread, so the log is polled up to 50 times at 100
        // ms, about 5 seconds; each round appends every log message again, and only the contains
        // check matters.
        for (int i = 0; i < 50 && !asked.contains("token_for_business"); i++) {
            Thread.sleep(100);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.Request")) asked += item.msg;
        }
        assertTrue(asked, asked.contains("me?fields=token_for_business,id"));
        // The toast still reading "Login Cancel" shows the sign-in path raised no new toast of its
        // own.
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a5_socialButtonsOpenTheSdksSignInScreens() throws Exception {
        // Debug mode together with request logging makes the SDK write its Graph requests under
        // the FacebookSDK.Request tag, which facebookAnswersReachTheScreen polls for.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            facebookAnswersReachTheScreen(login);
            ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
            // The Google button's first child is the tap target; the check is only that Google's
            // sign-in activity is started.
            assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            login.findViewById(R.id.link_registerNow).performClick();
            Activity signup = host.settle();
            // The sign-up screen carries its own Facebook button, so the same cancel and sign-in
            // path is run again there.
            assertTrue(screenFragment(signup) instanceof SignupFragment);
            facebookAnswersReachTheScreen(signup);
        }
    }

    @Test
    public void a6_signUpAsAnAdult() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity signup = signUpForm(host, "Dev", "Kumar", "dev@demo.galdavia.test", "dev12345");
            // The first radio button is checked without any tap, so an untouched form signs up an
            // adult.
            assertTrue(((android.widget.RadioButton) signup.findViewById(R.id.radio0)).isChecked());
            signup.findViewById(R.id.btn_signup).performClick();
            // host.screen() is the failure message, so a failed check shows which screen was
            // reached instead.
            assertEquals(host.screen(), HomeActivity.class, host.settle().getClass());
            assertEquals("Dev Kumar", SMAPreference.getFromPref("PREF_IS_USER_NAME", ""));
            // A login post with the new credentials returning status 1 shows the account was
            // created on the server.
            assertEquals(1, LoginSupport.post(host, "api/v1/login/", "username", "dev@demo.galdavia.test",
                    "password", "dev12345").path("status").asInt());
        }
    }

    @Test
    public void a6_signUpAsAChildWithParentDetails() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity signup = signUpForm(host, "Tara", "Joshi", "tara@demo.galdavia.test", "tara1234");
            assertTrue(screenFragment(signup) instanceof SignupFragment);
            // Choosing the second radio button must reveal the parent-details section before those
            // fields are filled.
            signup.findViewById(R.id.radio1).performClick();
            assertEquals(View.VISIBLE, signup.findViewById(R.id.parents_details).getVisibility());
            Locale locale = Locale.getDefault();
            Locale.setDefault(new Locale("ar", "EG")); // a phone that writes Arabic-Indic digits
            signup.findViewById(R.id.input_dob).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months start at 0, so 4 is May and the field should read 2015-05-01, in
            // Western digits even under the Arabic locale.
            picker.updateDate(2015, 4, 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle();
            // The default locale is restored only after settle, so the date text has been
            // formatted under ar-EG; restoring it keeps later tests unaffected.
            Locale.setDefault(locale);
            assertEquals("2015-05-01", AppHost.text(signup, R.id.input_dob));
            type(signup, R.id.input_parent_email, "parent@demo.galdavia.test");
            type(signup, R.id.input_mobile, "9800000009");
            signup.findViewById(R.id.btn_signup).performClick();
            assertEquals(HomeActivity.class, host.settle().getClass());
            assertEquals("Tara Joshi", SMAPreference.getFromPref("PREF_IS_USER_NAME", ""));
            assertEquals(1, LoginSupport.post(host, "api/v1/login/", "username", "tara@demo.galdavia.test",
                    "password", "tara1234").path("status").asInt());
        }
    }

    @Test
    public void a7_signUpWithAnOtp() throws Exception {
        // withSeed edits the stub's seed data before the server starts; setting this site flag to
        // 1 makes registration ask for an OTP.
        try (AppHost host = AppHost.withSeed(s -> LoginSupport.siteSetting(s).put("validate_registration_username_with_otp", 1))) {
            Activity signup = signUpForm(host, "Nila", "Shah", "nila@demo.galdavia.test", "nila1234");
            signup.findViewById(R.id.btn_signup).performClick();
            host.settle();
            // During sign-up the OTP sheet is a child of the sign-up fragment, not of the activity
            // as it is on login.
            View sheet = LoginSupport.otpSheet(screenFragment(signup).getChildFragmentManager());
            assertNotNull("OTP sheet", sheet);
            LoginSupport.sendAndVerifyOtp(host, sheet, "nila@demo.galdavia.test", null);
            assertEquals(HomeActivity.class, host.current().getClass());
            assertEquals("Nila Shah", SMAPreference.getFromPref("PREF_IS_USER_NAME", ""));
        }
    }

    /** A school that takes a phone or an e-mail as user name signs up a mobile number. */
    @Test
    public void a6_signUpWithAMobileNumberAsUserName() throws Exception {
        // With the user-name rule set to phone or e-mail, the user-name field below is given a
        // mobile number.
        try (AppHost host = AppHost.withSeed(s -> LoginSupport.siteSetting(s).put("registration_username", "phone_or_email"))) {
            Activity signup = signUpForm(host, "Meera", "Iyer", "9800000011", "meera123");
            signup.findViewById(R.id.btn_signup).performClick();
            assertEquals(host.screen(), HomeActivity.class, host.settle().getClass());
            assertEquals(1, LoginSupport.post(host, "api/v1/login/", "username", "9800000011",
                    "password", "meera123").path("status").asInt());
        }
    }

    /** Forgot password from the login screen: a temporary password is sent and back to login. */
    private static String resetPassword(AppHost host, Activity login) {
        // Returns the temporary password the stub server sent to the student, leaving the app back
        // on the login screen.
        login.findViewById(R.id.link_forgot_password).performClick();
        Activity forgot = host.settle();
        assertTrue(screenFragment(forgot) instanceof ForgotPasswordFragment);
        type(forgot, R.id.input_email, AppHost.STUDENT);
        forgot.findViewById(R.id.btnSubmit).performClick();
        host.settle();
        // Once the reset is submitted, the forgot-password activity finishes, which brings the
        // login screen back.
        assertTrue(forgot.isFinishing());
        return host.server.lastMessageTo(AppHost.STUDENT);
    }

    @Test
    public void a8_forgotPasswordSendsATemporaryPassword() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            String temp = resetPassword(host, login);
            assertNotNull(temp);
            // The login activity passed in is on top again.
            assertEquals(login, host.current());
            // After the reset the old password gets status 0 and only the temporary one logs in.
            assertEquals(0, LoginSupport.post(host, "api/v1/login/", "username", AppHost.STUDENT, "password", "student123").path("status").asInt());
            assertEquals(1, LoginSupport.post(host, "api/v1/login/", "username", AppHost.STUDENT, "password", temp).path("status").asInt());
        }
    }

    @Test
    public void a9_aTemporaryPasswordMustBeChangedAfterLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity login = host.start();
            String temp = resetPassword(host, login);
            // Logging in with a temporary password must land on the change-password screen, not on
            // home.
            Activity change = host.logIn(AppHost.STUDENT, temp);
            assertTrue(host.screen(), screenFragment(change) instanceof ChangePasswordFragment);
            type(change, R.id.input_password, "newpass1");
            // The two entries differ, so the screen must show its mismatch error and stay put;
            // matching entries then go home.
            type(change, R.id.input_confirmpassword, "newpass2");
            change.findViewById(R.id.btn_login).performClick();
            host.settle();
            assertEquals(change.getString(R.string.both_password_should_same),
                    ((TextView) change.findViewById(R.id.txtvAuthError)).getText().toString());
            type(change, R.id.input_confirmpassword, "newpass1");
            change.findViewById(R.id.btn_login).performClick();
            assertEquals(HomeActivity.class, host.settle().getClass());
            // The new password now logs in on the server.
            assertEquals(1, LoginSupport.post(host, "api/v1/login/", "username", AppHost.STUDENT, "password", "newpass1").path("status").asInt());
        }
    }

    @Test
    public void a10_logOutFromTheProfileEndsTheSession() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(AppHost.STUDENT, "student123");
            String sid = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
            // Courses are cached before logout so the later count can show they were cleared.
            assertTrue(SugarRecord.count(Course.class) > 0);
            home.findViewById(R.id.tab_profile).performClick();
            host.settle();
            shadowOf(home).clickMenuItem(305);
            Activity login = host.settle();
            assertEquals(LoginActivity.class, login.getClass());
            assertFalse(SMAPreference.getFromPref("PREF_IS_LOGIN", false));
            assertEquals("", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
            // The old session id now gets HTTP 401, so logout ended it on the server, not only on
            // the phone.
            assertEquals(401, LoginSupport.post(host, "api/v1/user/courses/", "session_id", sid).path("http").asInt());
            for (int i = 0; i < 50 && SugarRecord.count(Course.class) > 0; i++) Thread.sleep(100); // cleared off the main thread
            assertEquals("the courses of the user who left", 0, SugarRecord.count(Course.class));
        }
    }

    @Test
    public void a11_appStatusCheckSavesTheSchoolSettings() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(AppHost.STUDENT, "student123");
            // Deleting the settings rows first means a count of 1 afterwards proves that init
            // stored them again.
            SugarRecord.deleteAll(Sitesettings.class);
            SMAAppPreference.setInPref("LAST_APP_STATUS_REFRESHED", 0L); // an hour later: the home's check is due again
            // An array lets the listener lambda record results, since a local it captures must be
            // effectively final.
            boolean[] saved = new boolean[3];
            AppStatusManager manager = new AppStatusManager((BaseActivity) home);
            // The listener writes its three flags into saved in the order they arrive.
            manager.setmAppStatusListenner(true, (hard, catalog, blog) -> {
                saved[0] = hard;
                saved[1] = catalog;
                saved[2] = blog;
            });
            manager.init();
            host.settle();
            // All three flags must come back true from this school's status.
            assertTrue(saved[0] && saved[1] && saved[2]);
            assertEquals(1, SugarRecord.count(Sitesettings.class));
            // init must also refresh the timestamp that was reset to 0, so that the next check is
            // not due at once.
            assertTrue(SMAAppPreference.getLongFromPref("LAST_APP_STATUS_REFRESHED", 0L) > 0);
            assertEquals(HomeActivity.class, host.current().getClass());
        }
    }
}
