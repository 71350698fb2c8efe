/*
 * Builds a GET request to the discussion reply endpoint that sends a reply text plus course,
 * batch, thread and reply ids, and delivers a DiscussionReplyResponse. The Builder gathers the
 * values, and build packs them into one DiscussionReplyRequest. That request goes to the private
 * constructor along with the tag and listener. As in the other discussion requests, getParams adds
 * the stored session id when the request goes out. duplicate makes a new instance through the copy
 * constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DiscussionReplyRequest;
import com.galdavia.network.model.response.DiscussionReplyResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class DiscussionsReplyAPI extends SMAVolleyRequest<DiscussionReplyRequest, DiscussionReplyResponse> {

    private DiscussionReplyRequest request;

    @Override
    public Map<String, String> getParams() {
        // Fetched at send time with an empty string as the default, so the session id always
        // reflects what is stored when the request runs.
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionId);
        return params;
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE puts this request ahead of lower-priority requests in the Volley queue.
        return Priority.IMMEDIATE;
    }

    private DiscussionsReplyAPI(Object tag, DiscussionReplyRequest request, SMAVolleyListener<DiscussionReplyResponse> listener) {
        super(Method.GET, APIEndpoint.DISCUSSION_REPLY.getURL(), request, DiscussionReplyResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new DiscussionsReplyAPI(this);
    }

    private DiscussionsReplyAPI(DiscussionsReplyAPI api) {
        super(api);
    }

    public static class Builder {
        private Object tag;
        private int course_id;
        private int batch_id;
        private String reply;
        /**
         * Unlike the other ids, this one is a long, so values above 2147483647 fit here without
         * overflow.
         */
        private long reply_id;
        private int thread_id;
        private SMAVolleyListener<DiscussionReplyResponse> listener;

        public DiscussionsReplyAPI build() {

            // Unset values go through as defaults: ids of 0, a reply id of 0L and a null reply
            // text.
            DiscussionReplyRequest request = new DiscussionReplyRequest();
            request.setCourse_id(course_id);
            request.setBatch_id(batch_id);
            request.setThread_id(thread_id);
            request.setReply(reply);
            request.setReply_id(reply_id);

            return new DiscussionsReplyAPI(tag, request, listener);
        }

        public Builder setBatch_id(int batch_id) {
            this.batch_id = batch_id;
            return this;
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<DiscussionReplyResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setReply(String reply) {
            this.reply = reply;
            return this;
        }

        public Builder setReply_id(long reply_id) {
            this.reply_id = reply_id;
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
