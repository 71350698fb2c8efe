/*
 * Describes a request to the batch note endpoint, with TBatchNoteResponse as its response class
 * and a SMAVolleyListener for it. The nested Builder collects a batch id, tag and listener.
 * build() wraps the batch id in a TBatchNoteListRequest before calling the private constructor.
 * The request asks for IMMEDIATE priority and does not cache its response. Unlike the other
 * teacher request classes here, it overrides neither the group key nor the cache time.
 */
package com.galdavia.network.api.teacher;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TBatchNoteListRequest;
import com.galdavia.network.model.response.teacher.TBatchNoteResponse;

public class TBatchNoteListAPI extends SMAVolleyRequest<TBatchNoteListRequest , TBatchNoteResponse> {


    /**
     * Set by the main constructor to the same params object that is handed to the base class.
     */
    private TBatchNoteListRequest request;

    private TBatchNoteListAPI(Object tag, TBatchNoteListRequest params, SMAVolleyListener<TBatchNoteResponse> listener) {
        super(0, APIEndpoint.GET_BATCH_NOTE.getURL(), params, TBatchNoteResponse.class, listener, tag);
        this.request = params;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TBatchNoteListAPI(this);
    }

    private TBatchNoteListAPI(TBatchNoteListAPI request) {
        super(request);
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;

    }


    public static class Builder {
        private int batchId;
        private Object tag;
        private SMAVolleyListener<TBatchNoteResponse> listener;

        public Builder setBatchId(int batchId) {
            this.batchId = batchId;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TBatchNoteResponse> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A batch id that was never set goes out as 0, the int default.
         */
        public TBatchNoteListAPI build() {
            TBatchNoteListRequest feedRequest = new TBatchNoteListRequest();
            feedRequest.setBatch_id(batchId);
            return new TBatchNoteListAPI(tag, feedRequest, listener);
        }
    }


}
