/*
 * Robolectric tests for the catalog side of the app as the student. They cover browsing
 * categories, a paid course's details and preview, enrolling in free and paid courses through the
 * checkout WebView, and the blog banner and blog screens. Local helpers find views by text prefix
 * or by type. openCourse chains a category, a sub-category and a course card click, settling after
 * each. The checkout is checked by fetching the page the WebView loaded over HTTP with the app's
 * cookies, and the server's payment state is switched through host.server.
 */
package com.galdavia.lms.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.blogs.BlogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E1-E6: the catalog, a catalog course's details and preview, enrolment, the blog page and the blog screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CatalogTest {

    /** Clicks the nearest clickable view around the first visible text that starts with {@code text}. */
    static void click(Activity activity, String text) {
        // Unlike AssessmentsTest.clickText, the text only has to start with the given words.
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + activity);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The label itself may not be clickable, so the loop above sends the click to the closest
        // clickable ancestor.
        v.performClick();
    }

    static View find(View v, String text) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with its
        // whole subtree.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Text is trimmed before the prefix test, so leading spaces in a label do not stop a
        // match.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).trim().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            // Children are searched depth-first in order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T first(View v, Class<T> type) {
        // Depth-first like find, but with no visibility check; returns the first view of the given
        // type, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Activity openCatalog(AppHost host) {
        Activity home = host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
        // The catalog is a tab of the home activity, so home itself is returned for the next
        // clicks.
        home.findViewById(R.id.tab_catalog).performClick();
        host.settle();
        return home;
    }

    /** Catalog tab, a category, a sub-category, then a course card. */
    static Activity openCourse(AppHost host, String category, String sub, String course) {
        return openCourse(host, openCatalog(host), category, sub, course);
    }

    static Activity openCourse(AppHost host, Activity home, String category, String sub, String course) {
        click(home, category);
        click(host.settle(), sub);
        click(host.settle(), course);
        // The activity in front after the course click, which is the course details.
        return host.settle();
    }

    @Test
    public void catalogIsBrowsedByCategoryAndSubCategory() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = openCatalog(host);
            assertTrue(host.screen(), host.screen().contains("Science") && host.screen().contains("Languages"));
            click(home, "Science");
            Activity subs = host.settle();
            assertEquals(CategoryActivity.class, subs.getClass());
            assertTrue(host.screen(), host.screen().contains("Physics") && host.screen().contains("Biology"));
            click(subs, "Physics");
            host.settle();
            String screen = host.screen();
            assertTrue(screen, screen.contains("Foundations of Science") && screen.contains("Advanced Physics"));
            // Physics lists only its own courses, not Biology's.
            assertFalse(screen, screen.contains("Introduction to Biology"));
        }
    }

    @Test
    public void paidCourseDetailsShowThePriceAndTheEnrolment() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity details = openCourse(host, "Science", "Physics", "Advanced Physics");
            String screen = host.screen();
            assertTrue(screen, screen.contains("CatalogCourseDetailFragment"));
            assertTrue(screen, screen.contains("INR 499"));
            assertTrue(screen, screen.contains("10 Jan 2027") && screen.contains("4 hours a week"));
            // A paid course shows Enroll and hides Start.
            assertTrue(details.findViewById(R.id.btnEnroll).isShown());
            assertFalse(details.findViewById(R.id.btnStart).isShown());
        }
    }

    @Test
    public void previewOpensTheTableOfContentsAndAPreviewPage() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity details = openCourse(host, "Science", "Physics", "Advanced Physics");
            details.findViewById(R.id.btnPreview).performClick();
            Activity toc = host.settle();
            assertTrue(host.screen(), host.screen().contains("CCourseTOCFragment"));
            click(toc, "Cell parts");
            Activity pages = host.settle();
            assertTrue(host.screen(), host.screen().contains("CCourseTOCPageFragment") && host.screen().contains("Microscope video"));
            click(pages, "1 Inside a cell");
            Activity preview = host.settle();
            // A preview page opens in its own TransparentActivity.
            assertEquals(TransparentActivity.class, preview.getClass());
            assertTrue(host.screen(), host.screen().contains("PreviewPageFragment"));
        }
    }

    @Test
    public void freeCourseEnrolsInOneClickAndPaidCourseStaysUnpaid() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = openCatalog(host);
            openCourse(host, home, "Science", "Biology", "Introduction to Biology");
            assertTrue(host.screen(), host.screen().contains("Introduction to Biology"));
            // A free course needs no checkout: the card click alone leaves the category screen.
            assertFalse(host.screen(), host.current() instanceof CategoryActivity);

            Activity details = openCourse(host, home, "Science", "Physics", "Advanced Physics");
            details.findViewById(R.id.btnEnroll).performClick();
            Activity checkout = host.settle();
            assertEquals(CategoryActivity.class, checkout.getClass());
            WebView web = first(checkout.getWindow().getDecorView(), WebView.class);
            // The paid course's Enroll opens a checkout WebView in CategoryActivity, pointed at
            // the server's enroll address for course 105.
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("api/v1/catalog/enroll/105/"));

            host.start();                         // the learner's home: the free course in, the unpaid one not
            String courses = host.screen();
            assertTrue(courses, courses.contains("Introduction to Biology"));
            assertFalse(courses, courses.contains("Advanced Physics"));
        }
    }

    /** The checkout page as the WebView would load it: its URL with the cookies the app set for it. */
    static String page(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // The shadow WebView loads nothing itself, so the page is fetched here over HTTP.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(url));
        // For status codes from 400 up, getInputStream throws, so the body is read from the error
        // stream instead.
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // Returns the status and then the body, for example "200 ..." for the unpaid notice.
            return c.getResponseCode() + " " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void paidCourseCheckoutAnswersUnpaidThenEnrolsOncePaid() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity details = openCourse(host, "Science", "Physics", "Advanced Physics");
            details.findViewById(R.id.btnEnroll).performClick();
            Activity checkout = host.settle();
            WebView web = first(checkout.getWindow().getDecorView(), WebView.class);
            String answer = page(web);
            // Before payment, the checkout page answers 200 with the not-received notice.
            assertTrue(answer, answer.startsWith("200 ") && answer.contains("has not been received"));

            // Marks course 105 paid on the test server; the next fetch of the same URL shows the
            // enrolment.
            host.server.markPaid(105);
            answer = page(web);
            assertTrue(answer, answer.contains("You are enrolled in Advanced Physics"));
            ((com.galdavia.lms.catalog.utils.AppJavaScriptEnroll) shadowOf(web).getJavascriptInterface("appJavaScriptEnroll")).gotoCourse("student");
            // The test calls the registered appJavaScriptEnroll bridge itself, because no page
            // script runs under the shadow WebView; after settling, the home activity is in front
            // and lists the paid course.
            host.settle();
            assertTrue(host.screen(), host.screen().startsWith("HomeActivity") && host.screen().contains("Advanced Physics"));
        }
    }

    @Test
    public void blogBannerOpensTheSchoolsBlogPage() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = openCatalog(host);
            View banner = home.findViewById(R.id.blogBanner);
            assertTrue(banner.isShown());
            banner.performClick();
            Activity page = host.settle();
            assertTrue(host.screen(), host.screen().contains("WebViewUrlFragment"));
            WebView web = first(page.getWindow().getDecorView(), WebView.class);
            // The page is the blog path under the same server base URL the app uses.
            assertEquals(host.server.baseUrl() + "blog/", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void blogListOpensAPublishedPost() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            // performIdentifierAction returns true only when the Blog menu entry was handled.
            assertTrue(((BaseActivity) home).getToolbar().getMenu().performIdentifierAction(R.id.menu_blog, 0)); // the home menu's Blog entry
            Activity list = host.settle();
            assertEquals(BlogActivity.class, list.getClass());
            String screen = host.screen();
            assertTrue(screen, screen.contains("Five kitchen experiments") && screen.contains("How to write a poem a day"));
            // Drafts stay out of the list; only published posts are shown.
            assertFalse(screen, screen.contains("Draft: exam tips"));
            click(list, "Five kitchen experiments");
            host.settle();
            screen = host.screen();
            assertTrue(screen, screen.contains("BlogDetailFragment") && screen.contains("Ravi Menon"));
            // The detail screen also shows the other post's title.
            assertTrue(screen, screen.contains("How to write a poem a day"));
            // Closes the post so the list activity is in front again.
            host.current().finish();
            host.settle();
            host.server.stop(); // a refresh of the list that can't reach the server
            // The refresh is triggered directly on the list fragment; with the server stopped, the
            // request fails.
            AppHost.fragment(list, com.galdavia.lms.blogs.framents.BlogListFragment.class).onRefresh();
            host.settle();
            // A failed refresh must still end the SwipeRefreshLayout's refreshing state.
            assertFalse("the spinner keeps spinning", ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        }
    }
}
