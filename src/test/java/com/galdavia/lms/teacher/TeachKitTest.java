package com.galdavia.lms.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.UploadLogService;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.teacher.Teachkitlog;
import com.galdavia.lms.offline.TeachkitOfflineService;
import com.galdavia.lms.teacher.teachkit.activity.TTeachkitActivity;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** G10 and H2: the teach kits of "Science - Morning" and the upload of their usage logs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TeachKitTest {

    /**
     * Grants storage before the kit is tapped, because the app asks for it before opening a kit;
     * returns the kit's activity.
     */
    static Activity openTeachKit(AppHost host) {
        TeacherBatchTest.openScienceMorning(host);
        grantFiles(host);
        Teacher.tab(host, R.id.tab_teachkit);
        return Teacher.tapRow(host, "Teach kit: states of matter");
    }

    /** G10: the teach kit tab lists the kits by lesson; a kit opens on its pages. */
    @Test
    public void teachKitOpensOnItsPages() throws Exception {
        try (AppHost host = new AppHost()) {
            TeacherBatchTest.openScienceMorning(host);
            grantFiles(host);
            Teacher.tab(host, R.id.tab_teachkit);
            assertTrue(host.screen(), host.screen().contains("Teach kit: cells"));
            Activity kit = Teacher.tapRow(host, "Teach kit: states of matter");
            assertEquals(TTeachkitActivity.class, kit.getClass());
            assertTrue(host.screen(), host.screen().contains("TeachKitDetailFragment"));
            TextView counter = kit.findViewById(R.id.txtvPageNumber);
            // The counter reads exactly "1 /4", with the space before the slash only: the kit has
            // four pages and opens on the first.
            assertEquals("1 /4", counter.getText().toString());
            ((ViewPager) kit.findViewById(R.id.viewpager)).setCurrentItem(1);
            // Settling lets the pager's page change reach the counter before it is read.
            host.settle();
            assertEquals("2 /4", counter.getText().toString());
        }
    }

    /** G10: downloading a kit fetches it with download=1 and hands it to the offline service (which then waits on the system download manager). */
    @Test
    public void downloadHandsTheKitToTheOfflineService() throws Exception {
        try (AppHost host = new AppHost()) {
            TeacherBatchTest.openScienceMorning(host);
            grantFiles(host);
            Teacher.tab(host, R.id.tab_teachkit);
            Teacher.row(host, "Teach kit: states of matter").findViewById(R.id.rlDownload).performClick();
            host.settle();
            // 601 is the id the stub server records for "Teach kit: states of matter".
            assertTrue(host.server.records("teachkit_downloads"), host.server.records("teachkit_downloads").contains("\"teachkit_id\":601"));
            Intent started = shadowOf(host.app()).getNextStartedService();
            // Other services may have been started before the offline one, so their intents are
            // skipped until its intent comes up.
            while (started != null && !TeachkitOfflineService.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(host.app()).getNextStartedService();
            }
            assertEquals(TeachkitOfflineService.class.getName(), started.getComponent().getClassName());
            assertEquals(601, started.getIntExtra("KEY_TEACHKIT_ID", 0));

            // 0 is only the default when the extra is absent, so the type must be sent explicitly.
            assertEquals(OfflineContentType.TEACHKIT.getType(), started.getIntExtra("KEY_TYPE", 0));
        }
    }

    /** H2: the logs of a teach kit's use are uploaded once and then marked uploaded. */
    @Test
    public void usageLogsAreUploaded() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity kit = openTeachKit(host);
            // Finishing the kit is what leaves a usage log to upload.
            kit.finish();
            host.settle();
            uploadLogs(host);
            assertTrue(host.server.records("teachkit_logs"), host.server.records("teachkit_logs").contains("\"teachkit_id\":601"));
            // After a successful upload, no log row is left with uploaded = 0.
            assertEquals(0, SugarRecord.count(Teachkitlog.class, "uploaded = 0", null));
            // The sync time is set only when an upload succeeds; the refused case below expects it
            // still 0.
            assertTrue(SMAPreference.getFromPref("LAST_LOG_SYNCED", 0L) > 0);
        }
    }

    /** H2: a refused upload keeps the logs for the next try. */
    @Test
    public void refusedUploadKeepsTheLogs() throws Exception {
        try (AppHost host = new AppHost()) {
            openTeachKit(host).finish();
            host.settle();
            // Expiring the stored session makes the server refuse the upload.
            host.server.expireSession(SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
            uploadLogs(host);
            // "[]" means the server recorded no log at all.
            assertEquals("[]", host.server.records("teachkit_logs"));
            assertTrue(SugarRecord.count(Teachkitlog.class, "uploaded = 0", null) > 0);
            assertEquals(0L, (long) SMAPreference.getFromPref("LAST_LOG_SYNCED", 0L));
        }
    }

    /** H2: a log saved while an upload is in flight (the kit opened again) stays unsent for the next upload. */
    @Test
    public void logSavedDuringAnUploadIsKept() throws Exception {
        try (AppHost host = new AppHost()) {
            openTeachKit(host).finish();
            host.settle();
            // Opening the kit again, without settling, saves a new log while the upload below
            // runs.
            Teacher.row(host, "Teach kit: states of matter").performClick();
            uploadLogs(host);
            assertTrue(host.server.records("teachkit_logs"), host.server.records("teachkit_logs").contains("\"teachkit_id\":601"));
            // Exactly one log, the one saved by the second opening, stays unsent.
            assertEquals(1, SugarRecord.count(Teachkitlog.class, "uploaded = 0", null));
        }
    }

    /** The user allows the app its storage, as the app asks before opening a kit. */
    static void grantFiles(AppHost host) {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void uploadLogs(AppHost host) {
        // Drains the queue so that only services started by the launch below are looked at.
        while (shadowOf(host.app()).getNextStartedService() != null) {
            // drop the services started so far
        }
        ScreenLauncher.launchUploadOfflineCourseDataService(host.current());
        Intent started;
        while ((started = shadowOf(host.app()).getNextStartedService()) != null) {
            if (UploadLogService.class.getName().equals(started.getComponent().getClassName())) {
                // Robolectric only records started services, so the upload service's intent is run
                // here synchronously.
                Robolectric.buildIntentService(UploadLogService.class, started).create().handleIntent().destroy();
            }
        }
        // Lets the upload's callbacks reach the main looper before the test checks.
        host.settle();
    }
}
