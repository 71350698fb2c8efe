/*
 * Exercises offline OMBook behaviour under Robolectric: queuing a chapter's downloads, syncing
 * reading time, uploading pending progress, deleting a downloaded chapter's files, and the empty
 * offline-content screen. Each test opens an AppHost in try-with-resources and usually opens
 * course 101's reader through the Reader helper, then drives the UI, the database or broadcasts.
 * Services started by the app are only recorded, so runService looks up the recorded start and
 * runs that service by hand, after the action that starts it. Progress checks poll the stub
 * server's "progress" records until chap_1 shows a nonzero time.
 */
package com.galdavia.lms.ombook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.base.SyncCourseDataService;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.offline.TeachkitOfflineService;
import com.galdavia.lms.ombook.service.UploadUserOfflineCourseDataService;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Offline OMBook content and progress (C10, C11, H1, H3, H4) against the stub LMS server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineOMBookTest {

    /**
     * Drains the recorded service starts until one names this class. Starts for other services
     * queued before it are dropped, so a later call cannot find them. If the queue runs out first,
     * the test fails with the class's simple name.
     */
    private static void runService(AppHost host, Class<?> type) throws Exception {
        Intent started = shadowOf(host.app()).getNextStartedService();
        // An intent with no component is skipped, the same as a start of another class.
        while (started != null && (started.getComponent() == null || !started.getComponent().getClassName().equals(type.getName()))) {
            started = shadowOf(host.app()).getNextStartedService();
        }
        assertTrue("not started: " + type.getSimpleName(), started != null);
        @SuppressWarnings("unchecked")
        Class<android.app.Service> serviceType = (Class<android.app.Service>) type;
        // Runs the service with the same intent it was started with: onCreate, then onStartCommand
        // with flags 0 and start id 1. The service is never destroyed here.
        Robolectric.buildService(serviceType, started).create().startCommand(0, 1);
    }

    /** C10/H4: the download icon of a chapter starts the offline service, which queues the chapter's first downloadable page (one at a time). */
    @Test
    public void chapterDownloadQueuesItsPages() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            shadowOf(host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            shadowOf(r.activity).clickMenuItem(R.id.menu_chapters);
            Activity toc = host.settle();
            // A RecyclerView binds its rows only after measure and layout. Without layOut,
            // findViewHolderForAdapterPosition(0) would return null.
            androidx.recyclerview.widget.RecyclerView list = Reader.layOut(toc.findViewById(R.id.recyclerView));
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgProgress).performClick();
            host.settle();
            // The icon click only records the start. Running the offline service is what puts
            // requests into the shadow download manager.
            runService(host, TeachkitOfflineService.class);
            ShadowDownloadManager downloads = shadowOf((DownloadManager) host.app().getSystemService(Context.DOWNLOAD_SERVICE));
            // Waits up to 50 × 100 ms, about five seconds, and stops early once three requests
            // exist. The assertion needs just one matching URL, so fewer requests only means
            // waiting the full time.
            for (int i = 0; i < 50 && downloads.getRequestCount() < 3; i++) {
                Thread.sleep(100);
            }
            List<String> urls = new ArrayList<>();
            // The shadow exposes requests by id, so ids are probed upward from 0. The loop stops
            // once it has as many URLs as there are requests, or at id 1000.
            for (long id = 0; urls.size() < downloads.getRequestCount() && id < 1000; id++) {
                if (downloads.getRequest(id) != null) {
                    urls.add(String.valueOf(shadowOf(downloads.getRequest(id)).getUri()));
                }
            }
            System.out.println("downloads " + urls);
            // A trailing slash is stripped from the base URL, so joining it with "/media/..."
            // gives a single slash.
            assertTrue(urls.toString(), urls.contains(host.server.baseUrl().replaceAll("/$", "") + "/media/docs/states.svg"));
        }
    }

    /**
     * Stays on page 102 for about 2.1 s before moving to 103. That time is what the tests later
     * expect as a nonzero chap_1 value. The short final sleep lets the move settle.
     */
    private static void readTwoPages(Reader r) throws Exception {
        r.show("102");
        Thread.sleep(2100);
        r.show("103");
        Thread.sleep(300);
    }

    /**
     * Settles the host on every poll, so pending main-thread work runs between reads. Returns the
     * last snapshot even when it never matches, so the caller's assertion fails with the records
     * as its message. For example, "chap_1":2 matches, while "chap_1":0 or a missing key does not.
     */
    private static String waitForTimeSpent(AppHost host) throws Exception {
        String progress = "";
        for (int i = 0; i < 50 && !progress.matches(".*\"chap_1\":[1-9].*"); i++) {
            Thread.sleep(100);
            host.settle();
            progress = host.server.records("progress");
        }
        return progress;
    }

    /** H1: on a connectivity change, reading time kept in an offline OMBook is uploaded. */
    @Test
    public void offlineReadingTimeIsSyncedOnConnectivityChange() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            readTwoPages(r);
            // Runs after reading, so the flag covers progress that is already stored. It changes
            // every ombook row, not only course 101's.
            SugarRecord.executeQuery("update ombook set offlinecontent = 1");
            // The broadcast carries no network state. The receiver's recorded start of
            // SyncCourseDataService is what runService runs next.
            host.app().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            host.settle();
            runService(host, SyncCourseDataService.class);
            String progress = waitForTimeSpent(host);
            assertTrue(progress, progress.matches(".*\"chap_1\":[1-9].*"));
        }
    }

    /** H3: the pending-upload service sends every OMBook that has unsent progress. */
    @Test
    public void pendingCourseDataIsUploaded() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            readTwoPages(r);
            // Starting the service from the app only records the intent, and runService then runs
            // it.
            host.app().startService(new Intent(host.app(), UploadUserOfflineCourseDataService.class));
            runService(host, UploadUserOfflineCourseDataService.class);
            String progress = waitForTimeSpent(host);
            assertTrue(progress, progress.matches(".*\"chap_1\":[1-9].*"));
        }
    }

    /** C11: deleting a downloaded chapter from the chapters menu removes the files of all its pages. */
    @Test
    public void deletingADownloadedChapterRemovesItsFiles() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            shadowOf(host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // what the download manager leaves once chapter 1 is downloaded: each page's file, its size and the chapter's count
            List<File> files = new ArrayList<>();
            // Takes the pages of chapter "1" in ombook 201. Each page that supports download gets
            // a three-byte file at its offline path, named after its URL's file name. Its
            // contentsize of 3 matches that byte count.
            for (Ombookpage page : SugarRecord.find(Ombookpage.class, "cid = ? and ombookid = ?", "1", "201")) {
                if (page.isPageSupportDownload()) {
                    files.add(new File(page.getOfflinePath(host.app()), Cofile.getFileNameFromUrl(page.getUrl())));
                    Files.write(files.get(files.size() - 1).toPath(), new byte[]{1, 2, 3});
                    page.setContentsize(3);
                    page.save();
                }
            }
            // Sets the chapter's downloaded count to the number of files written. With that count
            // the icon click below opens a confirmation dialog rather than a download.
            SugarRecord.executeQuery("update ombookchapter set totaldownloaded = " + files.size() + " where cid = '1' and ombookid = 201");
            shadowOf(r.activity).clickMenuItem(R.id.menu_chapters);
            Activity toc = host.settle();
            androidx.recyclerview.widget.RecyclerView list = Reader.layOut(toc.findViewById(R.id.recyclerView));
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgProgress).performClick();
            host.settle();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // Settling after the positive button lets the deletion run before the files are
            // checked.
            host.settle();
            // If no page supports download, the list is empty and this loop asserts nothing.
            for (File file : files) {
                assertTrue(file + " stays", !file.exists());
            }
        }
    }

    /** C11: the offline-content screen of a student with nothing downloaded lists nothing. */
    @Test
    public void offlineContentScreenWithNothingDownloaded() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn(AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            // Opens the screen directly with the title "Offline content" rather than through a
            // menu.
            ScreenLauncher.launchDeleteOfflineContentActivity((BaseActivity) host.current(), "Offline content");
            host.settle();
            // The dump must name the activity, then the fragment, and then this title right after
            // the bracket.
            assertTrue(host.screen(), host.screen().startsWith("SettingsActivity / DeleteOfflineContentFragment [Offline content"));
            androidx.recyclerview.widget.RecyclerView list = host.current().findViewById(R.id.recyclerView);
            // Passes both when no adapter is set and when the adapter is empty.
            assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
        }
    }
}
