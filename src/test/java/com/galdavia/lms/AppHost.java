package com.galdavia.lms;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.galdavia.lmsstub.LmsStubServer;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Robolectric as the app's host: the stub LMS server on 127.0.0.1, the directory and Vimeo URL
 * settings pointed at it, activities launched the way a phone would launch them (each started
 * activity is created and resumed in turn), and the main looper and Volley's network threads run
 * until the app settles.
 */
public class AppHost implements AutoCloseable {
    /**
     * The stub server's accounts, shared by the tests.
     */
    public static final String STUDENT = "asha@demo.galdavia.test", STUDENT_PASSWORD = "student123";
    public static final String TEACHER = "ravi@demo.galdavia.test", TEACHER_PASSWORD = "teacher123";
    public final LmsStubServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * Volley requests queued but not yet finished; atomic because Volley's own threads update it.
     */
    private final AtomicInteger inFlight = new AtomicInteger();
    /**
     * The listener goes on the queue only once per host.
     */
    private boolean tracking;
    private String lastScreen;

    public AppHost() throws IOException {
        // a phone's clock reads the real time (Robolectric's starts near 1970), and its player reads each source's length from the file
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Every source reports 300000 ms (five minutes) long and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        server = LmsStubServer.start();
        // Set before any activity starts, so the app's first request already goes to the stub.
        System.setProperty(APIEndpoint.DIRECTORY_URL_PROPERTY, server.baseUrl());
        System.setProperty(APIEndpoint.VIMEO_URL_PROPERTY, server.baseUrl());
    }

