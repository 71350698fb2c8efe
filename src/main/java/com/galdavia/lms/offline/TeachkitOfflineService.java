/*
 * Downloads teacher teachkit, chapter or single-page content for offline use on the IntentService
 * worker thread, and reports each outcome as a local broadcast. onHandleIntent reads the request
 * extras into fields, picks the page list for the requested content type and hands it to
 * downloadPages. downloadPages routes each page to downloadVideo, downloadPage or straight to
 * download, based on the page's type fields. download enqueues a DownloadManager request and polls
 * it until it succeeds or fails, then encrypts the file into the page's offline folder and saves
 * the path and size on the page record. The onComplete receiver, registered in onCreate and
 * removed in onDestroy, uses the shared download-ID map to update stored sizes and counts.
 */
package com.galdavia.lms.offline;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.base.enums.DownloadPageType;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.enums.OfflineDownloadStatus;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.db.teacher.TTeachkit;
import com.galdavia.lms.offline.utils.OfflineEncryption;
import com.galdavia.lms.ombook.listener.VideoListener;
import com.galdavia.lms.ombook.listener.VimeoListiner;
import com.galdavia.lms.ombook.manager.OMbookOfflineManager;
import com.galdavia.lms.ombook.manager.VimeoBaseManager;
import com.galdavia.lms.ombook.manager.VimeoSyncCallManager;
import com.galdavia.lms.teacher.teachkit.cache.TOMBookViewCacheManager;
import com.galdavia.lms.teacher.teachkit.cache.TeachKitCacheManager;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.orm.SugarRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public final class TeachkitOfflineService extends IntentService implements DownloadListener {


	/**
	 * Both managers are rebuilt for each handled intent from the teachkit ID; updateFileSize skips
	 * its count update while the matching one is still null.
	 */
	private TeachKitCacheManager teachKitCacheManager;
	private OMbookOfflineManager offlineOMBookManger;
	private boolean isIntentServiceRunning;
	/**
	 * Holds the request extras. sendMessage and sendProgress write their keys into this same
	 * bundle, so each broadcast also carries any other extras the request held.
	 */
	private Bundle bundle;

	public TeachkitOfflineService() {
		super(TeachkitOfflineService.class.getName());

	}

	/**
	 * Creates an IntentService. Invoked by your subclass's constructor.
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public TeachkitOfflineService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Receives DownloadManager completions for the life of the service; a failed
			// registration is only logged.
			registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		} catch (Exception e) {
			SMALog.e(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isIntentServiceRunning = false;
		try {
			// Undoes the registration from onCreate; an exception here is logged so teardown still
			// completes.
			unregisterReceiver(onComplete);
		} catch (Exception e) {
			SMALog.e(e);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only reports a generic downloading status; the callback's URL, type and size are not
		// used.
		sendMessage(getString(R.string.downloading, "the content"), OfflineDownloadStatus.DOWNLOADING.getStatus());
	}

	/**
	 * Request fields are filled by onHandleIntent and read later by download, the Vimeo callbacks,
	 * updateFileSize and the broadcasts; -2 marks a missing integer extra.
	 */
	private String cid;
	private int type;
	private int teachkitID;
	private boolean forceDelete;
	private int screenType;
	private int courseId, gradeId;
	private String pageId = "";

	@Override
	protected void onHandleIntent(Intent intent) {
		// Does nothing unless an LMS URL is stored and the login flag is set; otherwise the intent
		// is dropped with no broadcast.
		if (!TextUtils.isEmpty(SMAAppPreference.getFromPref("PREF_LMS_URL", ""))
				&& SMAPreference.getFromPref("PREF_IS_LOGIN", false)) {
			isIntentServiceRunning = true;
			bundle = intent.getExtras();
			courseId = bundle.getInt("KEY_COURSE_ID", -2);
			gradeId = bundle.getInt("KEY_GRADE_ID", -2);
			teachkitID = bundle.getInt("KEY_TEACHKIT_ID", -2);

			cid = bundle.getString("KEY_CHAPTER_ID", "");
			pageId = bundle.getString("KEY_PAGE_ID", "");
			type = bundle.getInt("KEY_TYPE", -2);
			screenType = bundle.getInt("KEY_SCREEN_TYPE", -2);
			forceDelete = bundle.getBoolean("KEY_FORCE_DELETE", false);
			teachKitCacheManager = new TeachKitCacheManager(teachkitID, this);
			offlineOMBookManger = new OMbookOfflineManager(teachkitID);
			List<Ombookpage> teachKitPages;
			if (type == OfflineContentType.TEACHKIT.getType()) {
				// A non-positive teachkit ID ends a teachkit request without any broadcast.
				if (teachkitID > 0) {
					TTeachkit teachKit = TTeachkit.getTeachKit(teachkitID);
					if (forceDelete && teachKit != null && teachKit.getId() > 0) {
						// With a forced re-download, every stored page size of this teachkit is
						// reset to zero first, and download later deletes existing page files
						// instead of reusing them.
						SugarRecord.executeQuery("update  T_Teachkitpage  set  contentsize = 0 where id is not null  and  teachkitid = " + teachkitID);
					}
					if (teachKit != null) {

						teachKitPages = teachKitCacheManager.getTeachKitPages(false);
						// The teachkit mark brackets downloadPages, which runs synchronously on
						// this thread, so it is cleared only after every page is handled; the
						// success broadcast is sent even if single pages failed.
						BaseFragment.addCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
						downloadPages(teachKitPages, getString(R.string.teachkit));
						BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
						sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.DOWNLOADED.getStatus());
					} else {
						BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
						sendMessage(getString(R.string.error_in_downloading), OfflineDownloadStatus.FAILED.getStatus());
					}
				}
			} else if (type == OfflineContentType.CHAPTER.getType()) {
				// An unknown chapter ends with a failed broadcast, while a known chapter with no
				// pages still reports success.
				Ombookchapter ombookchapter = offlineOMBookManger.getOfflineOmbookChapter(cid);
				if (ombookchapter != null) {
					// The chapter ID string is turned into a long so it can key the same
					// current-download registry as the numeric IDs.
					BaseFragment.addCurrentDownload(com.galdavia.util.Utils.getLongFromString(cid), OfflineContentType.CHAPTER.getType());
					List<Ombookpage> omBookPageList = offlineOMBookManger.getOfflineOmbookPages(cid, null);
					if (omBookPageList.size() > 0) {
						downloadPages(omBookPageList, ombookchapter.getTitle());
					}
					BaseFragment.removeCurrentDownload(com.galdavia.util.Utils.getLongFromString(cid), OfflineContentType.CHAPTER.getType());
					sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.DOWNLOADED.getStatus());
				} else {
					BaseFragment.removeCurrentDownload(com.galdavia.util.Utils.getLongFromString(cid), OfflineContentType.CHAPTER.getType());
					sendMessage(getString(R.string.invalid_page_url), OfflineDownloadStatus.FAILED.getStatus());
				}

			} else if (type == OfflineContentType.PAGE.getType()) {
				// A single-page request marks the whole teachkit as downloading; download clears
				// that mark when the page succeeds or fails, and the removal after the branch
				// clears it again.
				BaseFragment.addCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
				List<Ombookpage> omBookPageList = new ArrayList<>();

				// The teachkit detail screen takes pages from the teachkit cache; any other screen
				// uses the OM book view cache for this course, grade and teachkit.
				if (screenType == ScreenType.T_TEACHKIT_DEATAIL.getType()) {
					teachKitPages = teachKitCacheManager.getTeachKitPages(false);
				} else {
					TOMBookViewCacheManager ombookManager = new TOMBookViewCacheManager(courseId, gradeId, teachkitID, null, null);
					teachKitPages = ombookManager.getOMBookPages();
				}
				if (teachKitPages.size() == 0) {
					sendMessage(getString(R.string.invalid_page_url), OfflineDownloadStatus.FAILED.getStatus());
				} else {
					// Keeps pages whose pid equals the requested page ID, ignoring case; with no
					// match the list stays empty and downloadPages does nothing.
					for (Ombookpage ombookpage : teachKitPages) {
						if (String.valueOf(pageId).equalsIgnoreCase(ombookpage.getPid())) {
							omBookPageList.add(ombookpage);
						}
					}
					downloadPages(omBookPageList, getString(R.string.teachkit));
				}
				BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
			} else {
				// Any other type value, including the -2 default, is reported as failed.
				sendMessage(getString(R.string.invalid_page_url), OfflineDownloadStatus.FAILED.getStatus());
			}
		}
	}

	/**
	 * Walks the pages in order and skips, with no broadcast, any page that does not support
	 * download or already has its offline file. Each handled page is marked as current, its voice
	 * track (if any) is fetched first, then its main content by page type. Pages whose ttype is
	 * "3" also get their practice URL through downloadPage as a PRACTICE_PAGE, after any video or
	 * audio download. parentTitle is not read; the page title serves as both notification heading
	 * and description.
	 */
	private void downloadPages(List<Ombookpage> omBookPageList, String parentTitle) {
		for (Ombookpage ombookpage : omBookPageList) {
			String title = ombookpage.getPtitle();
			if (ombookpage.isPageSupportDownload() && !ombookpage.isOfflineFileExists(this)) {
				BaseFragment.addCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
				if (!TextUtils.isEmpty(ombookpage.getVoice())) {
					download(ombookpage.getVoice(), title, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage, DownloadPageType.VOICE_PAGE);
				}
				if ("3".equalsIgnoreCase(ombookpage.getTtype())) {
					if (ombookpage.getPtype() == OMBookPageType.VIDEO.getType()) {
						downloadVideo(ombookpage.getUrl(), title, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage);
					} else if (ombookpage.getPtype() == OMBookPageType.AUDIO.getType()) {
						download(ombookpage.getUrl(), title, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage, DownloadPageType.PAGE);
					}
					downloadPage(ombookpage.getPtype(), ombookpage.getPrac_ntn(), title, ombookpage, DownloadPageType.PRACTICE_PAGE);
				} else if (ombookpage.getPtype() == OMBookPageType.VIDEO.getType()) {
					downloadVideo(ombookpage.getUrl(), title, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage);
				} else if (ombookpage.getPtype() == OMBookPageType.AUDIO.getType()) {
					download(ombookpage.getUrl(), title, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage, DownloadPageType.PAGE);
				} else {
					downloadPage(ombookpage.getPtype(), ombookpage.getUrl(), title, ombookpage, DownloadPageType.PAGE);
				}
			}
		}
	}

	/**
	 * URLs containing "youtube" are reported as not supported and the page mark is cleared. Vimeo
	 * URLs are first resolved to a direct link by VimeoSyncCallManager and then passed to
	 * download. Any other URL goes to download as is.
	 */
	private void downloadVideo(String url, String title, String description, File folder, Ombookpage ombookpage) {
		if (url.contains("youtube")) {
			sendMessage(getString(R.string.page_not_supports), OfflineDownloadStatus.NOT_SUPPORTING.getStatus());
			BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
		} else if (url.contains(VideoListener.VIMEO)) {
			VimeoBaseManager mm = new VimeoSyncCallManager(this, null, new VimeoListiner() {
				@Override
				public void onSuccess(VimeoVideo vimeoVideo) {

					// A null result means no downloadable link; on a single-page request the
					// teachkit mark is cleared as well, before the failure broadcast.
					if (vimeoVideo == null) {
						if (type == OfflineContentType.PAGE.getType()) {
							BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
						}
						BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
						sendMessage(getString(R.string.page_vimeo_invalid_url), OfflineDownloadStatus.FAILED.getStatus());
					} else {
						download(vimeoVideo.getLink(), title, description, folder, ombookpage, DownloadPageType.PAGE);
					}
				}

				@Override
				public void onError(VolleyError error) {
					if (type == OfflineContentType.PAGE.getType()) {
						BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
					} else if (BaseFragment.getCurrentPageDownloadList().size() == 1) {
						BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
					}
					BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
					// Falls back to the generic error text when the Volley error has no message.
					String message = error.getLocalizedMessage();
					if (TextUtils.isEmpty(message)) {
						message = getString(R.string.error_in_downloading);
					}
					sendMessage(message, OfflineDownloadStatus.FAILED.getStatus());
				}
			});
			// Starts the lookup with the ID parsed from the URL; the listener above handles the
			// result.
			mm.init(mm.getVimeoID(url), true);
		} else {
			download(url, title, description, folder, ombookpage, DownloadPageType.PAGE);
		}
	}


	/**
	 * The type parameter is the page type and shadows the request type field. SVG pages, or any
	 * URL containing ".svg", first fetch a stylesheet, then the URL itself is downloaded in every
	 * case. The stylesheet URL is built by splitting the URL around its guessed file name, which
	 * String.split treats as a regular expression. Trailing empty pieces are dropped, so a URL
	 * ending in the file name splits into one piece and is fetched itself. Only a URL with text
	 * after the file name yields its prefix plus "stylesheet.css".
	 */
	private void downloadPage(int type, String url, String parentTitle, Ombookpage ombookpage, DownloadPageType downloadPageType) {
		if (type == OMBookPageType.SVG.getType() || String.valueOf(url).contains(".svg")) {
			String fileName = URLUtil.guessFileName(url, null, null);
			if (url.contains(fileName)) {
				String[] replacableUrl = url.split(fileName);
				if (replacableUrl.length > 1) {
					download(replacableUrl[0] + "stylesheet.css", parentTitle, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage, downloadPageType);
				} else {
					download(url, parentTitle, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage, downloadPageType);
				}
			} else {
				download(url, parentTitle, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage, downloadPageType);
			}
		}
		download(url, parentTitle, ombookpage.getPtitle(), ombookpage.getOfflinePath(this), ombookpage, downloadPageType);
	}

	/**
	 * Runs for each completion broadcast received. Only IDs held in ombookpageHashMap update a
	 * page, but the success broadcast is sent for any ID.
	 */
	BroadcastReceiver onComplete = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras();
			try {
				long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (downId > 0 && ombookpageHashMap.size() > 0) {
					if (ombookpageHashMap.containsKey(downId)) {
						Ombookpage ombookpage = ombookpageHashMap.get(downId);
						if (ombookpage != null) {
							SMALog.d("onComplete EXTRA_DOWNLOAD_ID " + downId);
							updateFileSize(context, ombookpage);
						}
						// The entry is removed even when the mapped page is null, so each ID is
						// handled once.
						ombookpageHashMap.remove(downId);
					}
				}
				sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.DOWNLOADED.getStatus());
			} catch (Exception e) {
				SMALog.e(e);
			}

		}
	};


	/**
	 * Stores the size of the page's offline path on the record. It then adds that size to the
	 * downloaded count unless a practice file path is set and a file exists there. Chapter
	 * requests update the OM book manager by chapter ID; every other request type updates the
	 * teachkit cache manager with the page.
	 */
	private void updateFileSize(Context context, Ombookpage ombookpage) {
		long size = 0;
		File destinationFile = null;
		size = Utils.getSize(ombookpage.getOfflinePath(context));
		ombookpage.setContentsize(size);
		ombookpage.save();
		if (!TextUtils.isEmpty(ombookpage.getOfflinePrac_ntnUrl(context))) {
			destinationFile = new File(ombookpage.getOfflinePrac_ntnUrl(context));
		}
		if (destinationFile == null || !destinationFile.exists()) {
			if (type == OfflineContentType.CHAPTER.getType()) {
				if (offlineOMBookManger != null) {
					offlineOMBookManger.updateDownloadedCount(size, ombookpage.getCid());
				}
			} else {
				if (teachKitCacheManager != null) {
					teachKitCacheManager.updateDownloadedCount(size, ombookpage);
				}
			}
		}
	}

	/**
	 * True when either the LMS URL or the login flag is missing, the inverse of the check at the
	 * top of onHandleIntent.
	 */
	private boolean isLogedout() {
		return TextUtils.isEmpty(SMAAppPreference.getFromPref("PREF_LMS_URL", ""))
				|| !SMAPreference.getFromPref("PREF_IS_LOGIN", false);
	}

	/**
	 * Broadcasts through LocalBroadcastManager with action ACTION_OFFLINE_DOWNLOAD_TEACHKIT, so
	 * only receivers in this app process get it. Its keys overwrite those already in the shared
	 * bundle, and a new bundle is created when none is held yet.
	 */
	private void sendMessage(String message, int status) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("KEY_COURSE_ID", courseId);
		bundle.putInt("KEY_GRADE_ID", gradeId);
		bundle.putInt("KEY_TEACHKIT_ID", teachkitID);
		bundle.putString("KEY_MESSAGE", message);
		bundle.putInt("KEY_TYPE", type);
		bundle.putInt("KEY_STATUS", status);
		Intent intent = new Intent("ACTION_OFFLINE_DOWNLOAD_TEACHKIT");
		intent.setAction("ACTION_OFFLINE_DOWNLOAD_TEACHKIT");
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		isIntentServiceRunning = false;
		SMALog.d(" sendMessage called ");
	}

	/**
	 * Sends the same broadcast as sendMessage, with KEY_PROGRESS as a percentage in place of
	 * message and status. Because the bundle is shared, the last message and status written by
	 * sendMessage go along too.
	 */
	private void sendProgress(double progress) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("KEY_COURSE_ID", courseId);
		bundle.putInt("KEY_GRADE_ID", gradeId);
		bundle.putInt("KEY_TEACHKIT_ID", teachkitID);
		bundle.putInt("KEY_TYPE", type);
		bundle.putDouble("KEY_PROGRESS", progress);

		Intent intent = new Intent("ACTION_OFFLINE_DOWNLOAD_TEACHKIT");
		intent.putExtras(bundle);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		isIntentServiceRunning = false;
		SMALog.d(" sendProgress called ");
	}

	/**
	 * Maps DownloadManager IDs to their page; download adds each enqueued ID and onComplete
	 * removes it.
	 */
	private HashMap<Long, Ombookpage> ombookpageHashMap = new HashMap<>();

	/**
	 * Downloads one file for a page and blocks until it is finished, failed or skipped. The lock
	 * on the service means no two callers poll at the same time.
	 */
	public void download(final String fileUrl, final String messageHeading, final String messageDescription, File folder, final Ombookpage ombookpage, DownloadPageType downloadPageType) {
		synchronized (this) {
			// Starts at a value other than ERROR_INSUFFICIENT_SPACE and is replaced only by the
			// reason of a failed download, so the storage message appears only for a real
			// out-of-space failure.
			int reason = 8;
			try {
				SMALog.d("onDownloading download called pid " + ombookpage.getPid());
				long lastMsg = 0;
				if (com.galdavia.util.Utils.isInternetAvailable(getApplicationContext())) {
					// Requests with the -2 type default, and URLs that isVideoDownloadSupport
					// rejects, fail at once with the invalid URL message.
					if (type != -2 && Ombookpage.isVideoDownloadSupport(fileUrl)) {
						String url = Cofile.getFileNameFromUrl(fileUrl);
						boolean isDownloadStart = false;
						DownloadManager downloader;
						final long downloadID;
						File destinationPath = new File(folder, url);
						SMALog.d("file getVoice " + ombookpage.getVoice());
						// Saves the target path before downloading, with the file's current length
						// as its size (0 when the file is absent).
						updateFilePath(destinationPath, fileUrl, ombookpage, downloadPageType);
						// For main page files, a forced re-download deletes the existing copy;
						// otherwise an existing copy counts as done, its size is recorded and the
						// method returns. Voice and practice files are always fetched again.
						if (downloadPageType == DownloadPageType.PAGE && forceDelete && destinationPath.exists()) {
							destinationPath.delete();
							SMALog.d("file deleted " + destinationPath.getAbsolutePath());
						} else if (downloadPageType == DownloadPageType.PAGE && destinationPath.exists()) {
							updateFileSize(this, ombookpage);
							BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
							sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.PAGE_DOWNLOADED.getStatus());
							return;
						}
						// PDF pages announce the start because only they get progress broadcasts
						// below.
						if (ombookpage.getPtype() == OMBookPageType.PDF.getType()) {
							sendMessage("", OfflineDownloadStatus.DOWNLOADING.getStatus());
						}
						Uri Download_Uri = Uri.parse(fileUrl);
						DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
						request.addRequestHeader("Cookie", Utils.getCDNConfig());
						request.setTitle(messageHeading);
						request.setDescription(messageDescription);
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
						// DownloadManager writes into the app's external files folder under the
						// same file name; after success the file is encrypted into
						// destinationPath.
						request.setDestinationInExternalFilesDir(this, DeviceStorage.getFileDirPrivate(this), url);
						downloader = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
						downloadID = downloader.enqueue(request);
						// Registered so onComplete can find the page for this ID.
						ombookpageHashMap.put(downloadID, ombookpage);
						lastMsg = System.currentTimeMillis();
						isDownloadStart = true;
						// poll the download manager until the download finishes or fails
						while (isDownloadStart) {
							Cursor cursor = null;
							try {
								if (com.galdavia.util.Utils.isInternetAvailable(this)) {
									// For main page files, a destination file that appears during
									// polling ends the loop: the page mark is cleared and the
									// method returns with no broadcast.
									if (!destinationPath.exists() || downloadPageType != DownloadPageType.PAGE) {
										DownloadManager.Query q = new DownloadManager.Query();
										q.setFilterById(downloadID);
										cursor = downloader.query(q);

										if (cursor.moveToFirst()) {
											int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
											int columnIndex2 = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

											int total = cursor.getInt(columnIndex);
											int downloaded = cursor.getInt(columnIndex2);

											// total size stays -1 until it is known
											if (total != -1) {
												// Percent done; for example, 512 of 2048 bytes gives
												// 25.0. lastMsg is refreshed only when a progress
												// broadcast goes out, so PDF pages get at most one
												// per second.
												double downloadsize = (downloaded * 100.0) / total;
												long cuurentTime = System.currentTimeMillis();
												if (cuurentTime - lastMsg > 1000l) {
													SMALog.d(" progress download " + downloadsize);
													if (ombookpage.getPtype() == OMBookPageType.PDF.getType()) {
														sendProgress(downloadsize);
														lastMsg = System.currentTimeMillis();
													}
												}
											}
											int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
											// A failure keeps the DownloadManager reason for the
											// storage check after the loop; the cursor is closed
											// here because break skips the close at the end of the
											// loop.
											if (status == DownloadManager.STATUS_FAILED) {
												reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
												SMALog.i("Reason: " + reason);
												isDownloadStart = false;
												cursor.close();
												cursor = null;
												SMALog.d(" downloadStatus  failed " + status);
												SMALog.d(" downloadStatus  failed " + fileUrl);
												break;
											} else if (status == DownloadManager.STATUS_SUCCESSFUL) {

												// On success the file is encrypted into
												// destinationPath, the path and size are saved
												// again, and the DownloadManager entry is removed. A
												// single-page request reports DOWNLOADED and clears
												// the teachkit mark; other requests report
												// PAGE_DOWNLOADED for each page.
												String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
												File downloadedFile = new File(Uri.parse(uriString).getPath());
												try {
													copy(downloadedFile, destinationPath);
													updateFilePath(destinationPath, fileUrl, ombookpage, downloadPageType);
													downloader.remove(downloadID);
													SMALog.d(downloadedFile.exists() + " moved url " + destinationPath.exists() + " " + destinationPath.getAbsolutePath());
													BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
													if (type == OfflineContentType.PAGE.getType()) {
														BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
														sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.DOWNLOADED.getStatus());
													} else {
														sendMessage(getString(R.string.downloaded_successfully), OfflineDownloadStatus.PAGE_DOWNLOADED.getStatus());
													}
													cursor.close();
													return;
												} catch (Exception e) {
													e.printStackTrace();
													SMALog.e(e);
												}
												// If the copy throws, polling stops and the code
												// after the outer try handles the failure.
												isDownloadStart = false;
											} else if (status == -2) {
												sendMessage(getString(R.string.error_in_downloading), OfflineDownloadStatus.FAILED.getStatus());
											}
										}
									} else {
										BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
										return;
									}
								} else {
									// Losing the network mid-download stops polling and clears the
									// teachkitID mark under the request type.
									isDownloadStart = false;
									BaseFragment.removeCurrentDownload(teachkitID, this.type);
									sendMessage(getString(R.string.no_network), OfflineDownloadStatus.FAILED.getStatus());
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
								isDownloadStart = false;
								break;
							}
							// Closed on each pass so the next pass runs a fresh query for the
							// current status.
							cursor.close();
							cursor = null;
						}
					} else {
						BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
						sendMessage(getString(R.string.invalid_page_url), OfflineDownloadStatus.FAILED.getStatus());
						return;
					}
				} else {
					BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
					BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
					sendMessage(getString(R.string.no_network), OfflineDownloadStatus.FAILED.getStatus());
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				SMALog.e(e);
			}
			// Reached after a failed, aborted or errored download. The page mark is cleared, and a
			// broadcast follows for a storage failure, for a single-page request, or when this
			// page is the last current page download.
			BaseFragment.removeCurrentDownload(ombookpage.getId(), OfflineContentType.PAGE.getType());
			if (reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
				BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
				sendMessage(getString(R.string.insufficient_storage_message, 50L), OfflineDownloadStatus.NOT_SPACE_AVILABLE.getStatus());
			} else if (type == OfflineContentType.PAGE.getType() || BaseFragment.getCurrentPageDownloadList().size() == 1) {
				BaseFragment.removeCurrentDownload(teachkitID, OfflineContentType.TEACHKIT.getType());
				sendMessage(getString(R.string.error_in_downloading), OfflineDownloadStatus.FAILED.getStatus());
			}
		}

	}

	/**
	 * Records the absolute destination path in the field that matches the download kind, then
	 * saves the page with the file's current length. Stylesheet URLs are skipped so the SVG helper
	 * file never replaces the page's own path.
	 */
	private void updateFilePath(File destinationPath, String fileUrl, Ombookpage ombookpage, DownloadPageType downloadPageType) {
		long size = destinationPath.length();
		if (!fileUrl.contains("stylesheet.css")) {
			if (downloadPageType == DownloadPageType.PRACTICE_PAGE) {
				ombookpage.setOfflineprac_ntn(destinationPath.getAbsolutePath());
			} else if (downloadPageType == DownloadPageType.VOICE_PAGE) {
				ombookpage.setOfflinevoiceurl(destinationPath.getAbsolutePath());
			} else {
				ombookpage.setOfflineurl(destinationPath.getAbsolutePath());
			}
			ombookpage.setContentsize(size);
			ombookpage.save();
		}
	}

	/**
	 * Writes an encrypted copy of the downloaded file to destinationPath through
	 * OfflineEncryption, then deletes the unencrypted DownloadManager copy. If encryption throws,
	 * the source is kept and the caller logs the error.
	 */
	private void copy(File source, File destinationPath) throws Exception {
		OfflineEncryption.encrypt(source.getAbsolutePath(), destinationPath.getAbsolutePath());
		source.delete();
	}

}
