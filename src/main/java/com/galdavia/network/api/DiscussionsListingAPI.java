/*
 * Builds a GET request to the discussion listing endpoint that carries a course id and a batch id
 * and delivers a DiscussionListingResponse to the listener. Callers fill the nested Builder and
 * call build, which creates the DiscussionListingRequest and passes it, with the tag and listener,
 * to the private constructor. Because that constructor is private, the Builder is the only way to
 * create one from outside the class. When the request is sent, getParams adds the stored session
 * id. duplicate returns a fresh instance through the copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DiscussionListingRequest;
import com.galdavia.network.model.response.DiscussionListingResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class DiscussionsListingAPI extends SMAVolleyRequest<DiscussionListingRequest, DiscussionListingResponse> {

    private DiscussionListingRequest request;

    @Override
    public Map<String, String> getParams() {
        // The session id is read from preferences on each call, not at build time, so a session
        // saved after build is still sent; an empty string is passed as the default.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        return params;
    }

    @Override
    public Priority getPriority() {
        // Volley serves IMMEDIATE requests ahead of those with lower priorities in its queue.
        return Priority.IMMEDIATE;
    }

    private DiscussionsListingAPI(Object tag, DiscussionListingRequest request, SMAVolleyListener<DiscussionListingResponse> listener) {
        super(Method.GET, APIEndpoint.DISCUSSION_LISTING.getURL(), request, DiscussionListingResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new DiscussionsListingAPI(this);
    }

    private DiscussionsListingAPI(DiscussionsListingAPI api) {
        super(api);
    }

    public static class Builder {
        private Object tag;
        private int course_id;
        private int batch_id;
        private SMAVolleyListener<DiscussionListingResponse> listener;

        public DiscussionsListingAPI build() {

            // Ids that were never set keep Java's int default, so building without setBatch_id
            // sends batch id 0.
            DiscussionListingRequest request = new DiscussionListingRequest();
            request.setCourse_id(course_id);
            request.setBatch_id(batch_id);

            return new DiscussionsListingAPI(tag, request, listener);
        }

        public Builder setBatch_id(int batch_id) {
            this.batch_id = batch_id;
            return this;
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<DiscussionListingResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }
    }
}
