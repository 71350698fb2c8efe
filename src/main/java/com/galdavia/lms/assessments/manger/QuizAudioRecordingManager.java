/*
 * Handles the recording for one quiz question, extending the base recording manager with the
 * question's identifiers. The constructor derives the local file path from those identifiers and
 * the recording type, and the inherited upload helper, activity and title carry the upload. A
 * successful upload returns the response and the identifiers as an OK result and closes the
 * activity; a failed one only shows a toast.
 */
package com.galdavia.lms.assessments.manger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.RecordingType;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Cofile;
import com.galdavia.lms.ombook.manager.RecordingManager;
import com.galdavia.lms.recorder.listener.RecordingListener;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.model.response.SavePracticeRecordingResponse;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.io.File;

public class QuizAudioRecordingManager extends RecordingManager
{
    // Quiz question info
    private final String questionId, quizRecordId, submittionType, submissionNo;


    public QuizAudioRecordingManager(BaseActivity activity, TextView progressBar, String title, String questionId, String quizRecordId, String submittionType, String submissionNo,RecordingType recordingType, RecordingListener listener) {
        super(activity,progressBar,title,recordingType,listener);
        this.questionId = questionId;
        this.quizRecordId = quizRecordId;
        this.submittionType = submittionType;
        this.submissionNo = submissionNo;

        // The path depends on all three identifiers and the type, so each question, quiz record
        // and submission number gets its own file, and the RecordingItem points at that same file.
        this.filePath = Utils.getRecordingFile(activity, questionId, quizRecordId, submissionNo,recordingType);
        this.recordingItem = new RecordingItem();
        this.recordingItem.setFilePath(filePath);
        this.recordingItem.setName(title);

    }

    @Override
    public void uploadRecording() {
        // show the SDProgress & API call
        try
        {
            if(Utils.isFileExists(filePath))
            {
                String cofileName = Cofile.getFileNameFromUrl(filePath);
                activity.showSDProgrss();
                // The four identifiers fill the endpoint's format placeholders in this order:
                // question, quiz record, submission type, submission number.
                helper.setUrl(String.format(APIEndpoint.UPLOAD_QUIZ_AUDIO_RECORDING.getURL(), questionId, quizRecordId, submittionType, submissionNo));
                // The file part is named "file" and sent with a video/mp4 content type; the
                // session id comes from preferences, or an empty string if none is stored.
                helper.addFile("file", title, "video/mp4", new File(filePath));
                helper.addField("app", "app");
                helper.addField("filename",  cofileName);
                helper.setListener(this);
                helper.addField("session_id", SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""));
                helper.setResponseClass(SavePracticeRecordingResponse.class);
                helper.upload();
            }
            else
            {
                activity.hideSDProgress();
                activity.showShortToast(activity.getString(R.string.recording_file_not_found));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            SMALog.e(e);
        }
    }


    @Override
    public void onSuccess(SavePracticeRecordingResponse response)
    {
        SMALog.d("onSuccess "+response);
        try
        {
            if(activity != null) {
                activity.hideSDProgress();

                // The save error is the default text, used when the response is null; a status
                // other than 1 replaces it with the server's description.
                String toastText = activity.getString(R.string.error_insaving_file);
                if (response != null && response.getStatus() == 1) {
                    toastText = activity.getString(R.string.record_saved);
                    activity.showShortToast(toastText);

                    // The response and the identifiers, parsed back to ints, reach the launching
                    // screen through the result Intent before the activity finishes.
                    Bundle extras = new Bundle();
                    extras.putSerializable("KEY_UPLOAD_RESPONSE", response);
                    extras.putInt("KEY_QUESTION_ID", Utils.getIntFromString(questionId));
                    extras.putInt("KEY_QUIZRECORDID", Utils.getIntFromString(quizRecordId));
                    extras.putInt("KEY_SUBMITTIONTYPE", Utils.getIntFromString(submittionType));
                    extras.putInt("KEY_SUBMISSIONNO", Utils.getIntFromString(submissionNo));

                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(extras);
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                } else if (response != null && response.getStatus() != 1) {
                    toastText = response.getError_description();
                }
                activity.showShortToast(toastText);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            SMALog.e("",e);
        }
    }

}
