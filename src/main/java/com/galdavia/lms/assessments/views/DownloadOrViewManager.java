/*
 * Drives the download-or-view row for a file attached to a quiz page. It finds or creates the
 * stored Cofile record for the page URL and shows a download or view icon depending on whether the
 * file is on disk. On tap it either opens the local file in another app or starts a download
 * through CODownloadManger. The manager reports back through onDownloadComplete or
 * onDownloadFailed, which hide the spinner and refresh the row on the UI thread. initViews must
 * run before updateData.
 */
package com.galdavia.lms.assessments.views;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.manager.CODownloadManger;
import com.galdavia.lms.db.Cofile;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadOrViewManager implements CODownloadManger.DownloadListener {
    /**
     * Entries are removed when their download ends. Removal is by object, so the id is matched
     * with equals rather than used as an index.
     */
    private List<Long> currentDownloadList = new ArrayList<>();
    private CODownloadManger coDownloadManger;
    private Cofile coFile;
    private  BaseActivity activity;
    private AppFontTextView tvFileName;
    private AppFontTextView tvViewResources;
    private View progressBar;
    private View downloadContainer;
    private ImageView imgViewIcon;
    private int type;
    private int gradeId;
    private int quizId;
    private String fileExt;
    private int currentPosition;
    private int questionId;
    private String name;
    private String pageUrl;
    private boolean isPublicDownload;
    private DownloadOrViewManager(){

    }

    /**
     * Re-checks file permission, swaps the icon for the spinner, and hands the file to the public
     * download path with the extension taken from its local file name. Without permission it only
     * asks for it.
     */
    private void downloadPublicFile(Cofile coFile,int itemPosition) {
        if (activity.isFilePermissionGiven()) {
            imgViewIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            File file = new File(coFile.getUrl(activity));
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String fileExt = mime.getFileExtensionFromUrl(file.getName());
            SMALog.e("file ext is : " + fileExt);
            activity.showShortToast( activity.getString(R.string.downloading, coFile.getFilename()));
            coDownloadManger.downloadPublicFile(coFile, fileExt,itemPosition);
        } else {
            activity.askFilePermission();
        }
    }

    /**
     * The view changes are posted with runOnUiThread, so this works whichever thread delivers the
     * callback. Any exception here is only printed.
     */
    private void removeCurrentDownload( Cofile coFile) {

        try {
            if (currentDownloadList != null && currentDownloadList.contains(coFile.getId())) {
                currentDownloadList.remove(coFile.getId());
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    imgViewIcon.setVisibility(View.VISIBLE);
                }
            });
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Unlike downloadPublicFile, this does not check permission itself, so callers check first, as
     * the click handler does.
     */
    public void downloadFile( Cofile coFile,int itemPosition) {
        imgViewIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        activity.showShortToast( activity.getString(R.string.downloading, coFile.getFilename()));
        coDownloadManger.download(coFile, itemPosition);
    }

    public void initViews(View rootView) {
        // With an empty pageUrl the views stay unbound, and updateData then returns at once
        // because tvFileName is null.
        if (TextUtils.isEmpty(pageUrl)) {
            SMALog.e("invalid  page object");
            return;
        }
        tvFileName = (AppFontTextView) rootView.findViewById(R.id.tvFileName);
        tvViewResources = (AppFontTextView) rootView.findViewById(R.id.tvViewResources);
        downloadContainer = rootView.findViewById(R.id.downloadContainer);
        progressBar = rootView.findViewById(R.id.progressBar);
        imgViewIcon = (ImageView) rootView.findViewById(R.id.imgViewIcon);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Constructor for quiz-owned files. The type and ids feed the directory and file id of a
     * Cofile created in updateData.
     */
    public DownloadOrViewManager( BaseActivity activity, String pageUrl, int type, String name, int gradeId, int quizId, int questionId, int currentPosition) {
        coDownloadManger = new CODownloadManger(activity,this);
        this.activity = activity;
        this.pageUrl = pageUrl;
        this.gradeId = gradeId;
        this.quizId = quizId;
        this.questionId = questionId;
        this.currentPosition = currentPosition;
        this.name = name;
        this.type = type;
        isPublicDownload = false;
    }

    /**
     * Constructor for public files. Only the URL and name are kept, so type, grade, quiz, question
     * and position stay at their default of 0.
     */
    public DownloadOrViewManager( BaseActivity activity, String pageUrl, String name) {
        coDownloadManger = new CODownloadManger(activity,this);
        this.activity = activity;
        this.pageUrl = pageUrl;
        this.name = name;
        isPublicDownload = true;
    }  @Override
    public void onDownloadComplete(Cofile coFile, int position) {
        if (activity == null) {
            return;
        }
        // The spinner is cleared before updateData redraws the icon as view or download, according
        // to whether the file now exists.
        removeCurrentDownload(coFile);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateData();
                if(isPublicDownload) {
                    activity.showShortToast( activity.getString(R.string.downloaded_successfully));
                }
            }
        });
    }

    @Override
    public void onDownloadFailed(Cofile coFile, int position) {
        if (activity == null) {
            return;
        }
        removeCurrentDownload(coFile);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showShortToast( activity.getString(R.string.error_in_downloading));
            }
        });
    }

    public void updateData() {
        if (tvFileName == null) {
            return;
        }
        try {
            // Cofile rows are looked up by URL. The first match is reused, and a new row is saved
            // when none exists, so taps and callbacks work on one record for the URL.
            List<Cofile> files = SugarRecord.find(Cofile.class,
                    "url = ? ",
                    pageUrl);

            if (files.size() == 0) {
                coFile = new Cofile();
                coFile.setUrl(pageUrl);
                // Files go into a directory named from the page type and quiz id: for example,
                // type 3 and quiz 42 give 3_42.
                coFile.setDir(type  + "_" + quizId);
                coFile.setFilename(name);
                coFile.setFileid(type, gradeId, quizId, currentPosition, questionId);
                coFile.save();
                SMALog.d("coFile creating new file ");
            } else {
                coFile = files.get(0);
                SMALog.d("coFile getting from db  file ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
        }
        String resourceName = activity.getString(R.string.resource);

        // Question options are labelled as a submission; every other page type is labelled as a
        // resource.
        if (type == OMBookPageType.Question_Option.getType()) {
            resourceName = activity.getString(R.string.submission);
        }
        imgViewIcon.setVisibility(View.VISIBLE);
        if (coFile.isDownloaded(activity)) {
            imgViewIcon.setImageResource(R.drawable.ic_visibility_black_24dp);
            tvViewResources.setText(activity.getString(R.string.view_resources, resourceName));
        } else {
            imgViewIcon.setImageResource(R.drawable.ic_file_download_24dp);
            tvViewResources.setText(activity.getString(R.string.view_resources_download, resourceName));
        }
        tvFileName.setText(name);
        downloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Public files are downloaded on every tap, whether or not they are stored. Quiz
                // files are opened once on disk and downloaded otherwise.
                if(isPublicDownload){
                    if (activity.isFilePermissionGiven()) {
                        downloadPublicFile(coFile,-2);
                    } else {
                        activity.askFilePermission();
                    }
                }else {
                    if (coFile.isDownloaded(activity)) {
                        try {
                            File file = new File(coFile.getUrl(activity));
                            MimeTypeMap map = MimeTypeMap.getSingleton();
                            String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                            String type = map.getMimeTypeFromExtension(ext);
                            if (type == null) type = "*/*";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // FileProvider needs a provider declared with the authority formed
                            // from the package name plus .provider. Read permission is granted to
                            // the receiving app for this URI.
                            Uri data = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(data, type);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            SMALog.e(e);
                            if(activity != null) {
                                activity.showShortToast(activity.getString(R.string.unknow_file_type));
                            }
                        }
                    } else {
                        if (activity.isFilePermissionGiven()) {
                            downloadFile(coFile,-2);
                        } else {
                            activity.askFilePermission();
                        }
                    }
                }
            }
        });
    }
}
