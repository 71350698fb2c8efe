/*
 * Adds to TOMBooListListener one callback that delivers a list of Ombookpage.
 */
package com.galdavia.lms.teacher.ombook

import com.galdavia.lms.db.Ombookpage

interface TOMBooViewListener : TOMBooListListener {
    fun onSuccessCacheOMBookChapterPages(pages: List<Ombookpage>)
}
