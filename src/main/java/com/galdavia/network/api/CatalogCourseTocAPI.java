/*
 * Builds a GET for a catalog course's table of contents and maps the reply to
 * CatalogCourseTocResponse. It reuses CatalogCourseDetailRequest as its body, so it carries the
 * same single course id as the detail request. The Builder collects the course id, tag and
 * listener for the private constructor. Cache grouping points at the app-status endpoint key, and
 * shouldCacheResponse returns false.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.catalog.CatalogCourseDetailRequest;
import com.galdavia.network.model.response.CatalogCourseTocResponse;

public class CatalogCourseTocAPI extends SMAVolleyRequest<CatalogCourseDetailRequest, CatalogCourseTocResponse> {

    public static void invalidateCache() {
        // Evicts every cache entry grouped under the app-status endpoint key.
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.APP_STATUS.getEndpoint();
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new CatalogCourseTocAPI(this);
    }

    @Override
    protected long getCacheTime() {
        // 60,000 milliseconds (60 * 1000), equal to one minute.
        return 60 * 1000 * 1; // 1 min
    }

    @Override
    public boolean shouldCacheResponse() {
        // Returns false, so no cached reply is requested for this request.
        return false;
    }

    private CatalogCourseTocAPI(Object tag, CatalogCourseDetailRequest body, SMAVolleyListener<CatalogCourseTocResponse> listener) {
        super(Method.GET, APIEndpoint.CATALOG_COURSE_TOC.getURL(), body, CatalogCourseTocResponse.class, listener, tag);
    }

    private CatalogCourseTocAPI(CatalogCourseTocAPI object) {
        super(object);
    }

    public static class Builder {
        private SMAVolleyListener<CatalogCourseTocResponse> listener;
        private Object tag;

        /**
         * Defaults to 0 if the setter is skipped, and 0 is placed in the body.
         */
        private long course_id;

        public Builder() {
        }

        public Builder setListener(SMAVolleyListener<CatalogCourseTocResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCourse_id(long course_id) {
            this.course_id = course_id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public CatalogCourseTocAPI build() {
            // The same body type as the course-detail request; only the endpoint and response
            // class differ.
            CatalogCourseDetailRequest body = new CatalogCourseDetailRequest();
            body.setCourse_id(course_id);
            return new CatalogCourseTocAPI(tag, body, listener);
        }
    }
}
