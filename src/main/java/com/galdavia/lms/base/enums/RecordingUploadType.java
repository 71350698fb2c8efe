/*
 * Codes how a recording arrives through getType: 0 for AUDIO_RECORDING and 1 for
 * FILE_UPLOAD_RECORDING.
 */
package com.galdavia.lms.base.enums;

public enum RecordingUploadType {

    AUDIO_RECORDING(0), FILE_UPLOAD_RECORDING(1);

    final int id;


    RecordingUploadType(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }
}
