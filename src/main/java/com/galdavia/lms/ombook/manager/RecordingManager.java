/*
 * Records microphone audio to filePath as AAC in an MPEG-4 file, shows the elapsed time in a mm:ss
 * label while recording, and turns upload answers into toasts. startRecording checks audio
 * permission, deletes any old file, starts a MediaRecorder and starts a timer that reposts itself
 * on the handler. stopRecording removes the timer, stops the recorder, releases it and sets it to
 * null. isRecorded and playRecording treat a null recorder as "not recording". filePath must hold
 * a path before startRecording. Uploads from uploadRecording report back through onSuccess or
 * onError.
 */
package com.galdavia.lms.ombook.manager;

import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.TextView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.RecordingType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.recorder.listener.RecordingListener;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.network.api.UploadFileApi;
import com.galdavia.network.model.response.SavePracticeRecordingResponse;
import com.galdavia.util.SMALog;

import java.io.File;
import java.util.Locale;

/**
 * Records audio into {@link #filePath}, shows the elapsed time and uploads the recording (see subclasses).
 */
public abstract class RecordingManager implements UploadFileApi.UploadResponseListener<SavePracticeRecordingResponse> {

    protected BaseActivity activity;
    protected String filePath;
    protected RecordingItem recordingItem;
    protected UploadFileApi<SavePracticeRecordingResponse> helper;
    protected String title;
    protected final RecordingType recordingType;
    private final TextView tvTimer;
    private final RecordingListener listener;
    private MediaRecorder recorder;
    private long startTime;
    private final Handler handler = new Handler();

    /**
     * Reposts itself every 1000 ms until stopRecording removes it from the handler. For example,
     * 125 s elapsed shows "02:05". Locale.US keeps the digits ASCII.
     */
    private final Runnable timerUpdater = new Runnable() {
        @Override
        public void run() {
            // Each tick recomputes the time from startTime, so delays in postDelayed do not add up
            // in the shown time.
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            if (tvTimer != null) {
                tvTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public RecordingManager(BaseActivity activity, TextView tvTimer, String title, RecordingType recordingType, RecordingListener listener) {
        this.activity = activity;
        this.tvTimer = tvTimer;
        this.title = title;
        this.recordingType = recordingType;
        this.listener = listener;
        this.helper = new UploadFileApi<>(activity);
    }

    public abstract void uploadRecording();

    /**
     * Without permission, it asks for it and reports failure at once. The caller must start again
     * after the user grants it.
     */
    public void startRecording() {
        if (!activity.isAudioPermissionGiven()) {
            activity.askAudioPermission();
            if (listener != null) {
                listener.onRecordingFailed(activity.getString(R.string.permission_required));
            }
            return;
        }
        try {
            File file = new File(filePath);
            // Once the old file is deleted, a failed start leaves no file, so isRecorded returns
            // false and does not point at an older recording.
            if (file.exists()) {
                file.delete();
            }
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // startTime is set only after start succeeds, so the timer counts from the real start.
            startTime = System.currentTimeMillis();
            handler.post(timerUpdater);
        } catch (Exception e) {
            SMALog.e(e);
            // Releasing here sets recorder back to null after a partial setup, so isRecorded and
            // stopRecording see "not recording".
            releaseRecorder();
            if (listener != null) {
                listener.onRecordingFailed(activity.getString(R.string.error_in_saving));
            }
        }
    }

    /**
     * @param byUser false when the recording stopped on its own: the listener is told to show the review
     */
    public void stopRecording(boolean byUser) {
        // The timer is removed before the null check, so it stops even when no recorder is
        // running.
        handler.removeCallbacks(timerUpdater);
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop can throw, for example right after start. The error is logged and
            // the recorder is still released.
            recorder.stop();
        } catch (Exception e) {
            SMALog.e(e);
        }
        releaseRecorder();
        // When the user stops, the listener is not told. Only a stop that was not made by the user
        // reaches onStopRecording.
        if (!byUser && listener != null) {
            listener.onStopRecording();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void playRecording() {
        // Needs both a recordingItem and a finished recording on disk. Otherwise it shows a
        // not-found toast.
        if (recordingItem != null && isRecorded()) {
            ScreenLauncher.launchMP3Player(activity, recordingItem);
        } else {
            activity.showShortToast(activity.getString(R.string.recording_file_not_found));
        }
    }

    public boolean isRecorded() {
        // True only when no recorder is active and the file exists. While recording, it is false
        // even though the file exists.
        return recorder == null && Utils.isFileExists(filePath);
    }

    public String getFileId() {
        return filePath;
    }

    @Override
    public void onSuccess(SavePracticeRecordingResponse response) {
        if (activity == null) {
            return;
        }
        activity.hideSDProgress();
        // Status 1 means the server saved the recording. Any other status shows the server's
        // error_description. A null response shows a generic error.
        if (response != null && response.getStatus() == 1) {
            activity.showShortToast(activity.getString(R.string.record_saved));
        } else if (response != null) {
            activity.showShortToast(response.getError_description());
        } else {
            activity.showShortToast(activity.getString(R.string.error_insaving_file));
        }
    }

    @Override
    public void onError(Exception e) {
        SMALog.e(e);
        if (activity == null) {
            return;
        }
        activity.hideSDProgress();
        activity.showShortToast(activity.getString(R.string.error_in_uploading_file));
    }
}
