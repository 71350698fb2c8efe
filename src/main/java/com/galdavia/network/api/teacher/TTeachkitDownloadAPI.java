/*
 * Asks the teachkit-details endpoint for one teachkit with an extra download field and reads the
 * answer as the same TTeachkitDetailResponse the details request uses. The Builder gathers the
 * course, batch and teachkit ids and the download flag. build() copies them into a
 * TTeachKitDownloadRequest and passes the details URL to the private constructor. Requests go out
 * with GET at immediate priority and the response is not cached. duplicate() copies only through
 * the base class.
 */
package com.galdavia.network.api.teacher;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TTeachKitDownloadRequest;
import com.galdavia.network.model.response.teacher.TTeachkitDetailResponse;

public class TTeachkitDownloadAPI extends SMAVolleyRequest<TTeachKitDownloadRequest, TTeachkitDetailResponse> {

    public static void invalidateCache() {
        // Removes every entry stored under the app-status endpoint key from the shared request
        // queue's cache.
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


    private TTeachkitDownloadAPI(Object tag, String url, TTeachKitDownloadRequest request, SMAVolleyListener<TTeachkitDetailResponse> listener) {
        super(Method.GET, url, request, TTeachkitDetailResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TTeachkitDownloadAPI(this);
    }


    private TTeachkitDownloadAPI(TTeachkitDownloadAPI teachkitDownloadAPI) {
        super(teachkitDownloadAPI);
    }


    @Override
    protected long getCacheTime() {
        return 60 * 60 * 1000;
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<TTeachkitDetailResponse> listener;
        /**
         * All four are plain ints, so any that are not set before build() are sent as 0.
         */
        private int courseId, batchId, teachkitId, download;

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

        /**
         * Stores the value as given. Nothing limits its range, so any int goes straight into the
         * request's download field.
         */
        public Builder setDownload(int downloadFlag) {
            this.download = downloadFlag;
            return this;
        }


        public TTeachkitDownloadAPI build() {
            TTeachKitDownloadRequest request = new TTeachKitDownloadRequest();
            request.setCourse_id(courseId);
            request.setBatch_id(batchId);
            request.setTeachkit_id(teachkitId);
            request.setDownload(download);

            // This is the same URL the details request uses. The download field in the body is
            // what sets the two calls apart.
            return new TTeachkitDownloadAPI(tag, APIEndpoint.T_TEACHKIT_DETAILS.getURL(), request, listener);
        }
    }

}
