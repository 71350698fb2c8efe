/*
 * Loads one discussion thread with a GET. build puts the course, batch and thread ids into a
 * DiscussionDetailRequest, which the constructor passes to the base class and stores in a field.
 * getParams contributes only the session id from preferences. The request runs at immediate
 * priority, and duplicate relies on the base copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DiscussionDetailRequest;
import com.galdavia.network.model.response.DiscussionDetailResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class DiscussionsDetailAPI extends SMAVolleyRequest<DiscussionDetailRequest, DiscussionDetailResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<DiscussionDetailResponse> listener;
        private Object tag;

        /**
         * Each id is 0 until set, and nothing requires every id to be set before build.
         */
        private int course_id, batch_id, thread_id;


        public Builder() {
        }

        /**
         * A fresh request object is made per call, so later setter calls do not change requests
         * already built.
         */
        public DiscussionsDetailAPI build() {
            DiscussionDetailRequest request = new DiscussionDetailRequest();
            request.setCourse_id(course_id);
            request.setBatch_id(batch_id);
            request.setThread_id(thread_id);

            return new DiscussionsDetailAPI(tag, request, listener);
        }

        public Builder setBatch_id(int batch_id) {
            this.batch_id = batch_id;
            return this;
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<DiscussionDetailResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setThread_id(int thread_id) {
            this.thread_id = thread_id;
            return this;
        }

    }
    /**
     * BUILDER
     **/

    private DiscussionDetailRequest request;

    private DiscussionsDetailAPI(Object tag, DiscussionDetailRequest request, SMAVolleyListener<DiscussionDetailResponse> listener) {
        // The ids travel inside the request object given to the base class.
        super(Method.GET, APIEndpoint.DISCUSSION_DETAIL.getURL(), request, DiscussionDetailResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getParams() {
        // Looked up on every getParams call; an empty string is used when no session id is saved.
        String sessionID = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionID);
        return params;
    }

    @Override
    public Priority getPriority() {
        // With IMMEDIATE, the highest Volley priority, this request is ordered ahead of
        // lower-priority ones waiting in the queue.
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
        return new DiscussionsDetailAPI(this);
    }

    /**
     * The copy is built from base-class state alone.
     */
    private DiscussionsDetailAPI(DiscussionsDetailAPI copy) {
        super(copy);
    }

    /**
     * VOLLEY
     **/

}
