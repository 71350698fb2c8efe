/*
 * Callbacks delivering Ombook or Ombookchapter lists, a save completion, a database error, or a
 * not-found result.
 */
package com.galdavia.lms.teacher.ombook

import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter

interface TOMBookCacheListener {
    fun onSuccessCacheOMBooks(ombooks: List<Ombook>)

    fun onSuccessCacheOMBookChapters(chapters: List<Ombookchapter>)

    fun onSuccessSaveOMbook()

    fun onDBError()
    fun onOMBookNotFound()
}