    /** A host whose stub server starts from the seed as changed by {@code edit}. */
    public static AppHost withSeed(Consumer<ObjectNode> edit) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // The path is relative to the working directory, the module's folder under Gradle.
        ObjectNode seed = (ObjectNode) mapper.readTree(new File("stubs/lms-server/lms-seed.json"));
        edit.accept(seed);
        File file = File.createTempFile("lms-seed", ".json");
        file.deleteOnExit();
        mapper.writeValue(file, seed);
        // Set only while the constructor starts the server and cleared after, so later hosts start
        // from the plain seed.
        System.setProperty("lms.stub.seed", file.getPath());
        try {
            return new AppHost();
        } finally {
            System.clearProperty("lms.stub.seed");
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes an activity, then runs the app until it settles. */
    public Activity launch(Class<? extends Activity> type) {
        return launch(new Intent(app(), type));
    }

    public Activity launch(Intent intent) {
        // Tracking starts before launch so requests made in onCreate are counted, if the queue
        // already exists.
        trackRequests();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        // setup() runs create, start, post-create, resume and makes the window visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return settle();
    }

    /** A fresh start from the launcher: Splash, the school check, then the login screen. */
    public Activity start() {
        return launch(com.galdavia.lms.login.SplashActivity.class);
    }

    /** Types the user name and password into the login screen on top and signs in. */
    public Activity logIn(String user, String password) {
        Activity login = current();
        ((TextView) login.findViewById(R.id.input_email)).setText(user);
        ((TextView) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return settle();
    }

    /** A fresh start, then a sign-in as the stub's user. */
    public Activity startLoggedIn(String user, String password) {
        start();
        return logIn(user, password);
    }

    /** The activity on top. */
    public Activity current() {
        // Newest controller first; null when every screen has finished or been destroyed.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Runs the main looper (its clock too, so delayed posts come due) and waits for the network
     * until no request is in flight and nothing new was started for a while; each activity that
     * the app starts is launched on top.
     */
    public Activity settle() {
        trackRequests();
        // A 20-second wall-clock cap: a screen that never settles is returned as it is, with no
        // failure here.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Settled means 30 rounds in a row with no start and no request, at least 150 ms of real
        // time.
        while (quiet < 30 && System.currentTimeMillis() < end) {
            // Each round moves the looper's clock 100 ms, so a post delayed 2 s comes due after 20
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = nextStarted();
            if (next != null) {
                quiet = 0;
                // Implicit intents (a file picker, say) and unknown classes are taken off the
                // queue but not launched.
                if (classOf(next) != null && Activity.class.isAssignableFrom(classOf(next))) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) classOf(next);
                    controllers.add(Robolectric.buildActivity(type, next).setup());
                }
                // A new screen resets the quiet count, so its own startup settles too.
                continue;
            }
            if (inFlight.get() > 0) {
                quiet = 0;
                // Longer real sleeps while requests are out give Volley's threads time to answer.
                sleep(20);
            } else {
                quiet++;
                sleep(5);
            }
        }
        String screen = screen();
        // Printed only when the screen changes, to keep the test log short.
        if (!screen.equals(lastScreen)) {
            System.out.println("screen: " + screen);
            lastScreen = screen;
        }
        return current();
    }

    /**
     * Closes the screens that finished (Back, or the app's own finish()) the way a phone does: each is
     * paused, stopped and destroyed and its result goes to the screen below; then runs the app until it settles.
     */
    public Activity closeFinished() {
        // Stops at 1: the bottom screen is never closed here.
        for (int i = controllers.size() - 1; i > 0; i--) {
            Activity done = controllers.get(i).get();
            if (!done.isFinishing() || done.isDestroyed()) {
                continue;
            }
            controllers.get(i).pause().stop().destroy();
            // The result goes to the nearest screen below that isn't finishing itself.
            for (int j = i - 1; j >= 0; j--) {
                Activity below = controllers.get(j).get();
                if (!below.isFinishing()) {
                    try {
                        shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without asking for a result
                    }
                    break;
                }
            }
        }
        return settle();
    }

    /** The screen on top comes back to the front (paused, then resumed, as after the one above it closed); then settles. */
    public Activity resumeTop() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // pause then resume, so onResume runs again the way it does when a screen comes
                // back.
                controllers.get(i).pause().resume();
                break;
            }
        }
        return settle();
    }

    /** The window of the screen on top. */
    public View root() {
        return current().getWindow().getDecorView();
    }

    /** The visible text view under {@code v} that shows this text. */
    public static View find(View v, String text) {
        // A view that isn't VISIBLE hides its whole subtree from the search.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Trimmed exact match; the first hit in depth-first order wins.
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().trim().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean shows(String text) {
        return find(root(), text) != null;
    }

    /** Taps the view (or its nearest clickable parent) and lets the app settle. */
    public Activity tap(View v) {
        // Climbs to the first ancestor with a click listener; with none, the topmost view is
        // clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return settle();
    }

    public Activity tap(String text) {
        return tap(root(), text);
    }

    /** Taps the text shown under {@code root} (a dialog's or sheet's view, say). */
    public Activity tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" on " + screen(), v);
        return tap(v);
    }

    public Activity tapId(int id) {
        View v = current().findViewById(id);
        assertNotNull("no view " + id + " on " + screen(), v);
        // Clicked as is, with no climb to a clickable parent.
        v.performClick();
        return settle();
    }

    /** Picks an item of the options menu of the screen on top. */
    public Activity menu(int itemId) {
        shadowOf(current()).clickMenuItem(itemId);
        return settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first fragment of this type in the activity, child fragments included. */
    public static <T> T fragment(Activity activity, Class<T> type) {
        return fragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    private static <T> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only added fragments are searched for children, since getChildFragmentManager throws
            // on a detached fragment.
            T child = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Activity, visible fragments and visible texts of the screen on top. */
    public String screen() {
        Activity activity = current();
        if (activity == null) {
            return "(no activity)";
        }
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Top-level fragments only, and only visible ones.
                if (fragment.isVisible()) {
                    sb.append(" / ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return sb.append(' ').append(texts).toString();
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are left out.
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), texts);
            }
        }
    }

    private Intent nextStarted() {
        // Newest screen first, then starts made from the application context.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Intent next = shadowOf(controllers.get(i).get()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return shadowOf(app()).getNextStartedActivity();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // An intent without a component gives null.
            return intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void trackRequests() {
        // The queue may not exist until the app creates it; a later call tries again.
        if (tracking || SMAVolley.getRequestQueue() == null) {
            return;
        }
        tracking = true;
        SMAVolley.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                inFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                inFlight.decrementAndGet();
            }
        });
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                // Each screen is torn down before the server stops, so late requests still reach a
                // live server.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        server.stop();
    }
}
