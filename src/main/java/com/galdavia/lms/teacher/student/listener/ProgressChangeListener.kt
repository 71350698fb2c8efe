/*
 * Declares a callback that receives an updated list of evaluation criteria, which may be null.
 */
package com.galdavia.lms.teacher.student.listener

import com.galdavia.network.model.request.teacher.EvalCriteria

interface ProgressChangeListener{
    fun onChangeProgress(criteria: List<EvalCriteria>?)
}
