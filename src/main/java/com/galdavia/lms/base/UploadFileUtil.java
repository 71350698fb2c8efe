/*
 * Lets the user pick any openable document, copies it into the app's temporary upload folder and
 * posts it as a multipart upload for one student's observation. openFileUpload builds the picker
 * intent and hands it to the listener to start. The host activity must then forward its result to
 * onActivityResult, which accepts only REQUEST_PICK_FILE. From there the file is copied and
 * uploaded with the student and assignment ids fixed at construction. The server's answer arrives
 * in onSuccess or onError, and both hide the progress that upload shows.
 */
package com.galdavia.lms.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.listener.UploadFileListener;
import com.galdavia.lms.base.utils.DeviceStorage;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.api.UploadFileApi;
import com.galdavia.network.model.response.teacher.TObservationUploadResponse;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Attaches an evidence file to a student's observation: lets the user pick a file (storage access
 * framework), copies it to the temporary upload folder and uploads it.
 */
public class UploadFileUtil implements UploadFileApi.UploadResponseListener<TObservationUploadResponse> {

    /**
     * Request code the picker must be started with; onActivityResult drops every result that
     * carries another code.
     */
    public static final int REQUEST_PICK_FILE = 103;

    private final BaseActivity activity;
    private final long studentProfileId;
    private final long ofAssignId;
    private final UploadFileListener listener;

    public UploadFileUtil(BaseActivity activity, long studentProfileId, long ofAssignId, UploadFileListener listener) {
        this.activity = activity;
        this.studentProfileId = studentProfileId;
        this.ofAssignId = ofAssignId;
        this.listener = listener;
    }

    public void openFileUpload() {
        // The listener decides both the permission check and how the picker is started, so this
        // class never calls startActivity itself.
        if (!listener.isFilePermissionCheck()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        listener.openChoser(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code or a result without a URI ends here with no
        // message.
        if (requestCode != REQUEST_PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            Uri uri = data.getData();
            String name = getFileName(uri);
            // getName keeps only the last path part of the display name, so a name like "a/b.png"
            // is written as b.png inside the temp folder; an existing file of that name is
            // overwritten.
            File file = new File(DeviceStorage.getTempFileDir(activity), new File(name).getName());
            // Both streams are closed before upload starts, so the copy on disk is complete when
            // it is sent.
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            upload(file, name, activity.getContentResolver().getType(uri));
        } catch (Exception e) {
            SMALog.e(e);
            activity.showShortToast(activity.getString(R.string.file_not_found));
        }
    }

    private String getFileName(Uri uri) {
        String name = null;
        // Queries the provider for all columns; DISPLAY_NAME is used only when the cursor has a
        // first row and that column.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        }
        // Falls back to the URI's last path segment; String.valueOf turns a null segment into
        // "null", so the caller always gets a non-null name.
        return name != null ? name : String.valueOf(uri.getLastPathSegment());
    }

    private void upload(File file, String name, String type) {
        // The progress shown here is hidden again in onSuccess or onError.
        activity.showSDProgress(true);
        new UploadFileApi<TObservationUploadResponse>(activity)
                .setUrl(APIEndpoint.T_UPLOAD_OBSERVATION_FILE.getURL())
                .addFile("file", name, type, file)
                .addField("student_profile_id", String.valueOf(studentProfileId))
                .addField("of_assign_id", String.valueOf(ofAssignId))
                .addField("session_id", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""))
                .setResponseClass(TObservationUploadResponse.class)
                .setListener(this)
                .upload();
    }

    @Override
    public void onSuccess(TObservationUploadResponse response) {
        activity.hideSDProgress();
        // Status 1 is the only success; any other status, or a null response, shows the server's
        // error text instead.
        if (response != null && response.getStatus() == 1) {
            listener.reloadObservation(response);
        } else {
            activity.showShortToast(response == null ? null : response.getError_description());
        }
    }

    @Override
    public void onError(Exception e) {
        SMALog.e(e);
        activity.hideSDProgress();
        activity.showShortToast(activity.getString(R.string.error_in_uploading_file));
    }
}
