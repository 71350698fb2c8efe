/*
 * Builds a GET request to the new-discussion endpoint carrying a course id, batch id, thread id,
 * title and thread text. The reply is parsed as a DiscussionListingResponse, the same type the
 * listing request uses. The nested Builder collects the values, and build copies all five into one
 * DiscussionNewRequest. That request goes to the private constructor together with the tag and
 * listener. At send time getParams attaches the stored session id. duplicate produces a new
 * instance from the copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DiscussionNewRequest;
import com.galdavia.network.model.response.DiscussionListingResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class DiscussionsNewAPI extends SMAVolleyRequest<DiscussionNewRequest, DiscussionListingResponse> {

    private DiscussionNewRequest request;

    @Override
    public Map<String, String> getParams() {
        // Read from preferences on every call, with an empty string as the default, so the current
        // session is sent rather than the one present at build time.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        return params;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    private DiscussionsNewAPI(Object tag, DiscussionNewRequest request, SMAVolleyListener<DiscussionListingResponse> listener) {
        // The response class is DiscussionListingResponse, so the listener given to the Builder
        // must accept that type.
        super(Method.GET, APIEndpoint.DISCUSSION_NEW.getURL(), request, DiscussionListingResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new DiscussionsNewAPI(this);
    }

    private DiscussionsNewAPI(DiscussionsNewAPI api) {
        super(api);
    }

    public static class Builder {
        private Object tag;
        private int course_id;
        private int batch_id;
        private String discussion_thread;
        private String discussion_title;
        private int thread_id;
        private SMAVolleyListener<DiscussionListingResponse> listener;

        public DiscussionsNewAPI build() {

            // Unset strings reach the request as null and unset ints as 0. For example, a build
            // with only setDiscussion_title sends course, batch and thread ids of 0 and a null
            // thread text.
            DiscussionNewRequest request = new DiscussionNewRequest();
            request.setCourse_id(course_id);
            request.setBatch_id(batch_id);
            request.setDiscussion_thread(discussion_thread);
            request.setDiscussion_title(discussion_title);
            request.setThread_id(thread_id);
            return new DiscussionsNewAPI(tag, request, listener);
        }

        public Builder setBatch_id(int batch_id) {
            this.batch_id = batch_id;
            return this;
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setDiscussion_thread(String discussion_thread) {
            this.discussion_thread = discussion_thread;
            return this;
        }

        public Builder setDiscussion_title(String discussion_title) {
            this.discussion_title = discussion_title;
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

        public Builder setThread_id(int thread_id) {
            this.thread_id = thread_id;
            return this;
        }
    }
}
