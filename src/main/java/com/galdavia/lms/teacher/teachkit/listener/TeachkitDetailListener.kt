/*
 * Declares the two callbacks for a teach kit detail load, one with the loaded book pages and one
 * for an error.
 */
package com.galdavia.lms.teacher.teachkit.listener

import com.galdavia.lms.base.listener.BaseListener
import com.galdavia.lms.db.Ombookpage

interface TeachkitDetailListener : BaseListener {
    fun onSuccessTeachKits(teachKitList: List<Ombookpage>)
    fun onErrorTeachKits()
}
