package com.galdavia.lms.teacher.ombook

import com.galdavia.lms.db.Ombook
import com.galdavia.lms.db.Ombookchapter

interface TOMBookCacheListener {
    fun onSuccessCacheOMBooks(ids: List<Ombook>)

    fun onSuccessCacheOMBookChapters(ids: List<Ombookchapter>)

    fun onSuccessSaveOMbook()

    fun onDBError()
    fun onOMBookNotFound()
}
