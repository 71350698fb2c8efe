/*
 * Lists a quiz question's file-answer slots, one Option per row, and lets a student upload, view
 * or delete a file for each slot. A row with no student_answer shows an upload button; a row with
 * one shows a DownloadOrViewManager view and a delete button. Tapping upload checks teacher status
 * and file permission, records the row in currentViewHolder and currentRow, and opens a system
 * file chooser. onActivityResult reads the picked file's path, name, size and extension, checks
 * them against the allowed types and maximum size, then asks that same holder to upload. Upload
 * and delete results come back to the holder's listener methods, which update the Option, the
 * progress state and the adapter's valueChanged flag.
 */
package com.galdavia.lms.assessments.adaptor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.assessments.utils.FileDataHelper;
import com.galdavia.lms.assessments.views.DownloadOrViewManager;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.db.Option;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.DeleteFileResponseOptionAPI;
import com.galdavia.network.api.UploadFileApi;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.network.model.response.SavePracticeRecordingResponse;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.io.File;
import java.net.URI;
import java.util.List;

public class QFileResponseAdapter extends QBaseAdapter {

    /**
     * One row. It acts as the listener for both the multipart upload and the delete request, so
     * every callback reads the Option at this holder's current position.
     */
    class SSViewHolder extends BaseViewHolder implements UploadFileApi.UploadResponseListener<SavePracticeRecordingResponse>,
            SMAVolleyListener<GenricResponse> {

        private final View layContainer;
        private final LinearLayout resourceContainer;
        /**
         * Created again on each bind that has an answer, so it always points at the current file
         * URL.
         */
        private DownloadOrViewManager downloadOrViewManager;
        /**
         * Set by updateData before reloadData runs. Every list lookup in this holder, including
         * those in network callbacks, uses this index.
         */
        private int position;
        final AppFontTextView navItemName, tvFileSize, tvFileName, tvFile;
        final View rootView;

        SSViewHolder(View view) {
            super(view);
            rootView = view;
            navItemName = view.findViewById(R.id.navItemName);
            tvFileName = view.findViewById(R.id.tvFileName);
            tvFile = view.findViewById(R.id.tvFile);
            tvFileSize = view.findViewById(R.id.tvFileSize);
            layContainer = view.findViewById(R.id.layContainer);
            resourceContainer = view.findViewById(R.id.resourceContainer);
        }

        /**
         * With no delete URL there is nothing on the server to remove, so the slot is only cleared
         * locally. Otherwise progress is shown and the delete API gets the URL plus the question
         * and quiz ids. The result arrives in onResponse or onErrorResponse.
         */
        private void deleteFileResponse() {
            if (context == null) return;
            if (TextUtils.isEmpty(list.get(position).getDeleteurl())) {
                resetOptionItemData();
                return;
            }
            showProgress();
            new DeleteFileResponseOptionAPI.Builder().setListener(this).setUrl(list.get(position).getDeleteurl()).setQid(questionId)
                    .setQrid(quizId).build().execute();
        }

        /**
         * Teachers get a dialog and never reach the chooser. The holder and row are saved in
         * adapter fields because onActivityResult has no other way to know which row the picked
         * file belongs to. Without permission this only requests it, and the user has to tap
         * again.
         */
        private void openFileUpload() {
            if (BaseFragment.isTeacher()) {
                BaseFragment.showTeacherDailog(context, false);
                return;
            }
            if (context.isFilePermissionGiven()) {
                currentViewHolder = this;
                currentRow = position;
                showFileChooser();
            } else {
                context.askFilePermission();
            }
        }


        /**
         * Numbers the slot with position + 1, so row 0 is labelled with 1. It then picks between
         * the answered layout (viewer plus delete) and the empty layout (upload prompt), based on
         * student_answer.
         */
        private void reloadData() {
            String user_answer = context.getString(R.string.file, position + 1);
            tvFile.setText(user_answer);
            // When clicks are disabled the action button is hidden entirely, whichever state the
            // row is in.
            if (isDisabledClicks) {
                navItemName.setVisibility(View.GONE);
            } else {
                navItemName.setVisibility(View.VISIBLE);
            }
            String student_answer = list.get(position).getStudent_answer();
            if (!TextUtils.isEmpty(student_answer)) {
                resourceContainer.setVisibility(View.VISIBLE);
                tvFileName.setVisibility(View.INVISIBLE);
                navItemName.setText(context.getString(R.string.delete));
                navItemName.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                if (isDisabledClicks) {
                    navItemName.setOnClickListener(null);
                } else {
                    navItemName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteFileResponse();
                        }
                    });
                }

