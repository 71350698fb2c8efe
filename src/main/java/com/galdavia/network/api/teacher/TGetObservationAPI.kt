/*
 * Builds a GET request that fetches one observation from the T_GET_OBSERVATION endpoint. The
 * caller chains setters on the nested Builder to set a tag, a listener and five numeric ids, then
 * calls build. Build copies those ids into a TGetObservationRequest and hands it to the private
 * constructor. Both constructors are private, so the Builder and duplicate are the only ways to
 * get an instance. Every instance asks the queue for IMMEDIATE priority.
 */
package com.galdavia.network.api.teacher

import com.android.volley.Request
import com.galdavia.network.APIEndpoint
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.SMAVolleyRequest
import com.galdavia.network.model.request.teacher.TGetObservationRequest
import com.galdavia.network.model.response.teacher.TGetObservationResponse

class TGetObservationAPI : SMAVolleyRequest<TGetObservationRequest, TGetObservationResponse> {

    /**
     * Fixes the method to GET and the URL to T_GET_OBSERVATION, and passes the response class on
     * so the base request can turn the reply into a TGetObservationResponse.
     */
    private constructor(tag: Any?,
                        request: TGetObservationRequest?,
                        listener: SMAVolleyListener<TGetObservationResponse>?) : super(Request.Method.GET,
            APIEndpoint.T_GET_OBSERVATION.getURL(),
            request,
            TGetObservationResponse::class.java,
            listener,
            tag)

    class Builder {
        private var tag: Any? = null

        private var listener: SMAVolleyListener<TGetObservationResponse>? = null

        // Each id stays 0 unless its setter is called, and build passes that 0 through unchanged.
        // An example is a Builder given only setStudent_id(7), which sends rubric_id 0 and
        // student_id 7.
        private var rubric_id: Long = 0

        private var student_id: Long = 0

        private var rubrics_record_id: Long = 0

        private var of_assign_id: Long = 0

        private var of_assignmentkit: Long = 0

        fun setTag(tag: Any): TGetObservationAPI.Builder {
            this.tag = tag
            return this
        }

        fun setListener(listener: SMAVolleyListener<TGetObservationResponse>): TGetObservationAPI.Builder {
            this.listener = listener
            return this
        }

        fun setRubric_id(rubric_id: Long): TGetObservationAPI.Builder {
            this.rubric_id = rubric_id
            return this
        }

        fun setStudent_id(student_id: Long): TGetObservationAPI.Builder {
            this.student_id = student_id
            return this
        }

        fun setRubrics_record_id(rubrics_record_id: Long): TGetObservationAPI.Builder {
            this.rubrics_record_id = rubrics_record_id
            return this
        }

        fun setOf_assign_id(of_assign_id: Long): TGetObservationAPI.Builder {
            this.of_assign_id = of_assign_id
            return this
        }

        fun setOf_assignmentkit(of_assignmentkit: Long): TGetObservationAPI.Builder {
            this.of_assignmentkit = of_assignmentkit
            return this
        }


        // A new request object is filled on every call, so calling build twice gives two
        // independent APIs with the same values.
        fun build(): TGetObservationAPI {
            val request: TGetObservationRequest = TGetObservationRequest()
            request.rubric_id = rubric_id
            request.student_id = student_id
            request.rubrics_record_id = rubrics_record_id
            request.of_assign_id = of_assign_id
            request.of_assignmentkit = of_assignmentkit
            return TGetObservationAPI(tag, request, listener)
        }
    }

    /**
     * Returns a new instance made by the private copy constructor below, which hands this instance
     * to the superclass constructor.
     */
    override fun duplicate(): SMAVolleyRequest<TGetObservationRequest, TGetObservationResponse> {
        return TGetObservationAPI(this)
    }

    private constructor(api: TGetObservationAPI) : super(api)

    /**
     * IMMEDIATE is the highest Volley priority, so the queue serves this request ahead of
     * lower-priority ones waiting with it.
     */
    override fun getPriority(): Request.Priority? {
        return Request.Priority.IMMEDIATE
    }
}
