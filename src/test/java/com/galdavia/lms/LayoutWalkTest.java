/*
 * Drives the app through AppHost with synthetic taps: start screen, the login help and register
 * screens, back to login, sign-in as AppHost.STUDENT, each home tab with its first-visit tips, and
 * finally a course overview. Before every tap, touch runs checkScreen, which walks each visible
 * window's view tree with check and fails on zero-size, clipped-text or off-window views. It then
 * scrolls the target into view, confirms through hit and reaches that a tap at its centre lands on
 * it, sends down and up events, and pumps 60 frames of drawing and looper time. windows reads the
 * platform's root list by reflection and keeps only the window of host.root() and those after it.
 * The steps run in order, each tap leading to the screen the next one expects.
 */
package com.galdavia.lms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galdavia.lms.home.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: on each, every control and
 * every text that shows has a size and lies on the screen (or in a list or scroll view that brings it
 * there), and each touch lands on what it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LayoutWalkTest {

    @Test
    public void screensWithinThreeTouchesOfTheStartAreUsable() throws Exception {
        try (AppHost host = new AppHost()) {
            host.start();
            touch(host, "OK"); // this host has no Google Play services
            touch(host, "Forgot password?");
            touch(host, navigation(host));
            touch(host, "Login with OTP");
            // top gives the last window, such as a dialog over the activity, where llClose is
            // looked up.
            touch(host, top(host).findViewById(R.id.llClose));
            touch(host, "New here? Register now");
            touch(host, "OK");
            host.current().onBackPressed();
            host.closeFinished();
            ((TextView) host.current().findViewById(R.id.input_email)).setText(AppHost.STUDENT);
            ((TextView) host.current().findViewById(R.id.input_password)).setText(AppHost.STUDENT_PASSWORD);
            // The credentials were set in code rather than typed, so this touch is the first
            // screen check of the filled form.
            touch(host, "Submit");
            assertEquals(HomeActivity.class, host.current().getClass());
            for (String tab : new String[] {"Catalog", "My Courses", "Assessments", "Profile", "Home"}) {
                touch(host, tab);
                // Each pass taps whichever tip button shows and looks again; the loop ends only
                // when neither "Next" nor "Got it" shows.
                for (View tip = tip(host); tip != null; tip = tip(host)) { // the first-visit tips
                    touch(host, tip);
                }
            }
            touch(host, "Foundations of Science");
            touch(host, "More");
            touch(host, "Overview");
            assertTrue(host.screen(), host.screen().contains("Topics covered"));
            // Checked again here, since touch checks a screen only before tapping.
            checkScreen(host);
        }
    }

    /** Checks the screen on top, touches the view's centre as a finger would, and lets the app settle. */
    private static void touch(AppHost host, View target) throws Exception {
        checkScreen(host);
        // With immediate set to true, scrolling parents bring the whole view into view without
        // animating, so targets deep in lists can be tapped.
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        Rect shown = new Rect();
        // False, or an empty rect, means no part of the view shows.
        assertTrue("off the screen: " + target, target.getGlobalVisibleRect(shown) && !shown.isEmpty());
        View window = target.getRootView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre in window coordinates: a 200x96 view at (40, 600) gives (140, 648).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        assertTrue("not reached by a touch: " + target, reaches(window, x, y, target));
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, make a tap; a metaState of 0 means no
        // modifier keys.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
        for (int frame = 0; frame < 60; frame++) { // a phone draws its frames, and scrolls and tab changes move on with them
            for (View each : windows(host)) {
                // Drawing runs each view's onDraw; the size is at least 1 because
                // Bitmap.createBitmap rejects a width or height of 0.
                each.draw(new Canvas(Bitmap.createBitmap(Math.max(1, each.getWidth()), Math.max(1, each.getHeight()), Bitmap.Config.ARGB_8888)));
            }
            // Advances the paused main looper by 16 ms per frame, about 960 ms over the 60 frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        host.settle();
    }

    private static void checkScreen(AppHost host) throws Exception {
        // Collects every fault over all windows, so a failure reports them all along with the
        // screen dump.
        List<String> faults = new ArrayList<>();
        for (View window : windows(host)) {
            check(window, faults);
        }
        assertTrue(host.screen() + "\n" + String.join("\n", faults), faults.isEmpty());
    }

    private static void touch(AppHost host, String text) throws Exception {
        View found = shown(host, text);
        assertNotNull("no \"" + text + "\" on " + host.screen(), found);
        touch(host, found);
    }

    /** The button that moves on from a first-visit tip, if one shows. */
    private static View tip(AppHost host) throws Exception {
        View next = shown(host, "Next");
        return next != null ? next : shown(host, "Got it");
    }

    private static View shown(AppHost host, String text) throws Exception {
        View found = null;
        for (View window : windows(host)) {
            View v = AppHost.find(window, text);
            // A match in a later window replaces an earlier one, so the topmost window wins.
            found = v != null ? v : found;
        }
        return found;
    }

    /** The toolbar's navigation (back) button. */
    private static View navigation(AppHost host) {
        // The first ImageButton among the toolbar's direct children.
        ViewGroup toolbar = host.current().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no back button on " + host.screen());
    }

    private static View top(AppHost host) throws Exception {
        List<View> windows = windows(host);
        return windows.get(windows.size() - 1);
    }

    /** A control or text that shows, 0 px or outside its window where no list or scroll view brings it in, is a fault. */
    private static void check(View v, List<String> faults) {
        // Returning here also skips the whole subtree of a hidden view.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
        // Covers views with non-blank text and clickable views that are not TextViews; a clickable
        // TextView with blank text is not checked.
        if (text || v.isClickable() && !(v instanceof TextView)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            View window = v.getRootView();
            // One fault per view at most, tried in this order: zero size, cut text, then off the
            // window.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add("0 px: " + v);
            } else if (text && cut((TextView) v)) {
                faults.add("text cut: " + v + " " + ((TextView) v).getText());
            } else if (!scrolled(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > window.getWidth() || at[1] + v.getHeight() > window.getHeight())) {
                faults.add("off the screen: " + v);
            }
        }
        // A WebView's children are not walked.
        if (v instanceof ViewGroup && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i), faults);
            }
        }
    }

    /** Whether the view is too small for its text: lines fall under its bottom, or one runs past its side with no ellipsis. */
    private static boolean cut(TextView v) {
        Layout layout = v.getLayout();
        if (layout == null) {
            return false;
        }
        // Compound padding includes room taken by compound drawables.
        int room = v.getHeight() - v.getCompoundPaddingTop() - v.getCompoundPaddingBottom();
        int width = v.getWidth() - v.getCompoundPaddingLeft() - v.getCompoundPaddingRight();
        for (int line = 0; line < layout.getLineCount(); line++) {
            // A 1 px allowance absorbs rounding: with a width of 200, a line of 202.5 px counts as
            // cut unless the layout ellipsized it.
            if (layout.getLineMax(line) > width + 1 && layout.getEllipsisCount(line) == 0) {
                return true;
            }
        }
        return layout.getHeight() > room + 1;
    }

    private static boolean scrolled(View v) {
        // Any scrolling ancestor counts, not only the direct parent.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof RecyclerView || p instanceof ScrollView || p instanceof NestedScrollView || p instanceof ViewPager
                    || p instanceof HorizontalScrollView || p instanceof AbsListView) {
                return true;
            }
        }
        return false;
    }

    /** Whether a touch at (x, y) in the window goes to the target: the topmost clickable view under it is the target or lies in it. */
    private static boolean reaches(View v, float x, float y, View target) {
        View hit = hit(v, x, y);
        // Passes when the hit view is the target or lies inside it.
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == target) {
                return true;
            }
        }
        // Passes when the target lies inside the hit view, such as plain text in a clickable row.
        // A point with no clickable view gives null, which fails both loops.
        for (Object p = target.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == hit) {
                return true;
            }
        }
        return false;
    }

    private static View hit(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Children are tried from last to first, since later children draw on top. A
            // non-clickable leaf gives null, so the search goes on to its siblings and then falls
            // back to the clickable group.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    /** The windows on the phone, the top one last. */
    @SuppressWarnings("unchecked")
    private static List<View> windows(AppHost host) throws Exception {
        // mRoots holds one ViewRootImpl per window in the order they were added; getView gives
        // each window's root view.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field roots = global.getDeclaredField("mRoots");
        roots.setAccessible(true);
        List<View> windows = new ArrayList<>();
        for (Object root : (List<Object>) roots.get(global.getMethod("getInstance").invoke(null))) {
            View v = (View) root.getClass().getMethod("getView").invoke(root);
            // Meeting host.root() drops every window found before it.
            if (v == host.root()) {
                windows.clear();
            }
            if (v != null && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                windows.add(v);
            }
        }
        return windows;
    }
}
