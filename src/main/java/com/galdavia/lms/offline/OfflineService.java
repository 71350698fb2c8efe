/*
 * Downloads book content for offline use, one queued request at a time on the IntentService worker
 * thread. onHandleIntent reads the book, chapter and page IDs from the intent, looks them up
 * through OMbookManager, and passes each chapter's pages to downloadPage. downloadPage sends each
 * page's file to downloadVideo or download by page type. download enqueues the file with the
 * system DownloadManager, polls it to the end, encrypts the result into the page's offline folder
 * and saves that path on the page. Progress and results go out as local broadcasts, and
 * BaseFragment's current-download registry marks each book, chapter and page while it is in
 * flight.
 */
package com.galdavia.lms.offline;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.enums.OfflineDownloadStatus;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.offline.utils.OfflineEncryption;
import com.galdavia.lms.ombook.listener.VideoListener;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.manager.VimeoBaseManager;
import com.galdavia.lms.ombook.manager.VimeoSyncCallManager;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.galdavia.util.Utils;

import java.io.File;
import java.util.List;

/**
 * Declares no abstract methods, so only its constructors differ in a subclass. Intents are handled
 * one at a time, so the instance fields hold only the current request's state, and onHandleIntent
 * must set them before any other method runs.
 */
public abstract class OfflineService extends IntentService {

    /**
     * Set true when a request starts, and set false by every sendMessage and sendProgress call and
     * by onDestroy, so it can read false while the worker is still downloading.
     */
    public static boolean isIntentServiceRunning;
    /**
     * The book loaded for the current request; downloadPage uses its title when no chapter is
     * passed.
     */
    private Ombook omBook;
    /**
     * The incoming intent's extras, reused by both broadcast methods, so each broadcast carries
     * the original extras plus every key put since.
     */
    protected Bundle bundle;
    private String chapterID;

    /**
     * The default constructor names the worker thread after this class.
     */
    public OfflineService() {
        super(OfflineService.class.getName());
    }

    public OfflineService(String name) {
        super(name);
    }


    /**
     * Returns without any broadcast when no LMS URL is stored or the login flag is false.
     * Otherwise KEY_TYPE picks the scope: the whole book, one chapter, or one page within a
     * chapter.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (TextUtils.isEmpty(SMAAppPreference.getFromPref("PREF_LMS_URL", ""))
                || !SMAPreference.getFromPref("PREF_IS_LOGIN", false)) {
            // Logged out
            return;
        }

        isIntentServiceRunning = true;
        bundle = intent.getExtras();

        chapterID = bundle.getString("KEY_CHAPTER_ID");
        pageId = bundle.getString("KEY_PAGE_ID");
        // Missing integer extras default to -2; download refuses to run when type is still -2.
        courseId = bundle.getInt("KEY_COURSE_ID", -2);
        gradeId = bundle.getInt("KEY_GRADE_ID", -2);
        omBookId = bundle.getInt("KEY_OMBOOK_ID", -2);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);

        type = bundle.getInt("KEY_TYPE", -2);
        // A new manager scoped to this request's IDs is built for every intent, so chapter and
        // page lookups below need no IDs passed in.
        oMbookManager = new OMbookManager(courseId, gradeId, omBookId, subCourseId);
        omBook = oMbookManager.getOmBookFromDB(omBookId);
        // If the book is not in the database nothing is broadcast. Otherwise the book and each
        // chapter stay registered while its pages run, and DOWNLOADED is sent after the last
        // chapter, whatever the per-page results were.
        if (type == OfflineContentType.OMBOOK.getType()) {
            if (omBook != null) {
                List<Ombookchapter> ombookchapters = oMbookManager.getOmbookChapters();
                BaseFragment.addCurrentDownload(omBook.getId(), OfflineContentType.OMBOOK.getType());
                for (Ombookchapter ombookchapter : ombookchapters) {
                    BaseFragment.addCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                    downloadPage(getOmbookpages(ombookchapter, null), ombookchapter);
                    BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                }
                // In this branch type equals the OMBOOK code, so this removes the book entry added
                // above.
                BaseFragment.removeCurrentDownload(omBook.getId(), type);
                sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.DOWNLOADED.getStatus());
            }
        } else if (type == OfflineContentType.CHAPTER.getType()) {
            // An unknown chapter ID ends the request with FAILED.
            Ombookchapter ombookchapter = oMbookManager.getOmBookChapter(chapterID);
            if (ombookchapter == null) {
                sendMessage(getString(R.string.invalid_page_url), OfflineDownloadStatus.FAILED.getStatus());
                return;
            }
            BaseFragment.addCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
            downloadPage(getOmbookpages(ombookchapter, null), ombookchapter);
            BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
            sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.DOWNLOADED.getStatus());

        } else if (type == OfflineContentType.PAGE.getType()) {
            // No closing message is sent here; for page requests download itself sends DOWNLOADED
            // or FAILED.
            Ombookchapter ombookchapter = oMbookManager.getOmBookChapter(chapterID);
            if (ombookchapter != null) {
                BaseFragment.addCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                downloadPage(getOmbookpages(ombookchapter, pageId), ombookchapter);
                BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
            } else {
                sendMessage(getString(R.string.invalid_page_url), OfflineDownloadStatus.FAILED.getStatus());
            }
        }
    }


    /**
     * Visible to subclasses, along with gradeId and type.
     */
    protected int courseId;
    protected int gradeId;
    private int omBookId;
    private int subCourseId;

