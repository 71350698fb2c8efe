/*
 * Declares a callback that is handed the UploadedFiles from an observation upload.
 */
package com.galdavia.lms.teacher.student.listener

import com.galdavia.network.model.response.teacher.UploadedFiles

interface TObservationUploadListener {
    fun uploadFile(uploadedFiles: UploadedFiles)
}
