/*
 * Lists the course plans for a course and grade with a GET. build places both ids in a
 * CoursePlanRequest, which the constructor hands to the base class and stores in a field.
 * getParams adds only the session id saved in preferences. The request runs at immediate priority
 * and is duplicated through the base copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.CoursePlanRequest;
import com.galdavia.network.model.response.CoursePlanResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class CoursePlanListingAPI extends SMAVolleyRequest<CoursePlanRequest, CoursePlanResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<CoursePlanResponse> listener;
        private Object tag;

        /**
         * Both ids are 0 unless their setters are called; build does not check them.
         */
        private int course_id, grade_id;

        public Builder() {
        }

        public CoursePlanListingAPI build() {
            CoursePlanRequest request = new CoursePlanRequest();
            request.setCourse_id(course_id);

            request.setGrade_id(grade_id);

            return new CoursePlanListingAPI(tag, request, listener);
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setGrade_id(int grade_id) {
            this.grade_id = grade_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<CoursePlanResponse> listener) {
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

    private CoursePlanRequest request;

    private CoursePlanListingAPI(Object tag, CoursePlanRequest request, SMAVolleyListener<CoursePlanResponse> listener) {
        // The CoursePlanRequest is the base class's request object; the ids are not repeated in
        // getParams.
        super(Method.GET, APIEndpoint.COURSE_PLAN_LISTING.getURL(), request, CoursePlanResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getParams() {
        // Fetched from preferences when params are built, so the latest stored session id is used;
        // it is empty when none exists.
        String sessionID = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionID);
        return params;
    }

    @Override
    public Priority getPriority() {
        // Volley's IMMEDIATE is its highest level, so this request is ordered before NORMAL or
        // HIGH ones still waiting.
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
        return new CoursePlanListingAPI(this);
    }

    /**
     * The whole copy is delegated to the base class.
     */
    private CoursePlanListingAPI(CoursePlanListingAPI copy) {
        super(copy);
    }

    /**
     * VOLLEY
     **/

}
