/*
 * Describes a GET request for the course list of one sub category. The nested Builder wraps a
 * single id in a CatalogCourseListRequest and hands it, with the tag and listener, to the
 * SMAVolleyRequest base. Requests run at IMMEDIATE priority, and duplicate makes a fresh instance
 * from an existing one through the private copy constructor.
 */
package com.galdavia.network.api;

import android.text.format.DateUtils;

import com.android.volley.Request;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.catalog.CatalogCourseListRequest;
import com.galdavia.network.model.response.CatalogListResponse;

/**
 * Get course list for sub category.
 */
public class SubCategoryCourseListAPI extends SMAVolleyRequest<CatalogCourseListRequest, CatalogListResponse> {

    /**
     * Passes the same endpoint string that getGroupKey returns to the shared request queue cache's
     * removeAllOf, so the cache entries that call matches for that key are dropped.
     */
    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.APP_STATUS.getEndpoint();
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.IMMEDIATE;
    }

    /**
     * Create Builder and add parameters
     *
     * @param tag      Tag this request. Cancel request using this tag. If null than no tag added
     * @param request  request data
     * @param listener Response Listener
     */
    private SubCategoryCourseListAPI(Object tag, CatalogCourseListRequest request, SMAVolleyListener<CatalogListResponse> listener) {
        super(Request.Method.GET, APIEndpoint.GET_SUB_CATEGORY_COURSES.getURL(), request, CatalogListResponse.class, listener, tag);
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new SubCategoryCourseListAPI(this);
    }

    private SubCategoryCourseListAPI(SubCategoryCourseListAPI internalRequest) {
        super(internalRequest);
    }

    /**
     * Returns one minute, which is 60,000 milliseconds, taken from DateUtils.MINUTE_IN_MILLIS.
     */
    @Override
    protected long getCacheTime() {
        return DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<CatalogListResponse> listener;
        private long id;

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<CatalogListResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        /**
         * The id is 0 when setId was never called, because it is a primitive long field. Each
         * build creates a new request object, so one Builder can produce several independent
         * requests.
         */
        public SubCategoryCourseListAPI build() {
            CatalogCourseListRequest request = new CatalogCourseListRequest();
            request.setId(id);
            return new SubCategoryCourseListAPI(tag, request, listener);
        }
    }
}
