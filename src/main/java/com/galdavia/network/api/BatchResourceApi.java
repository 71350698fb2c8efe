/*
 * Fetches the resources of one batch with a GET, sending a BatchResourceRequest that holds only
 * the batch id and mapping the reply to BatchResourceResponse. Callers can use the Builder, or the
 * public constructor with a body they have built themselves. No getParams override appears here,
 * so no session id is added in this class.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.BatchResourceRequest;
import com.galdavia.network.model.response.BatchResourceResponse;

public class BatchResourceApi extends SMAVolleyRequest<BatchResourceRequest, BatchResourceResponse> {

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new BatchResourceApi(this);
    }

    /**
     * Public, unlike the private constructors of the sibling classes, so callers can pass a
     * ready-made body without going through the Builder.
     */
    public BatchResourceApi(Object tag, BatchResourceRequest body, SMAVolleyListener<BatchResourceResponse> listener) {
        super(Method.GET, APIEndpoint.GET_BATCH_RESOURCE.getURL(), body, BatchResourceResponse.class, listener, tag);
    }

    private BatchResourceApi(BatchResourceApi object) {
        super(object);
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<BatchResourceResponse> listener;
        /**
         * Stays 0 unless setBatchId is called, and 0 is then sent as the batch id.
         */
        private int batch_id;

        public Builder() {
        }

        public Builder setBatchId(int batch_id) {
            this.batch_id = batch_id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<BatchResourceResponse> listener) {
            this.listener = listener;
            return this;
        }

        public BatchResourceApi build() {
            BatchResourceRequest request = new BatchResourceRequest();
            request.setBatch_id(batch_id);
            return new BatchResourceApi(tag, request, listener);
        }
    }
}
