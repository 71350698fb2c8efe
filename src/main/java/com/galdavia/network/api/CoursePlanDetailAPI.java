/*
 * Fetches the detail of one course plan with a GET. build packs the course, grade and course plan
 * ids into a CoursePlanDetailRequest, which the constructor passes to the base class and also
 * keeps in a field. getParams does not read that field; it supplies only the session id from
 * preferences, so the ids travel however the base class uses its request object. The request runs
 * at immediate priority, and duplicate relies on the base copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.CoursePlanDetailRequest;
import com.galdavia.network.model.response.CoursePlanDetailResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class CoursePlanDetailAPI extends SMAVolleyRequest<CoursePlanDetailRequest, CoursePlanDetailResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<CoursePlanDetailResponse> listener;
        private Object tag;

        /**
         * Ints default to 0, so any id whose setter is not called goes into the request as 0.
         */
        private int course_id, grade_id, cpid;

        public Builder() {
        }

        public CoursePlanDetailAPI build() {
            CoursePlanDetailRequest request = new CoursePlanDetailRequest();
            request.setCourse_id(course_id);
            request.setGrade_id(grade_id);
            // The builder's cpid is stored as the request's course plan id.
            request.setCourse_plan_id(cpid);
            return new CoursePlanDetailAPI(tag, request, listener);
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setCpid(int cpid) {
            this.cpid = cpid;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<CoursePlanDetailResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

    }
    /**
     * BUILDER
     **/

    private CoursePlanDetailRequest request;

    private CoursePlanDetailAPI(Object tag, CoursePlanDetailRequest request, SMAVolleyListener<CoursePlanDetailResponse> listener) {
        super(Method.GET, APIEndpoint.COURSE_PLAN_DETAIL.getURL(), request, CoursePlanDetailResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getParams() {
        // Looked up each time params are built; an empty string is used when no session has been
        // saved.
        String sessionID = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionID);
        return params;
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE, the highest Volley priority, lets the queue start this ahead of
        // lower-priority requests.
        return Priority.IMMEDIATE;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    /**
     * VOLLEY
     **/

    @Override
    public SMAVolleyRequest duplicate() {
        return new CoursePlanDetailAPI(this);
    }

    /**
     * Everything the copy needs is handed to the base copy constructor.
     */
    private CoursePlanDetailAPI(CoursePlanDetailAPI copy) {
        super(copy);
    }

    /**
     * VOLLEY
     **/

}
