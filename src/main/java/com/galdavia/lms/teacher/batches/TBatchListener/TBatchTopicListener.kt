/*
 * Reports a nullable topic/subtopic list, a progress tick, or a nullable error message or
 * VolleyError.
 */
package com.galdavia.lms.teacher.batches.TBatchListener

import com.android.volley.VolleyError
import com.galdavia.lms.teacher.home.data.TopicSubtopicItem

interface TBatchTopicListener {
    fun onSuccess(list: List<TopicSubtopicItem>?)
    fun onProgressUpdate()
    fun onError(errorMessage: String?)
    fun onError(error: VolleyError?)
}
