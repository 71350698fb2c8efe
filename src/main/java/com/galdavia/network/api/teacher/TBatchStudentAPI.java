/*
 * Describes a GET call to the course batch student endpoint, with TStudentResponse as its response
 * class and a SMAVolleyListener for it. The nested Builder gathers course id, batch id, tag and
 * listener. build() places both ids in a TBatchesRequest, which the private constructor hands to
 * SMAVolleyRequest together with the endpoint URL. The overrides report a one-hour cache time,
 * disable response caching and request IMMEDIATE priority. They also return the instructor-course
 * endpoint as the group key, the same key the other teacher request classes return.
 */
package com.galdavia.network.api.teacher;

import android.text.format.DateUtils;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TBatchesRequest;
import com.galdavia.network.model.response.teacher.TStudentResponse;

public class TBatchStudentAPI extends SMAVolleyRequest<TBatchesRequest, TStudentResponse> {

    private TBatchStudentAPI(Object tag, TBatchesRequest params, SMAVolleyListener<TStudentResponse> listener) {
        super(Method.GET, APIEndpoint.T_COURSE_BATCH_STUDENT.getURL(), params, TStudentResponse.class, listener, tag);
    }

    @Override
    protected long getCacheTime() {
        return DateUtils.HOUR_IN_MILLIS;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        // Copies go through the private copy constructor, which only forwards the original to the
        // base class copy constructor.
        return new TBatchStudentAPI(this);
    }

    private TBatchStudentAPI(TBatchStudentAPI request) {
        super(request);
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;

    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.T_INSTRUCTOR_COURSE.getEndpoint();
    }

    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }


    public static class Builder {
        private int courseId;
        private int batchId;
        private Object tag;
        private SMAVolleyListener<TStudentResponse> listener;

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setBatchId(int batchId) {
            this.batchId = batchId;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TStudentResponse> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Fields that were never set keep their defaults. The request therefore carries 0 for a
         * missing course or batch id, and null for a missing tag or listener.
         */
        public TBatchStudentAPI build() {
            TBatchesRequest feedRequest = new TBatchesRequest();
            feedRequest.setCourse_id(courseId);
            feedRequest.setBatch_id(batchId);
            return new TBatchStudentAPI(tag, feedRequest, listener);
        }
    }

}
