/*
 * Records a practice item on a book page and uploads the recording. The constructor fixes the
 * recording file path from the book, page and practice ids and the recording type, and fills a
 * RecordingItem with that path and the name. uploadRecording then sends that file through the
 * upload helper inherited from RecordingManager, using the inherited activity and title.
 */
package com.galdavia.lms.ombook.manager;

import android.widget.TextView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.RecordingType;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.recorder.listener.RecordingListener;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.model.response.SavePracticeRecordingResponse;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.io.File;

public class PracticePageRecordingManager extends RecordingManager {

    /**
     * Becomes part of the recording file path and is sent as the practice_id form field on upload.
     */
    private final String practiceId;

    /**
     * @param activity          activity the current context or activity
     * @param textViewRecTitle  a <code>TextView</code> to display title which
     *                          is nullable
     * @param recordingName     name of the recording
     * @param ombookId
     * @param pageId
     * @param practiceId        practice id
     * @param recordingType
     * @param recordingListener
     */
    public PracticePageRecordingManager(BaseActivity activity, TextView textViewRecTitle, String recordingName, int ombookId, int pageId, String practiceId, RecordingType recordingType, RecordingListener recordingListener) {
        super(activity, textViewRecTitle, recordingName, recordingType, recordingListener);
        this.practiceId = practiceId;
        // The integer ids are turned into strings for the path builder.
        filePath = Utils.getRecordingFile(activity, ombookId+"",  pageId+"",  practiceId,recordingType);
        recordingItem = new RecordingItem();
        recordingItem.setFilePath(filePath);
        recordingItem.setName(recordingName);
    }



    @Override
    public void uploadRecording() {

        try {
            if (Utils.isFileExists(filePath)) {
                activity.showSDProgrss();
                helper.setUrl(APIEndpoint.UPLOAD_PRACTICE_RECORDING.getURL());
                // The file part is named with the inherited title and is sent as video/mp4
                // whatever the recording type.
                helper.addFile("file", title, "video/mp4", new File(filePath));
                helper.setListener(this);
                // An empty session id is sent when none is stored in preferences.
                helper.addField("session_id", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
                helper.addField("practice_id", practiceId);
                helper.setResponseClass(SavePracticeRecordingResponse.class);
                helper.upload();
            } else {
                // With no file on disk, the progress indicator is hidden, a not-found toast is
                // shown, and no request is made.
                activity.hideSDProgress();
                activity.showShortToast(activity.getString(R.string.recording_file_not_found));
            }
        } catch (Exception e) {
            // Exceptions are logged and the caller is not told.
            SMALog.e(e);
            e.printStackTrace();
        }
    }




}
