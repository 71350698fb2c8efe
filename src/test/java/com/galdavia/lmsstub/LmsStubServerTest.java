/*
 * Robolectric tests that drive the app's API builders through SMAVolley against a stub LMS server
 * running in the same process. The server is started once for the class and stopped after it.
 * Before each test the preferences are initialised and the LMS URL points at the server. Each
 * request hands its answer to a Result, whose await pumps the main looper until Volley delivers
 * either a response or an error.
 */
package com.galdavia.lmsstub;

import android.app.Application;
import android.content.Context;

import com.android.volley.VolleyError;
import com.galdavia.network.ILoginCallback;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.EnrollApi;
import com.galdavia.network.api.LoginAPI;
import com.galdavia.network.api.UserCoursesAPI;
import com.galdavia.network.model.response.EnrollCourseResponse;
import com.galdavia.network.model.response.LoginResponse;
import com.galdavia.network.model.response.UserCoursesResponse;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMAPreference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's API classes and SMAVolley against the in-process stub LMS server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LmsStubServerTest {

    /**
     * Shared by every test in the class, so sessions expired or courses marked paid in one test
     * stay that way for later ones.
     */
    private static LmsStubServer server;
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> loginCallbacks = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = LmsStubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SMAPreference.init(context);
        SMAAppPreference.init(context);
        // Every request built afterwards goes to the stub server, because this base URL is set
        // before any API call.
        SMAAppPreference.setInPref("PREF_LMS_URL", server.baseUrl());
        // The callbacks only record which one fired, so tests can assert whether a 401 led back to
        // login.
        SMAVolley.init(context, new ILoginCallback() {
            @Override
            public void displayACDActivity() {
                loginCallbacks.add("ACD");
            }

            @Override
            public void displayLoginActivity() {
                loginCallbacks.add("login");
            }
        });
    }

    /** Collects the answer of one request. */
    static class Result<T> implements SMAVolleyListener<T> {
        /**
         * Holds either the typed response or the VolleyError, so callers cast the result of await
         * to the kind they expect.
         */
        final AtomicReference<Object> value = new AtomicReference<>();

        @Override
        public void onResponse(T response) {
            value.set(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            value.set(error);
        }

        /** Runs the main looper (where Volley delivers) until the answer came. */
        Object await() throws InterruptedException {
            // Up to 1000 rounds of a 10 ms sleep plus a looper drain, so at least about 10 seconds
            // before giving up.
            for (int i = 0; i < 1000 && value.get() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull("no answer from the stub server", value.get());
            return value.get();
        }
    }

    private LoginResponse login(String user, String password) throws InterruptedException {
        Result<LoginResponse> result = new Result<>();
        // The calling code is fixed at "+91" for every login in these tests.
        new LoginAPI.Builder().setEmail(user).setPassword(password).setCalling_code("+91").setListener(result).build().execute();
        return (LoginResponse) result.await();
    }

    @Test
    public void loginWithTheRightPasswordOpensASession() throws Exception {
        LoginResponse response = login("student", "student123");
        assertEquals(1, response.getStatus());
        assertEquals("student", response.getUsertype());
        assertFalse(response.getSession_id().isEmpty());

        // Later requests are authorised by the session id stored in preferences, so it must be
        // saved before the courses call.
        SMAPreference.setInPref("PREF_IS_SESSION_ID", response.getSession_id());
        Result<UserCoursesResponse> courses = new Result<>();
        new UserCoursesAPI.Builder().setListener(courses).build().execute();
        UserCoursesResponse list = (UserCoursesResponse) courses.await();
        assertEquals(1, list.getStatus());
        assertEquals(3, list.getCourses().size());
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        LoginResponse response = login("student", "not-my-password");
        assertEquals(0, response.getStatus());
        assertNull(response.getSession_id());
        assertEquals("The user name or password is incorrect", response.getError_description());
    }

    @Test
    public void anExpiredSessionReachesTheLoginCallback() throws Exception {
        LoginResponse response = login("teacher", "teacher123");
        SMAPreference.setInPref("PREF_IS_SESSION_ID", response.getSession_id());
        // Expiring the session on the server alone makes the next request with the stored id
        // answer 401.
        server.expireSession(response.getSession_id());

        Result<UserCoursesResponse> courses = new Result<>();
        new UserCoursesAPI.Builder().setListener(courses).build().execute();
        VolleyError error = (VolleyError) courses.await();
        assertEquals(401, error.networkResponse.statusCode);
        // Exactly one callback fired, and it was the login one, not ACD.
        assertEquals(List.of("login"), loginCallbacks);
    }

    @Test
    public void aPaidCourseEnrolsOnlyOnceTheBillingServiceMarkedItPaid() throws Exception {
        SMAPreference.setInPref("PREF_IS_SESSION_ID", login("meera", "meera123").getSession_id());
        Result<EnrollCourseResponse> unpaid = new Result<>();
        // Course 106 is not yet paid for this user, so enrolment is refused and no course is
        // returned.
        new EnrollApi.Builder().setMethodUrl("/api/v1/catalog/enroll/106/").setListener(unpaid).build().execute();
        EnrollCourseResponse refused = (EnrollCourseResponse) unpaid.await();
        assertEquals(0, refused.getStatus());
        assertNull(refused.getCourse_dict());

        // Only after the stub marks 106 paid does the same request enrol.
        server.markPaid(106);
        Result<EnrollCourseResponse> paid = new Result<>();
        new EnrollApi.Builder().setMethodUrl("/api/v1/catalog/enroll/106/").setListener(paid).build().execute();
        EnrollCourseResponse enrolled = (EnrollCourseResponse) paid.await();
        assertEquals(1, enrolled.getStatus());
        assertEquals(106, enrolled.getCourse_dict().getCourse_id());
        // Neither answer counted as an expired session, so no login callback fired.
        assertTrue(loginCallbacks.isEmpty());
    }
}