    /**
     * The OfflineContentType code of this request. download compares it with the PAGE code to
     * choose between a final DOWNLOADED and a per-page PAGE_DOWNLOADED.
     */
    protected int type;


    private String pageId;

    private OMbookManager oMbookManager;

    /**
     * Called with null from the book and chapter branches and with the requested page ID from the
     * page branch.
     */
    private List<Ombookpage> getOmbookpages(Ombookchapter ombookchapter, String pageId) {
        return oMbookManager.getOmbookPages(ombookchapter, pageId);
    }

    /**
     * download polls until its file ends, so pages handled by it are fetched one after another in
     * list order.
     */
    private void downloadPage(List<Ombookpage> ombookpages, Ombookchapter ombookchapter) {
        String chapterTitle = "";
        if (ombookchapter != null) {
            chapterTitle = ombookchapter.getTitle();
        } else {
            chapterTitle = omBook.getTitle();
        }
        for (Ombookpage ombookpage : ombookpages) {
            String pageTitle = ombookpage.getPtitle();
            // Pages that do not support download are skipped and never registered.
            if (!ombookpage.isPageSupportDownload()) {
                continue;
            }
            BaseFragment.addCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
            // For ttype "3" pages, a video or audio page first fetches its main media. Every such
            // page then fetches its Prac_ntn file with isPrac true, so that path is saved as
            // offlineprac_ntn. For example, an audio page makes two downloads, while a page of
            // another type makes only the practice one.
            if ("3".equalsIgnoreCase(ombookpage.getTtype())) {
                if (ombookpage.getPtype() == OMBookPageType.VIDEO.getType()) {
                    downloadVideo(ombookpage.getUrl(), chapterTitle, pageTitle, ombookpage.getOfflinePath(this), ombookpage, ombookchapter);
                } else if (ombookpage.getPtype() == OMBookPageType.AUDIO.getType()) {
                    download(ombookpage.getUrl(), chapterTitle, pageTitle, ombookpage.getOfflinePath(this), ombookpage, false, ombookchapter);
                }
                download(ombookpage.getPrac_ntn(), chapterTitle, pageTitle, ombookpage.getOfflinePath(this), ombookpage, true, ombookchapter);
            } else if (ombookpage.getPtype() == OMBookPageType.VIDEO.getType()) {
                downloadVideo(ombookpage.getUrl(), chapterTitle, pageTitle, ombookpage.getOfflinePath(this), ombookpage, ombookchapter);
            } else if (ombookpage.getPtype() == OMBookPageType.AUDIO.getType()) {
                download(ombookpage.getUrl(), chapterTitle, pageTitle, ombookpage.getOfflinePath(this), ombookpage, false, ombookchapter);
            } else if (ombookpage.getPtype() == OMBookPageType.SCORM.getType()) {
                download(ombookpage.getUrl(), chapterTitle, pageTitle, ombookpage.getOfflinePath(this), ombookpage, false, ombookchapter);
            } else {
                download(ombookpage.getUrl(), chapterTitle, pageTitle, ombookpage.getOfflinePath(this), ombookpage, false, ombookchapter);
            }
        }
    }