                String title = "";
                if (!TextUtils.isEmpty(student_answer)) {
                    // The viewer title is built from the file name taken from the answer URL.
                    title = context.getString(R.string.view_resource, Cofile.getFileNameFromUrl(student_answer));
                }

                showDownloadView(list.get(position).getStudent_answer(), title, position);
            } else {
                // A read-only row says the file was not uploaded instead of prompting for an
                // upload.
                tvFileName.setText(isDisabledClicks ? context.getString(R.string.not_uploaded) : context.getString(R.string.file_upload));
                resourceContainer.setVisibility(View.GONE);
                tvFileSize.setVisibility(View.GONE);
                tvFileName.setVisibility(View.VISIBLE);
                navItemName.setText(context.getString(R.string.upload));
                navItemName.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                // Both listeners are cleared explicitly because a recycled view may still hold
                // listeners set by an earlier bind.
                if (isDisabledClicks) {
                    rootView.setOnClickListener(null);
                    navItemName.setOnClickListener(null);
                } else {
                    navItemName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFileUpload();
                        }
                    });
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openFileUpload();
                        }
                    });
                }
            }

        }

        /**
         * Clears the answer and delete URL on the in-memory Option only, then rebinds the row so
         * it returns to the upload state. Any exception here, such as a stale index, is logged and
         * swallowed.
         */
        private void resetOptionItemData() {
            try {
                list.get(position).setStudent_answer(null);
                list.get(position).setDeleteurl(null);
                notifyItemChanged(position);
            } catch (Exception e) {
                SMALog.e(e);
            }
        }

        /**
         * Builds a viewer for the uploaded file from the grade, quiz and question ids and the row
         * index, attaches it to resourceContainer, then fills it.
         */
        private void showDownloadView(String fileUrl, String fileTitle, int position) {
            downloadOrViewManager = new DownloadOrViewManager(context, fileUrl, OMBookPageType.Question_Option.getType(),
                    fileTitle, gradeId, quizId, questionId, position);
            downloadOrViewManager.initViews(resourceContainer);
            downloadOrViewManager.updateData();

        }

        /**
         * The upload failed. If the device is offline the toast says so; otherwise it shows a
         * generic upload error. The row is then reset so it does not look uploaded.
         */
        @Override
        public void onError(Exception e) {
            SMALog.e("onError ", e);
            if (context == null) return;
            hideProgress();
            String msg = context.getString(R.string.error_in_uploading_file);
            if (!AppUtil.isNetworkAvailable(context)) {
                msg = context.getString(R.string.no_network);
            }
            context.showShortToast(msg);
            resetOptionItemData();
        }

        /**
         * The delete failed. The row keeps its file and only the progress state is cleared.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            if (context == null) return;
            hideProgress();
            context.showShortToast(context.getString(R.string.error_file_deleted));
        }

        /**
         * The position must be stored before reloadData, which reads it.
         */
        @Override
        protected void updateData(int position) {
            SMALog.d("viewAnswerUi   position " + list.get(position).getStudent_answer());
            this.position = position;
            reloadData();
        }

        /**
         * Sends the file as a multipart upload with the question id, quiz id and a one-based slot
         * index, so row 2 is sent as index 3. The session id comes from preferences and is empty
         * when none is stored. Progress shown here is hidden in onSuccess or onError. A missing
         * file gives a toast and no request.
         */
        public void uploadRecording(String path, String title, String extension) {
            try {
                if (context == null) return;
                if (Utils.isFileExists(path)) {
                    UploadFileApi uploadFile = new UploadFileApi(context);
                    showProgress();
                    uploadFile.setUrl(String.format(APIEndpoint.UPLOAD_QUIZ_FILE_RESPONSE.getURL()));
                    uploadFile.addFile("file", title, extension, new File(path));
                    uploadFile.addField("app", "app");
                    uploadFile.addField("qid", questionId + "");
                    uploadFile.addField("qrid_far", quizId + "");
                    uploadFile.addField("index", (position + 1) + "");
                    uploadFile.setListener(this);
                    uploadFile.addField("session_id",
                            SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
                    uploadFile.setResponseClass(SavePracticeRecordingResponse.class);
                    uploadFile.upload();
                } else {
                    hideProgress();
                    context.showShortToast(context.getString(R.string.file_not_found));
                }
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e(e);
            }
        }

        /**
         * Only logs. Display for this question type is handled in updateData.
         */
        @Override
        protected void viewAnswerUi(int position) {
            SMALog.d("viewAnswerUi   position " + position);
        }

        /**
         * The delete succeeded. Local Cofile records are matched by the answer URL before
         * resetOptionItemData runs, because after the reset the answer is null and the lookup
         * could no longer find them.
         */
        @Override
        public void onResponse(GenricResponse genricResponse) {
            if(context==null)return;
            hideProgress();
            try {
                if (!TextUtils.isEmpty(list.get(position).getStudent_answer())) {
                    List<Cofile> coList = Cofile.find(Cofile.class, "url = ? ", list.get(position).getStudent_answer());
                    SMALog.d("deleteFileResponse " + coList.size());
                    for (Cofile cofile : coList) {
                        // Each record is deleted in its own try, so one failure does not stop the
                        // rest from being removed.
                        try {
                            cofile.delete();
                        } catch (Exception e) {
                            SMALog.e(e);
                        }
                    }
                }
                resetOptionItemData();
                // the server dropped the file: the emptied slot is stored, so that the submit no longer sends it
                list.get(position).save();
                // Marks the question as changed for the surrounding quiz logic.
                valueChanged = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            context.showShortToast(context.getString(R.string.file_deleted));
        }


        /**
         * A status of 1 means the server stored the file. In that case the response and ids are
         * passed to onReloadAdaptor in a bundle. Any other status replaces the message with the
         * server's error description. A null response leaves the generic upload error.
         */
        @Override
        public void onSuccess(SavePracticeRecordingResponse response) {
            SMALog.d("onSuccess " + response);
            try {
                if (context == null) return;
                hideProgress();
                String msg = context.getString(R.string.error_in_uploading_file);
                if (response != null && response.getStatus() == 1) {
                    msg = context.getString(R.string.file_saved);
                    context.showShortToast(msg);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_UPLOAD_RESPONSE", response);
                    bundle.putInt("KEY_QUESTION_ID", questionId);
                    bundle.putInt("KEY_QUIZRECORDID", quizId);
                    // currentRow is the zero-based row saved when the chooser was opened, while
                    // the upload request itself carried position + 1.
                    bundle.putInt("KEY_SUBMISSIONNO", currentRow);
                    onReloadAdaptor(bundle);
                } else if (response != null && response.getStatus() != 1) {
                    msg = response.getError_description();
                }
                context.showShortToast(msg);
            } catch (Exception e) {
                e.printStackTrace();
                SMALog.e("", e);
            }

        }
    }

    private final int gradeId;
    private final String question;
    private final int quizId;
    private final int questionId;
    private final QuestionBase fragment;
    private final BaseActivity context;

    /**
     * The size limit and type list are passed to FileDataHelper.issValidUpload. supportedFiles is
     * the text shown in the invalid-attachment dialog.
     */
    private final int maxFileSize;
    private final List<String> supportedFilesList;
    private final String supportedFiles;
    /**
     * Shared by all rows and overwritten on each chooser launch, so only the most recently opened
     * row is remembered.
     */
    private int currentRow;
    private SSViewHolder currentViewHolder = null;
    /**
     * Made visible while a request runs and hidden again when progress ends.
     */
    private final View readonlyView;


    public QFileResponseAdapter(BaseActivity context, List<Option> options,
                                String question,
                                int gradeId,
                                int quizId,
                                int questionId,
                                String supportedFiles,
                                List<String> _supportedFilesList,
                                int maxFileSize,
                                QuestionBase fragment,
                                boolean isDisabledClicks, View readonlyView, boolean isReview) {
        super(context, options, fragment, isDisabledClicks, isReview);
        this.context = context;
        this.question = question;
        this.gradeId = gradeId;
        this.quizId = quizId;
        this.questionId = questionId;
        this.fragment = fragment;

        this.supportedFiles = supportedFiles;
        this.supportedFilesList = _supportedFilesList;
        this.maxFileSize = maxFileSize;
        this.readonlyView = readonlyView;

    }

    /**
     * Asks the ContentResolver for the content URI's MIME type, which may be null when the
     * provider cannot tell.
     */
    private String getMimeTypeFile(Uri selectedVideoPath) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.getType(selectedVideoPath);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_file_response, parent, false);
        return new SSViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void hideProgress() {
        if (context == null) return;
        context.hideSDProgress();
        readonlyView.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (context == null) return;
        context.showSDProgrss();
        readonlyView.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the picked file to a local path, a display name, a size and a lowercase extension,
     * validates them, then starts the upload on the row saved by openFileUpload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            boolean isMediaExists = false;
            String destinationPath = null;

            String selectedMediaType = "";
            Long fileLength = 0L;
            String finalFilePath = null;
            // 103 is the file chooser request code, -1 is RESULT_OK
            if (requestCode == IPreferenceConstants.REQUEST_TAKE_FROM_FILESYSTEM && resultCode == Activity.RESULT_OK) {
                String intentData = data.getDataString();
                // A file: URI points straight at a path. The extension is the text after the last
                // dot, so "Report.PDF" gives "pdf". A name without a dot gives lastIndexOf of -1,
                // so the whole name is used as the extension.
                if (!TextUtils.isEmpty(intentData) && intentData.startsWith("file:")) {
                    File imagesFolder = new File(URI.create(intentData));

                    // FileProvider throws IllegalArgumentException for a file outside its
                    // configured paths. That lands in the outer catch, and nothing is uploaded.
                    Uri contentUri = FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider",
                            imagesFolder);
                    destinationPath = imagesFolder.getAbsolutePath();
                    MimeTypeMap.getFileExtensionFromUrl(imagesFolder.getAbsolutePath());
                    fileLength = imagesFolder.length();
                    finalFilePath = imagesFolder.getName();
                    selectedMediaType = finalFilePath.substring(finalFilePath.lastIndexOf(".") + 1).toLowerCase();
                    isMediaExists = true;
                } else {
                    // A content URI has no usable path, so size, display name and a local path are
                    // each obtained through helper lookups on the URI.
                    String selectedMediaType1 = getMimeTypeFile(data.getData());

                    fileLength = FileDataHelper.getFileSize(context, data.getData());


                    String attachmentName = AppUtil.getDisplayNameFile(context, data.getData());

                    String fileType = attachmentName.substring(attachmentName.lastIndexOf(".") + 1).toLowerCase();
                    finalFilePath = attachmentName;
                    destinationPath = FileDataHelper.getFilePathFromURI(context, data.getData());
                    isMediaExists = true;
                    selectedMediaType = attachmentName.substring(attachmentName.lastIndexOf(".") + 1).toLowerCase();
                }
            }
            if (isMediaExists) {
                // A file with a disallowed extension or a size above maxFileSize opens a dialog
                // listing the allowed types and stops here.
                if (!FileDataHelper.issValidUpload(supportedFilesList, selectedMediaType, fileLength, maxFileSize)) {
                    showAttachmentInvalidDialog();
                    return;
                }
                // With no saved holder the picked file is ignored.
                if (currentViewHolder != null) {
                    File file = new File(destinationPath);
                    // The resolved path is checked on disk again before uploading, since a content
                    // lookup may not yield a readable file.
                    if (file.exists()) {
                        currentViewHolder.uploadRecording(destinationPath, finalFilePath, selectedMediaType);
                        currentViewHolder.tvFileName.setText(finalFilePath);
                        currentViewHolder.tvFileSize.setText(context.getString(R.string.file_size, Utils.formatFileSize(fileLength)));
                        currentViewHolder.tvFileSize.setVisibility(View.VISIBLE);
                        currentViewHolder.reloadData();
                        valueChanged = true;
                    } else {
                        context.showShortToast(context.getString(R.string.error_in_reading_file));
                    }
                }

            }

        } catch (Exception e) {
            // Any failure, such as null intent data, is only printed, so the row is left
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Lists the allowed file types and closes when OK is pressed.
     */
    private void showAttachmentInvalidDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(context.getResources().getString(R.string.upload_error_attachment));
        builder.items(supportedFiles);
        builder.positiveText("OK");

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(final MaterialDialog dialog) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Requests any openable, local-only file. It is started from the quiz detail fragment, so the
     * result is delivered to that fragment. If no app can handle the intent, the exception is
     * caught and a toast asks the user to install a file manager.
     */
    public void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            fragment.getQuizDetailFragment().startActivityForResult(intent, IPreferenceConstants.REQUEST_TAKE_FROM_FILESYSTEM);
        } catch (Exception ex) {
            context.showShortToast(context.getString(R.string.install_file_mgr));
        }

    }
}
