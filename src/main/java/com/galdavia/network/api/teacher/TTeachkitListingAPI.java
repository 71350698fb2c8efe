/*
 * Requests the list of teachkits for one course and batch from the teachkits endpoint and reads it
 * as a TTeachKitListingResponse. A caller configures the Builder. Its build() wraps the two ids in
 * a TBatchesRequest and calls the private constructor. duplicate() makes a copy through the base
 * class. It shares the TBatchesRequest body and the instructor-course group key with the OM book
 * listing request, but uses a different endpoint and response type.
 */
package com.galdavia.network.api.teacher;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TBatchesRequest;
import com.galdavia.network.model.response.teacher.TTeachKitListingResponse;

public class TTeachkitListingAPI extends SMAVolleyRequest<TBatchesRequest, TTeachKitListingResponse> {

    public static void invalidateCache() {
        // Clears the shared request queue's cache of every entry stored under the app-status
        // endpoint key.
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.T_INSTRUCTOR_COURSE.getEndpoint();
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    private TTeachkitListingAPI(Object tag, TBatchesRequest request, SMAVolleyListener<TTeachKitListingResponse> listener) {
        super(Method.GET, APIEndpoint.T_TEACHKITS.getURL(), request, TTeachKitListingResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TTeachkitListingAPI(this);
    }


    private TTeachkitListingAPI(TTeachkitListingAPI tOMBookAPI) {
        super(tOMBookAPI);
    }


    @Override
    protected long getCacheTime() {
        // 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
        return 60 * 60 * 1000;
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<TTeachKitListingResponse> listener;
        private int courseId, batchId;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TTeachKitListingResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBatchId(int batchId) {
            this.batchId = batchId;
            return this;
        }

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }


        public TTeachkitListingAPI build() {
            TBatchesRequest request = new TBatchesRequest();
            request.setCourse_id(courseId);
            // No separate id field is set here, unlike in the OM book listing build. Only
            // course_id and batch_id are filled, so courseId 3 and batchId 9 send exactly those
            // two values.
            request.setBatch_id(batchId);

            return new TTeachkitListingAPI(tag, request, listener);
        }
    }

}