    /**
     * The Intent constructor's action is replaced by setAction, so receivers must listen for
     * ACTION_OFFLINE_DOWNLOAD_OMBOOK. Status codes come from OfflineDownloadStatus.
     */
    private void sendMessage(String message, int statusCode) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_OMBOOK_ID", omBookId);
        bundle.putString("KEY_CHAPTER_ID", chapterID);
        bundle.putString("KEY_PAGE_ID", pageId);
        bundle.putString("KEY_MESSAGE", message);
        bundle.putInt("KEY_TYPE", type);
        bundle.putInt("KEY_STATUS", statusCode);
        Intent intent = new Intent("OFFLINE_DOWNLOAD_SERVICE");
        intent.setAction("ACTION_OFFLINE_DOWNLOAD_OMBOOK");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        isIntentServiceRunning = false;
        SMALog.d(" sendMessage called ");
    }

    /**
     * Sends the same IDs plus KEY_PROGRESS as a percentage. Because the bundle is shared, any
     * KEY_MESSAGE and KEY_STATUS from an earlier sendMessage are still in it.
     */
    private void sendProgress(double progress) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_OMBOOK_ID", omBookId);
        bundle.putString("KEY_CHAPTER_ID", chapterID);
        bundle.putString("KEY_PAGE_ID", pageId);
        bundle.putInt("KEY_TYPE", type);
        bundle.putDouble("KEY_PROGRESS", progress);
        Intent intent = new Intent("OFFLINE_DOWNLOAD_SERVICE");
        intent.setAction("ACTION_OFFLINE_DOWNLOAD_OMBOOK");
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        isIntentServiceRunning = false;
        SMALog.d(" sendProgress called ");
    }


    /**
     * The same test onHandleIntent makes inline.
     */
    private boolean isLogedout() {
        return (TextUtils.isEmpty(SMAAppPreference.getFromPref("PREF_LMS_URL", ""))
                || !SMAPreference.getFromPref("PREF_IS_LOGIN", false));
    }



    /**
     * YouTube watch or short links are reported as NOT_SUPPORTING and the page is unregistered.
     * Vimeo links are first resolved to a direct link, and any other URL is downloaded as given.
     */
    private void downloadVideo(String uri, String chapterTitle, String pagetitle, File offlinePath, Ombookpage ombookpage, Ombookchapter ombookchapter) {
        if (uri.contains("www.youtube.com/watch?") || uri.contains("https://youtu.be/")) {
            sendMessage(getString(R.string.page_not_supports), OfflineDownloadStatus.NOT_SUPPORTING.getStatus());
            BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
        } else if (uri.contains(VideoListener.VIMEO)) {
            VimeoBaseManager vimeoBaseManager = new VimeoSyncCallManager(this, null, new VimeoListiner() {
                @Override
                public void onError(VolleyError error) {
                    // The chapter is unregistered for a single-page request, or when this page is
                    // the only page still in the registry.
                    if (type == OfflineContentType.PAGE.getType()) {
                        BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                    } else if (BaseFragment.getCurrentPageDownloadList().size() == 1) {
                        BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                    }
                    BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
                    // Falls back to the generic error text when Volley gives no localized message.
                    String message = error.getLocalizedMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.error_in_downloading);
                    }
                    sendMessage(message, OfflineDownloadStatus.FAILED.getStatus());
                }

                @Override
                public void onSuccess(VimeoVideo videoUrlTemp) {
                    // A null result means the Vimeo link could not be resolved; the request is
                    // treated like an error but with the invalid-URL message.
                    if (videoUrlTemp == null) {
                        if (type == OfflineContentType.PAGE.getType()) {
                            BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                        }
                        BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
                        sendMessage(getString(R.string.page_vimeo_invalid_url), OfflineDownloadStatus.FAILED.getStatus());
                        return;
                    }
                    download(videoUrlTemp.getLink(), chapterTitle, pagetitle, offlinePath, ombookpage, false, ombookchapter);
                }
            });
            // The Vimeo ID is taken from the page URL before the lookup starts.
            vimeoBaseManager.init(vimeoBaseManager.getVimeoID(uri), true);
        } else {
            download(uri, chapterTitle, pagetitle, offlinePath, ombookpage, false, ombookchapter);
        }
    }

    /**
     * Blocks the worker thread until the download succeeds, fails or throws. Every path that gives
     * up falls through to the failure reporting at the end, except the early returns.
     */
    public void download(String url, String chapterTitle, String pageTitle, File filePath, Ombookpage ombookpage, boolean isPrac, Ombookchapter ombookchapter) {
        try {
            SMALog.d("onDownloading download called pid " + ombookpage.getPid());
            boolean isDownloading = true;
            // With no network, both the page and the chapter are unregistered and FAILED is sent.
            if (!Utils.isInternetAvailable(getApplicationContext())) {
                BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
                BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                sendMessage(getString(R.string.no_network), OfflineDownloadStatus.FAILED.getStatus());
                return;

            }
            // A type of -2 means the intent had no KEY_TYPE.
            if (type == -2) {
                BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
                sendMessage(getString(R.string.invalid_page_url), OfflineDownloadStatus.FAILED.getStatus());
                return;
            }

            String filename = Cofile.getFileNameFromUrl(url);

            // The target is the page's offline folder plus the file name taken from the URL. If it
            // already exists, the page counts as done and PAGE_DOWNLOADED is sent without any
            // network call.
            File file = new File(filePath, filename);
            if (file.exists()) {
                BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
                sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.PAGE_DOWNLOADED.getStatus());
                return;
            }
            sendMessage("", OfflineDownloadStatus.DOWNLOADING.getStatus());
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // The CDN config is sent as a Cookie header, so the download manager's request carries
            // it.
            request.addRequestHeader("Cookie", com.galdavia.lms.base.utils.Utils.getCDNConfig());
            request.setTitle(chapterTitle);
            request.setDescription(pageTitle);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

            // DownloadManager first writes into a subfolder of the app's external files directory;
            // only the encrypted copy made after success ends up at the target path.
            String externalFilesDir = DeviceStorage.getFileDirPrivate(this);
            request.setDestinationInExternalFilesDir(this, externalFilesDir, filename);

            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = manager.enqueue(request);
            // Baseline for the one-second throttle on progress broadcasts.
            long lastTime = System.currentTimeMillis();

            // Poll the download manager until the download succeeds, fails or an error occurs
            while (isDownloading) {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = manager.query(q);
                    if (cursor.moveToFirst()) {
                        int totalBytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int bytes_downloaded = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        long totalBytes = cursor.getInt(totalBytesIndex);
                        long bytes_downloaded1 = cursor.getInt(bytes_downloaded);
                        // COLUMN_TOTAL_SIZE_BYTES is -1 while the size is unknown, so no progress
                        // is sent then. Example: 2,500,000 of 10,000,000 bytes gives 25.0.
                        if (totalBytes != -1) {
                            double progress = (bytes_downloaded1 * 100.0) / totalBytes;
                            // At most one progress broadcast per second; other polls only update
                            // nothing.
                            if ((System.currentTimeMillis() - lastTime) > 1000) {
                                SMALog.d(" progress download " + progress);
                                sendProgress(progress);
                                lastTime = System.currentTimeMillis();
                            }
                        }

                        int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // On success the downloaded file is encrypted into the target and its path
                        // saved on the page. The entry is removed from DownloadManager, the page
                        // is unregistered and the chapter's downloaded count updated. A page
                        // request then ends with DOWNLOADED; book and chapter requests get
                        // PAGE_DOWNLOADED for each page.
                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            Uri uri = Uri.parse(uriString);
                            File sFile = new File(uri.getPath());
                            try {
                                copy(sFile, file);
                                if (isPrac) {
                                    ombookpage.setOfflineprac_ntn(file.getAbsolutePath());
                                } else {
                                    ombookpage.setOfflineurl(file.getAbsolutePath());
                                }
                                ombookpage.save();
                                manager.remove(downloadId);
                                SMALog.d(sFile.exists() + " moved url " + file.exists() + " " + file.getAbsolutePath());
                                BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
                                oMbookManager.updateDownloadedCount(ombookchapter);
                                if (type == OfflineContentType.PAGE.getType()) {
                                    BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
                                    sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.DOWNLOADED.getStatus());
                                } else {
                                    sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.PAGE_DOWNLOADED.getStatus());
                                }
                                cursor.close();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                SMALog.e(e);
                                isDownloading = false;
                            }
                        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            cursor.close();
                            SMALog.d(" downloadStatus  failed " + downloadStatus);
                            SMALog.d(" downloadStatus  failed " + url);
                            break;
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        // For a page request the chapter is unregistered and FAILED sent. Otherwise FAILED is sent
        // only if exactly one page entry remains after this page's removal; in other cases no
        // message is broadcast for this page.
        BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
        if (type == OfflineContentType.PAGE.getType()) {
            BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
            sendMessage(getString(R.string.error_in_downloading), OfflineDownloadStatus.FAILED.getStatus());
        } else if (BaseFragment.getCurrentPageDownloadList().size() == 1) {
            BaseFragment.removeCurrentDownload(ombookchapter.getId(), OfflineContentType.CHAPTER.getType());
            sendMessage(getString(R.string.error_in_downloading), OfflineDownloadStatus.FAILED.getStatus());
        }

    }

    /**
     * The source is deleted only after encryption returns, so if encrypt throws, the downloaded
     * copy stays and the exception reaches download's catch.
     */
    private void copy(File sFile, File file) throws Exception {
        OfflineEncryption.encrypt(sFile.getAbsolutePath(), file.getAbsolutePath());
        sFile.delete();
    }

    /**
     * Clears the running flag when the service is torn down after its queue is done.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isIntentServiceRunning = false;
    }

}
