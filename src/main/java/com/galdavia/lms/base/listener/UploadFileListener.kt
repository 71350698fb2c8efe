package com.galdavia.lms.base.listener

import android.content.Intent

import com.galdavia.network.model.response.teacher.TObservationUploadResponse

/**
 * Every method has a default, so implementers override only the callbacks they need.
 */
interface UploadFileListener {
    /**
     * The response may be null.
     */
    fun reloadObservation(nextObservationItems: TObservationUploadResponse?) {
    }

    /*
        this flag is for saf to start for attachemnt
     */
    fun isFilePermissionCheck(): Boolean {
        return false
    }

    /*
       this called to open SAF for attachemnt
     */
    fun openChoser(intent: Intent) {

    }
}
