/*
 * Removes a comment in a discussion thread by issuing a GET to the delete-comment endpoint. build
 * sets the course, batch, thread and reply ids on a DiscussionDeleteCommentRequest, which becomes
 * the base class's request object and is also kept in a field. getParams sends only the session id
 * stored in preferences, so the four ids depend on how the base class carries the request object.
 * The request has immediate priority and is duplicated through the base copy constructor.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DiscussionDeleteCommentRequest;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class DiscussionsDeleteCommentAPI extends SMAVolleyRequest<DiscussionDeleteCommentRequest, GenricResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<GenricResponse> listener;
        private Object tag;

        /**
         * All four ids are 0 unless set, and build passes them on without checks.
         */
        private int course_id, batch_id, thread_id,reply_id;


        public Builder() {
        }

        /**
         * Each call creates a new request object, so one builder can build several independent
         * requests.
         */
        public DiscussionsDeleteCommentAPI build() {
            DiscussionDeleteCommentRequest request = new DiscussionDeleteCommentRequest();
            request.setCourse_id(course_id);
            request.setBatch_id(batch_id);
            request.setThread_id(thread_id);
            request.setReply_id(reply_id);
            return new DiscussionsDeleteCommentAPI(tag, request, listener);
        }

        public Builder setBatch_id(int batch_id) {
            this.batch_id = batch_id;
            return this;
        }

        public Builder setCourse_id(int course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setListener(SMAVolleyListener<GenricResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setReply_id(int reply_id) {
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
    /**
     * BUILDER
     **/

    private DiscussionDeleteCommentRequest request;

    private DiscussionsDeleteCommentAPI(Object tag, DiscussionDeleteCommentRequest request, SMAVolleyListener<GenricResponse> listener) {
        // The request object, not getParams, is what carries the ids to the base class.
        super(Method.GET, APIEndpoint.DISCUSSION_DELETE_COMMENT.getURL(), request, GenricResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getParams() {
        // Fetched when params are built, with an empty string if no session id has been saved.
        String sessionID = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionID);
        return params;
    }

    @Override
    public Priority getPriority() {
        // Volley's top priority level, so the queue picks this before lower-priority requests.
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
        return new DiscussionsDeleteCommentAPI(this);
    }

    /**
     * Copies only what the base class holds.
     */
    private DiscussionsDeleteCommentAPI(DiscussionsDeleteCommentAPI copy) {
        super(copy);
    }

    /**
     * VOLLEY
     **/

}
