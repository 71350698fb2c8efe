/*
 * Builds a GET for a catalog course list, parameterised by a single long id, and maps the reply to
 * CatalogListResponse. The Builder holds the id, tag and listener, and build() sets the id on a
 * CatalogCourseListRequest before the private constructor passes everything to SMAVolleyRequest.
 * getGroupKey and invalidateCache both use the app-status endpoint key. Caching is switched off by
 * shouldCacheResponse.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.catalog.CatalogCourseListRequest;
import com.galdavia.network.model.response.CatalogListResponse;

public class CatalogCourseListAPI extends SMAVolleyRequest<CatalogCourseListRequest, CatalogListResponse> {

    public static void invalidateCache() {
        // Clears all entries in the shared cache that sit under the app-status key.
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
        return new CatalogCourseListAPI(this);
    }

    @Override
    protected long getCacheTime() {
        // 60 * 1000 = 60,000 milliseconds, one minute.
        return 60 * 1000 * 1; // 1 min
    }

    @Override
    public boolean shouldCacheResponse() {
        // Returns false, so this request asks for no cached response.
        return false;
    }

    private CatalogCourseListAPI(Object tag, CatalogCourseListRequest body, SMAVolleyListener<CatalogListResponse> listener) {
        super(Method.GET, APIEndpoint.CATALOG_COURSE_LIST.getURL(), body, CatalogListResponse.class, listener, tag);
    }

    private CatalogCourseListAPI(CatalogCourseListAPI object) {
        super(object);
    }

    public static class Builder {
        private SMAVolleyListener<CatalogListResponse> listener;
        private Object tag;

        /**
         * An unset id stays at the long default 0 and is sent that way.
         */
        private long id;

        public Builder() {
        }

        public Builder setListener(SMAVolleyListener<CatalogListResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public CatalogCourseListAPI build() {
            CatalogCourseListRequest body = new CatalogCourseListRequest();
            body.setId(id);
            return new CatalogCourseListAPI(tag, body, listener);
        }
    }
}
