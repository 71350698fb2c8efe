/*
 * Extends TOMBookCacheListener with one callback delivering a list of Ombookpage.
 */
package com.galdavia.lms.teacher.ombook

import com.galdavia.lms.db.Ombookpage

interface TOMBookViewCacheListener : TOMBookCacheListener {
    fun onSuccessCacheOMBookChapterPages(pages: List<Ombookpage>)
}
