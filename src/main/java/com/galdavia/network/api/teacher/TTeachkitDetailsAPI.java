/*
 * Fetches the details of one teachkit in a given course and batch as a TTeachkitDetailResponse. It
 * is sent with GET at immediate priority and is never cached. The Builder gathers the three ids
 * plus a tag and a listener. Both constructors are private, so build() is the only way to get a
 * new instance. The URL is a constructor argument here, and build() fills it with the
 * teachkit-details endpoint.
 */
package com.galdavia.network.api.teacher;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TTeachKitDetailRequest;
import com.galdavia.network.model.response.teacher.TTeachkitDetailResponse;

public class TTeachkitDetailsAPI extends SMAVolleyRequest<TTeachKitDetailRequest, TTeachkitDetailResponse> {

    /**
     * Clears every entry in the shared request queue's cache that is stored under the app-status
     * endpoint key.
     */
    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    @Override
    public String getGroupKey() {
        // Files this request under the instructor-course endpoint key. The listing and download
        // requests in this package use the same group key.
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


    private TTeachkitDetailsAPI(Object tag, String url, TTeachKitDetailRequest request, SMAVolleyListener<TTeachkitDetailResponse> listener) {
        super(Method.GET, url, request, TTeachkitDetailResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TTeachkitDetailsAPI(this);
    }


    private TTeachkitDetailsAPI(TTeachkitDetailsAPI tOMBookAPI) {
        super(tOMBookAPI);
    }


    @Override
    protected long getCacheTime() {
        // Evaluates to 3,600,000, which is one hour in milliseconds.
        return 60 * 60 * 1000;
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<TTeachkitDetailResponse> listener;
        private int courseId, batchId;
        private int teachkitId;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TTeachkitDetailResponse> listener) {
            this.listener = listener;
            return this;
        }


        public Builder setBatchId(int batchId) {
            this.batchId = batchId;
            return this;
        }
        public Builder setTeachkitId(int teachkitId) {
            this.teachkitId = teachkitId;
            return this;
        }

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }


        public TTeachkitDetailsAPI build() {
            TTeachKitDetailRequest request = new TTeachKitDetailRequest();
            request.setCourse_id(courseId);
            request.setBatch_id(batchId);
            // Nothing is validated. A teachkit id left unset goes out as 0, along with whatever
            // course and batch ids were given.
            request.setTeachkit_id(teachkitId);

            return new TTeachkitDetailsAPI(tag, APIEndpoint.T_TEACHKIT_DETAILS.getURL(), request, listener);
        }
    }

}
