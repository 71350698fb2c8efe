/*
 * Describes a GET call to the course batch student attendance endpoint, with
 * TClassAttendanceResponse as its response class and a SMAVolleyListener for it. Its Builder takes
 * a schedule id as well as course id, batch id, tag and listener. build() fills a TBatchesRequest,
 * the same request model used for the batch, class, student and topic queries. The schedule id
 * travels in that model's id field, which the other users of TBatchesRequest here leave unset. As
 * with those classes, cache time is one hour, response caching is off, priority is IMMEDIATE and
 * the group key is the instructor-course endpoint.
 */
package com.galdavia.network.api.teacher;

import android.text.format.DateUtils;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TBatchesRequest;
import com.galdavia.network.model.response.teacher.TClassAttendanceResponse;

public class TBatchStudentAttendanceAPI extends SMAVolleyRequest<TBatchesRequest, TClassAttendanceResponse> {

    private TBatchStudentAttendanceAPI(Object tag, TBatchesRequest params, SMAVolleyListener<TClassAttendanceResponse> listener) {
        super(Method.GET, APIEndpoint.T_COURSE_BATCH_STUDENT_ATTENDANCE.getURL(), params, TClassAttendanceResponse.class, listener, tag);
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
        return new TBatchStudentAttendanceAPI(this);
    }

    private TBatchStudentAttendanceAPI(TBatchStudentAttendanceAPI request) {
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
        /**
         * Kept apart from courseId and batchId, because build() writes it into the request's
         * general id field rather than a schedule-specific one.
         */
        private int scheduleId;
        private Object tag;
        private SMAVolleyListener<TClassAttendanceResponse> listener;

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setBatchId(int batchId) {
            this.batchId = batchId;
            return this;
        }

        public Builder setScheduleId(int scheduleId) {
            this.scheduleId = scheduleId;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TClassAttendanceResponse> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A schedule id that was never set goes out as 0, as do missing course and batch ids.
         */
        public TBatchStudentAttendanceAPI build() {
            TBatchesRequest feedRequest = new TBatchesRequest();
            feedRequest.setCourse_id(courseId);
            feedRequest.setBatch_id(batchId);
            feedRequest.setId(scheduleId);
            return new TBatchStudentAttendanceAPI(tag, feedRequest, listener);
        }
    }

}
