/*
 * Displays an ombook page's PDF from local storage and starts a download through the offline
 * service when the file is absent. initViews checks file permission and calls dowloadPDF, which
 * either renders the existing file through updateData and loadFile or, after checkError allows it,
 * registers the download and launches the service. Between onStart and onStop the fragment is
 * registered for offline-service updates, and updateDownloadProgress and refreshList re-read the
 * page and render it once the file exists. The loaded flag blocks a second render; it is set when
 * loading completes and cleared before each dowloadPDF attempt.
 */
package com.galdavia.lms.ombook.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

/**
 * Fragment showing a PDF page of an ombook
 */
public class PDFViewFragment extends OMBookPageBaseFragment implements OnPageChangeListener,
        OnPageErrorListener {
    private PDFView pdfView;


    private AppFontTextView tvPages, tvError;
    private ProgressBar progressBar;
    private int pageNumber;
    /**
     * Set once the viewer reports that loading is complete; loadFile returns immediately while it
     * is true.
     */
    boolean loaded = false;
    private View rlLoadingView;
    /**
     * Highest download progress seen so far, reset to 0 when a download starts, so the bar only
     * moves forward.
     */
    public float preProgress;

    /**
     * Empty because this page makes no API request; its content comes from the local file or the
     * offline service.
     */
    @Override
    protected void requestAPICall() {
    }


    @SuppressLint("StringFormatInvalid")
    private boolean checkError() {
        if (!isAdded() || getActivity() == null)
            return true;
        if (SettingManager.getInstance().isOfflineSupport() && page.getPDFFile(getActivity()).exists()) {
            return false;
        }
        progressBar.setVisibility(View.GONE);
        // The checks run in order: network first, then free space. 52428800 is 50 × 1024 × 1024
        // bytes, matching the 50 in the message. With 60 MB free the difference is positive and
        // the check passes; with exactly 50 MB free it fails.
        if (!Utils.isInternetAvailable(getActivity())) {
            tvError.setText(getString(R.string.no_network));
            // Under offline support, a page whose URL starts with "http" is reported as not
            // downloaded instead of as a network error.
            if (SettingManager.getInstance().isOfflineSupport() && String.valueOf(page.getUrl()).startsWith("http"))
                tvError.setText(getString(R.string.page_not_downloaded));
            return true;
        } else if (Utils.getAvailableMemorySize() - 52428800L <= 0L) {
            // at least 50 MB must stay free
            tvError.setText(getString(R.string.insufficient_storage_message, 50L));
            return true;
        } else {
            // When the function returns false here, this text is set in advance; dowloadPDF then
            // replaces it with document_loading as the download starts.
            tvError.setText(getString(R.string.error_in_downloading_document));
        }
        return false;
    }

    /**
     * download pdf
     */
    private void dowloadPDF() {
        try {
            // With no network, this returns before the file is looked up, resets the bar and shows
            // page_not_downloaded under offline support, or no_network otherwise.
            if (!Utils.isInternetAvailable(getActivity())) {
                String erorMsg = getString(R.string.no_network);
                progressBar.setProgress(0);
                if (SettingManager.getInstance().isOfflineSupport())
                    erorMsg = getString(R.string.page_not_downloaded);
                tvError.setText(erorMsg);
                return;
            }
            // Clearing loaded lets loadFile render again on this attempt.
            loaded = false;
            page = Ombookpage.getPage(page);
            File f = page.getPDFFile(getActivity());
            // A null file is only logged, and the loading overlay is not shown.
            if (f != null) {
                showActivityProgress();
                if (f.exists()) {
                    updateData(page);
                } else if (checkError()) {
                    return;
                } else {
                    preProgress = 0;
                    // The download is registered under the page id and PAGE type before the
                    // service starts; progress events are later matched against the page's pid.
                    BaseFragment.addCurrentDownload(page.getId(), OfflineContentType.PAGE.getType());
                    ScreenLauncher.launchOfflineTeachkitService((BaseActivity) getActivity(), page.getCourseid(), page.getGradeid(),
                            page.getOmbookid(), page.getPid(), OfflineContentType.PAGE, screenType);
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.document_loading));
                }
            } else {
                SMALog.d(" Invaild file name ");
            }
        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    /**
     * load pdf
     *
     * @param f downloaded pdf file of the page
     */
    private void loadFile(final File f) {
        // The loaded guard stops repeated progress or refresh events from reloading a PDF that is
        // already shown.
        if (getActivity() == null || !isAdded() || loaded)
            return;
        try {
            SMALog.d("loadFile  " + f.getAbsolutePath());
            // The viewer reads the page's offline URL; the file f is used only for logging and for
            // deletion on error.
            pdfView.fromUri(Uri.parse(page.getOfflineUrl(getActivity())))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            loaded = true;
                            SMALog.d("onDownloading loadComplete  nbPages " + nbPages);
                            hideActivityProgress();
                        }
                    })
                    .onPageChange(this)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            try {
                                SMALog.d("onDownloading onError  ");
                                SMALog.e(t);
                                if (t != null) {
                                    showError(t.getMessage());
                                    // Deleting the file on a load error means the next dowloadPDF
                                    // call finds no file and downloads it again.
                                    if (f.exists())
                                        f.delete();
                                }
                            } catch (Exception e) {
                                SMALog.e(e);
                            }
                        }
                    })
                    .onPageError(this)
                    .password(null)
                    .enableAntialiasing(true)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .spacing(10) // in dp
                    .load();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    private void showError(String errorMsg) {
        // Shows the overlay with the message and hides the spinner; nothing happens if the overlay
        // is not bound.
        if (rlLoadingView != null) {
            progressBar.setVisibility(View.GONE);
            rlLoadingView.setVisibility(View.VISIBLE);
            tvError.setText(errorMsg);
        }
    }

    @Override
    public void hideActivityProgress() {
        // Unlike the quiz page, there is no fallback to the base class when the overlay is
        // unbound.
        if (rlLoadingView != null)
            rlLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showActivityProgress() {
        if (rlLoadingView != null) {
            rlLoadingView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(View rootview) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        tvPages = (AppFontTextView) rootview.findViewById(R.id.tvPages);
        tvError = (AppFontTextView) rootview.findViewById(R.id.tvError);
        pdfView = (PDFView) rootview.findViewById(R.id.pdfView);
        progressBar = (ProgressBar) rootview.findViewById(R.id.progressBar);
        rlLoadingView = rootview.findViewById(R.id.rlLoadingView);
        progressBar.setProgress(0);
        // Without file permission, it asks for permission, shows a message and returns before any
        // download or load.
        if (!((BaseActivity) getActivity()).isFilePermissionGiven()) {
            ((BaseActivity) getActivity()).askFilePermission();
            tvError.setText(getString(R.string.permission_required));
            return;
        }
        dowloadPDF();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;

        // The viewer's page index starts at 0 but is shown starting at 1: page 0 of 12 shows "1 /
        // 12".
        tvPages.setText(String.format("%s / %s", page + 1, pageCount));
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Errors on a single page are only logged; the rest of the document stays shown.
        SMALog.e(" page " + page, t);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Offline-service updates reach this fragment only between onStart and onStop.
        registerOfflineService();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterOfflineService();
    }

    @Override
    public void refreshList() {
        super.refreshList();
        SMALog.e("onDownloading  refreshList " + preProgress);
        if (page == null || !isAdded())
            return;
        SMALog.e("onDownloading  refreshList " + preProgress);
        try {
            // If re-reading the page throws, the exception is logged and the previous page object
            // is kept.
            page = OMbookManager.getOmbookpage(page);
        } catch (Exception e) {
            SMALog.e(e);
        }

        // Renders once the file exists; loadFile's loaded guard stops a second render.
        if (page.getPDFFile(getActivity()).exists())
            updateData(page);
    }

    @Override
    protected void updateData(Object data) {
        // Ignores data and loads the file of the current page field.
        loadFile(page.getPDFFile(getContext()));
    }

    @Override
    public void updateDownloadProgress(int courseId, int ombookversion, int gradeId, String courseTitle, String itemId, int type, double progress) {
        super.updateDownloadProgress(courseId, ombookversion, gradeId, courseTitle, itemId, type, progress);
        // Only events for this page's pid, compared as a string ignoring case, and for the PAGE
        // type are handled.
        if (page == null || !isAdded() || !(String.valueOf(page.getPid()).equalsIgnoreCase(itemId)) || type != OfflineContentType.PAGE.getType())
            return;
        SMALog.e("onDownloading  progress " + progress);
        // Progress of 30, 25, 40 moves the bar to 30, 30, 40. The int cast drops the fraction, so
        // 39.9 shows as 39.
        if (progress > preProgress) {
            preProgress = (float) progress;
            progressBar.setProgress((int) progress);
        }
        // The page is re-read on every event so that its file is found as soon as the download
        // writes it.
        page = OMbookManager.getOmbookpage(page);
        if (page.getPDFFile(getActivity()).exists())
            updateData(page);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_pdfview;
    }
}
