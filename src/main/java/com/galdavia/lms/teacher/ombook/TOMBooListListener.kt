package com.galdavia.lms.teacher.ombook

import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter

/**
 * Listener for loading cached OMBooks and OMBook chapters.
 */
interface TOMBooListListener {
    fun onSuccessOMBooks(ombooks: List<Ombook>)
    fun onSuccessOMBookChapters(ombookChapters: List<Ombookchapter>)
    fun onErrorCacheOMbook(errorMessage: String)
    /**
     * Means no cached OMBook exists, which is kept separate from an error.
     */
    fun onOMBookNotFound()
}
