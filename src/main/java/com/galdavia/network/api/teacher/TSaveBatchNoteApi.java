/*
 * Sends a note for one batch to the save-batch-note endpoint with GET and reads the answer as a
 * TSaveBatchNoteResponse. The Builder turns a batch id and comment text into a
 * TSaveBatchNoteRequest. The request runs at immediate priority and its responses are not cached.
 * The main constructor is public, unlike in the sibling request classes, so a caller can pass a
 * ready request without using the Builder.
 */
package com.galdavia.network.api.teacher;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TSaveBatchNoteRequest;
import com.galdavia.network.model.response.teacher.TSaveBatchNoteResponse;

public class TSaveBatchNoteApi extends SMAVolleyRequest<TSaveBatchNoteRequest, TSaveBatchNoteResponse> {

    private TSaveBatchNoteRequest commentPost;

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    /**
     * Passes the request to the base class and keeps its own reference to it in commentPost.
     */
    public TSaveBatchNoteApi(Object tag, TSaveBatchNoteRequest request, SMAVolleyListener<TSaveBatchNoteResponse> smaVolleyListener) {
        super(Method.GET, APIEndpoint.SAVE_BATCH_NOTE.getURL(), request, TSaveBatchNoteResponse.class, smaVolleyListener, tag);
        commentPost = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TSaveBatchNoteApi(this);
    }

    private TSaveBatchNoteApi(TSaveBatchNoteApi tSaveBatchNoteApi) {
        super(tSaveBatchNoteApi);
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<TSaveBatchNoteResponse> listener;
        private String commentPost;
        private int batchId;

        public Builder() {
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TSaveBatchNoteResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCommentPost(String commentPost) {
            this.commentPost = commentPost;
            return this;
        }
        
        public Builder setBatchId(int batchid) {
            this.batchId = batchid;
            return this;
        }

        /**
         * Fields that were never set keep Java defaults. A Builder given only setBatchId(7) sends
         * batch_id 7 and a null comment_post.
         */
        public TSaveBatchNoteApi build() {
            TSaveBatchNoteRequest request = new TSaveBatchNoteRequest();
            request.setBatch_id(batchId);
            request.setComment_post(commentPost);

            return new TSaveBatchNoteApi(tag, request, listener);
        }
    }

}
