/*
 * Callback contract for recording outcomes: a normal stop, or a failure carrying an error message.
 */
package com.galdavia.lms.recorder.listener;

public interface RecordingListener {
    void onStopRecording();

    void onRecordingFailed(String error);
}
