/*
 * Builds a POST to the T_SUBMIT_OBSERVATION endpoint that submits a rubric-scored observation for
 * a student. The nested Builder gathers ids, a title, a score, a JSON string and optional overall
 * comments, and build packs them into a SubmitObservationRequest. The API keeps its own reference
 * to that request, so getParams can turn it into a string map of form fields and add the stored
 * session id. The copy constructor passes the same request reference to the duplicate, so a
 * duplicated submission sends the same fields.
 */
package com.galdavia.network.api.teacher

import com.android.volley.Request
import com.galdavia.network.APIEndpoint
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.SMAVolleyRequest
import com.galdavia.network.model.request.teacher.SubmitObservationRequest
import com.galdavia.network.model.response.GenricResponse
import com.galdavia.util.SMAPreference

import java.util.HashMap

class TSubmitObservationAPI : SMAVolleyRequest<SubmitObservationRequest, GenricResponse> {
    /**
     * The setters return the Builder for chaining. Fields that are never set keep their defaults:
     * empty strings, zeros, and null for course_id and overall_comments.
     */
    class Builder {
        private var tag: Any? = null
        private var listener: SMAVolleyListener<GenricResponse>? = null
        fun setTag(tag: Any): Builder {
            this.tag = tag
            return this
        }

        fun setListener(listener: SMAVolleyListener<GenricResponse>): Builder {
            this.listener = listener
            return this
        }

        /**
         * This is the only nullable id. Build copies it as is, so it stays null unless courseId is
         * called.
         */
        var course_id: Long? = null
        var title: String=""
        var rubric_id: Long=0
        var student_id: Long=0
        var final_score: Float = 0f
        var of_assign_id: Long=0
        var of_ak: Long = 0
        var json: String=""
        var r_record: Long =0
        fun courseId(l: Long): Builder {
            course_id = l
            return this
        }

        fun setStudent_id_2(student_id: Long): Builder {
            this.student_id = student_id
            return this
        }

        fun setTitle_2(title: String): Builder {
            this.title = title
            return this
        }

        fun rubricId(rubric_id: Long): Builder {
            this.rubric_id = rubric_id
            return this
        }

        fun finalScore(final_score: Float): Builder {
            this.final_score = final_score
            return this
        }

        fun ofAssignId(of_assign_id: Long): Builder {
            this.of_assign_id = of_assign_id
            return this
        }

        fun setR_record_2(r_record: Long): Builder {
            this.r_record = r_record
            return this
        }

        fun of_ak(of_ak: Long): Builder {
            this.of_ak = of_ak
            return this
        }

        fun json(json: String): Builder {
            this.json = json
            return this
        }

        /**
         * Copies every Builder field into a new request. overall_comments is the only field given
         * a fallback, so the request never holds a null comment.
         */
        fun build(): TSubmitObservationAPI {
            val request=SubmitObservationRequest()
            request.title = title
            request.course_id = course_id
            request.rubric_id = rubric_id
            request.student_id = student_id
            request.final_score = final_score
            request.r_record = r_record
            request.of_assign_id = of_assign_id
            request.of_ak = of_ak
            request.json = json
            // If overallComments was never called, the request gets an empty string.
            request.overall_comments = overall_comments ?: ""

            return TSubmitObservationAPI(
                    tag,
                    request,
                    listener
            )
        }

        /**
         * Declared after build but still set to null when the Builder is constructed, so build
         * reads either null or the value that was set.
         */
        var overall_comments: String? = null
        fun overallComments(overall_comments: String): Builder {
            this.overall_comments = overall_comments
            return this
        }
    }

    /**
     * Holds the request passed to the constructor. getParams and the copy constructor both read
     * it.
     */
    private var request: SubmitObservationRequest? = null

    /**
     * Builds the form fields from the stored request. Numbers go in through toString, so a
     * final_score of 4.5f is sent as "4.5" and an of_ak of 12 as "12".
     */
    override fun getParams(): MutableMap<String, String> {
        // Reads the session id from preferences, with "" passed as the default. The !! throws if
        // the lookup still returns null.
        val sessionid:String= SMAPreference.getFromPref("PREF_IS_SESSION_ID", "")!!
        val map: MutableMap<String, String> = HashMap<String, String>()
        // With no request, the map comes back empty and no session_id is added.
        if (request != null) {
            map["title"] = request!!.title
            map["course_id"] = request!!.course_id.toString()
            map["rubric_id"] = request!!.rubric_id.toString()
            map["student_id"] = request!!.student_id.toString()
            map["final_score"] = request!!.final_score.toString()
            map["r_record"] =  request!!.r_record.toString()
            map["of_assign_id"] = request!!.of_assign_id.toString()
            map["of_ak"] = request!!.of_ak.toString()
            map["overall_comments"] = request!!.overall_comments.toString()
            // These two fields are always sent as "0", whatever the Builder held.
            map["show_addon"] = 0.toString()
            map["qa_id"] = 0.toString()
            map["json"] = request!!.json
            map["session_id"]=sessionid.toString()
        }
        return map
    }

    /**
     * Fixes POST and the T_SUBMIT_OBSERVATION URL, and also keeps the request here so getParams
     * can reach its fields.
     */
    private constructor(tag: Any?, request: SubmitObservationRequest?, listener: SMAVolleyListener<GenricResponse>?) : super(Request.Method.POST, APIEndpoint.T_SUBMIT_OBSERVATION.getURL(), request, GenricResponse::class.java, listener, tag) {
        this.request = request
    }

    /**
     * Shares the original's request object, so the duplicate posts the same fields.
     */
    private constructor(api: TSubmitObservationAPI) : super(api) {
        this.request = api.request
    }

    /**
     * IMMEDIATE puts this submission ahead of lower-priority requests in the queue.
     */
    override fun getPriority(): Request.Priority {
        return Request.Priority.IMMEDIATE
    }

    override fun duplicate(): SMAVolleyRequest<SubmitObservationRequest, GenricResponse> {
        return TSubmitObservationAPI(this)
    }
}
