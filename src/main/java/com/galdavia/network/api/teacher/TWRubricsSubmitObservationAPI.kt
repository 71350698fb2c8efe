/*
 * Builds a POST to the same T_SUBMIT_OBSERVATION endpoint as the rubric submission, but carrying
 * only an assignment id and a JSON string. The nested Builder collects a tag, a listener and those
 * two values, and build wraps them in a SubmitObservationWithoutRubricsRequest. The API keeps that
 * request so getParams can send it as three form fields, with the session id from preferences
 * added. Duplicates made through the copy constructor reuse the same request object.
 */
package com.galdavia.network.api.teacher

import com.android.volley.Request
import com.galdavia.network.APIEndpoint
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.SMAVolleyRequest
import com.galdavia.network.model.request.teacher.SubmitObservationWithoutRubricsRequest
import com.galdavia.network.model.response.GenricResponse
import com.galdavia.util.SMAPreference

import java.util.HashMap

class TWRubricsSubmitObservationAPI : SMAVolleyRequest<SubmitObservationWithoutRubricsRequest, GenricResponse> {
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
         * Both values keep their defaults, 0 and "", unless ofAssignId or json is called before
         * build.
         */
        var of_assign_id: Long = 0

        var json: String = ""

        fun ofAssignId(of_assign_id: Long): Builder {
            this.of_assign_id = of_assign_id
            return this
        }

        fun json(json: String): Builder {
            this.json = json
            return this
        }

        /**
         * Each call creates a new request holding the two Builder values.
         */
        fun build(): TWRubricsSubmitObservationAPI {
            val request = SubmitObservationWithoutRubricsRequest()
            request.of_assign_id = of_assign_id
            request.json = json

            return TWRubricsSubmitObservationAPI(
                    tag,
                    request,
                    listener
            )
        }
    }

    /**
     * Set by both constructors. getParams reads it to fill the form fields.
     */
    private var request: SubmitObservationWithoutRubricsRequest? = null

    /**
     * Sends only of_assign_id, json and session_id. An of_assign_id of 42 goes out as "42", and
     * the JSON string is passed through unchanged.
     */
    override fun getParams(): MutableMap<String, String> {

        // The !! throws if the preference lookup returns null even though a default of "" is
        // given.
        val sessionid: String = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "")!!
        val map: MutableMap<String, String> = HashMap<String, String>()
        // With no stored request, the map comes back empty and the session id is not added either.
        if (request != null) {
            map["of_assign_id"] = request!!.of_assign_id.toString()
            map["json"] = request!!.json
            map["session_id"] = sessionid.toString()
        }
        return map
    }

    /**
     * Uses the same URL and method as TSubmitObservationAPI. The two requests differ only in which
     * form fields getParams produces.
     */
    private constructor(tag: Any?, request: SubmitObservationWithoutRubricsRequest?, listener: SMAVolleyListener<GenricResponse>?) : super(Request.Method.POST, APIEndpoint.T_SUBMIT_OBSERVATION.getURL(), request, GenricResponse::class.java, listener, tag) {
        this.request = request
    }

    /**
     * The copy keeps the original's request reference, so its getParams builds the same map.
     */
    private constructor(api: TWRubricsSubmitObservationAPI) : super(api) {
        this.request = api.request
    }

    /**
     * Asks the queue to serve this request at IMMEDIATE priority, the highest Volley offers.
     */
    override fun getPriority(): Request.Priority {
        return Request.Priority.IMMEDIATE
    }

    override fun duplicate(): SMAVolleyRequest<SubmitObservationWithoutRubricsRequest, GenricResponse> {
        return TWRubricsSubmitObservationAPI(this)
    }
}
