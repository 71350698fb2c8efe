/*
 * A ViewModel that fetches a student's rubric observation and submits observations through Volley
 * API builders. It publishes each outcome as a LiveData pair of response and error. A fetch
 * reports through this class's own listener methods into courseCompletionAssessmentPlanList. Both
 * submit paths report through the private submitListener into submitObservation. In every pair set
 * here, one side is null: the response with a null error, or null with the error.
 */
package com.galdavia.lms.teacher.student.manager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.teacher.TGetObservationAPI
import com.galdavia.network.api.teacher.TSubmitObservationAPI
import com.galdavia.network.api.teacher.TWRubricsSubmitObservationAPI
import com.galdavia.network.model.response.GenricResponse
import com.galdavia.network.model.response.teacher.TGetObservationResponse
import com.galdavia.util.SMALog

import kotlin.Pair

class TGetObservationVM : ViewModel(), SMAVolleyListener<TGetObservationResponse> {
    /**
     * Builds the fetch request from the five ids, using this ViewModel as both tag and listener.
     * The result arrives later in onResponse or onErrorResponse.
     */
    fun initGetObservation(rubricsId: Long,studentId: Long,rubric_record_id: Long,of_assign_id: Long,of_assignmentkit: Long) {
        val getObservationAPI =
            TGetObservationAPI.Builder()
                .setRubric_id(rubricsId)
                .setStudent_id(studentId)
                .setRubrics_record_id(rubric_record_id)
                .setOf_assign_id(of_assign_id)
                .setOf_assignmentkit(of_assignmentkit)
                .setTag(this)
                .setListener(this)
                .build()
        getObservationAPI.execute()
    }

    override fun onErrorResponse(error: VolleyError?) {
        // LiveData.setValue must run on the main thread, so this relies on the Volley callback
        // being delivered there.
        courseCompletionAssessmentPlanList.setValue(Pair<TGetObservationResponse?, VolleyError?>(null, error))
    }

    override fun onResponse(response: TGetObservationResponse?) {
        courseCompletionAssessmentPlanList.setValue(Pair<TGetObservationResponse?, VolleyError?>(response, null))
    }
    /**
     * Holds the fetch result. Observers tell success from failure by which side of the pair is
     * non-null.
     */
    val courseCompletionAssessmentPlanList = MutableLiveData<kotlin.Pair<TGetObservationResponse?, VolleyError?>>()
    val submitObservation = MutableLiveData<Pair<GenricResponse?, VolleyError?>>()
    /**
     * Submits a scored observation tied to a rubric. The json and comment strings are passed
     * through unchanged.
     */
    fun submitWithRubricsObservation(title:String,courseId: Long,rubricId: Long,student_id:Long,finalscore:Float,r_record:Long,of_assign_id:Long,of_assignmentKit:Long,json:String,overallComments:String) {
        val observationAPI =
            TSubmitObservationAPI.Builder()
                .setTitle_2(title)
                .courseId(courseId)
                .rubricId(rubricId)
                .setStudent_id_2(student_id)
                .finalScore(finalscore)
                .setR_record_2(r_record)
                .ofAssignId(of_assign_id)
                .of_ak(of_assignmentKit)
                .json(json)
                .overallComments(overallComments)
                .setTag(this)
                .setListener(submitListener)
                .build()
        observationAPI.execute()
    }

    /**
     * This path sends only the assignment id and json. It publishes to the same submitObservation,
     * so observers cannot tell which submit path produced a result.
     */
    fun submitWithoutRubricsObservation(of_assign_id:Long,json: String) {
        val observationAPI =
            TWRubricsSubmitObservationAPI.Builder()
                .ofAssignId(of_assign_id)
                .json(json)
                .setTag(this)
                .setListener(submitListener)
                .build()
        observationAPI.execute()
    }

    /**
     * A separate listener keeps submit results out of the fetch LiveData, because this class's own
     * callbacks are typed for the fetch response.
     */
    private val submitListener = object : SMAVolleyListener<GenricResponse> {
        override fun onErrorResponse(error: VolleyError) {
            SMALog.d("submitListener got some error $error")
            submitObservation.setValue(
                Pair<GenricResponse?, VolleyError?>(
                    null,
                    error
                )
            )
        }

        override fun onResponse(response: GenricResponse?) {
            submitObservation.setValue(
                Pair<GenricResponse?, VolleyError?>(
                    response,
                    null
                )
            )
        }

    }
}
