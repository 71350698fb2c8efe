/*
 * Declares the callbacks that report how reading or saving teach kits ended: a found list of book
 * pages, nothing found, an error, or saved.
 */
package com.galdavia.lms.teacher.teachkit.listener

import com.galdavia.lms.db.Ombookpage

interface TeachKitCacheListener {
    fun onSuccessCacheTeachKits(teachKitList: List<Ombookpage>)
    fun onTeachKitNotFound()
    fun onErrorCacheTeachKits()
    fun onSuccessSaveTeachKits()
}
