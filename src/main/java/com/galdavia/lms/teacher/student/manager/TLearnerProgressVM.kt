/*
 * A ViewModel that requests one learner's progress within a batch and publishes the outcome to
 * courseCompletionAssessmentPlanList. The value is a pair holding either the response or the
 * error, never both from these callbacks. initLearnerProgress starts the request with this object
 * as tag and listener, and onResponse or onErrorResponse then sets the result.
 */
package com.galdavia.lms.teacher.student.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TLearnerProgressAPI
import com.galdavia.network.model.response.teacher.TLearnerProgressResponse

import kotlin.Pair

class TLearnerProgressVM : ViewModel(), SMAVolleyListener<TLearnerProgressResponse> {
    fun initLearnerProgress(batchId:Int,learner_id : Int) {
        val learnerProgressAPI : TLearnerProgressAPI = TLearnerProgressAPI.Builder()
                .setLearner_id(learner_id)
                .setBatchId(batchId)
                .setTag(this)
                .setListener(this)
                .build()
        learnerProgressAPI.execute()
    }

    override fun onResponse(response: TLearnerProgressResponse?) {
        courseCompletionAssessmentPlanList.setValue(
                Pair<TLearnerProgressResponse?, VolleyError?>(
                        response,
                        null
                )
        )
    }

    override fun onErrorResponse(error: VolleyError?) {
        courseCompletionAssessmentPlanList.setValue(
                Pair<TLearnerProgressResponse?, VolleyError?>(
                        null,
                        error
                )
        )
    }
    /**
     * Observers read the outcome here. setValue replaces any earlier result, so only the latest
     * request's outcome is kept.
     */
    val courseCompletionAssessmentPlanList = MutableLiveData<kotlin.Pair<TLearnerProgressResponse?, VolleyError?>>()

}
