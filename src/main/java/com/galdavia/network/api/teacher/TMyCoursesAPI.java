/*
 * Describes a GET call to the instructor-course endpoint, with TMyCoursesResponse as the response
 * class and a SMAVolleyListener for it. The Builder takes only a tag and a listener. build() hands
 * the private constructor a UserCoursesRequest on which no setters are called, so the request
 * carries no caller-supplied values. Cache time is one hour, response caching is off and priority
 * is IMMEDIATE. The group key is this class's own endpoint, which the other teacher request
 * classes also return.
 */
package com.galdavia.network.api.teacher;

import android.text.format.DateUtils;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.UserCoursesRequest;
import com.galdavia.network.model.response.teacher.TMyCoursesResponse;

public class TMyCoursesAPI extends SMAVolleyRequest<UserCoursesRequest, TMyCoursesResponse> {

    private TMyCoursesAPI(Object tag, UserCoursesRequest params, SMAVolleyListener<TMyCoursesResponse> listener) {
        super(Method.GET, APIEndpoint.T_INSTRUCTOR_COURSE.getURL(), params, TMyCoursesResponse.class, listener, tag);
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
        return new TMyCoursesAPI(this);
    }

    private TMyCoursesAPI(TMyCoursesAPI request) {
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
        private Object tag;
        private SMAVolleyListener<TMyCoursesResponse> listener;


        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<TMyCoursesResponse> listener) {
            this.listener = listener;
            return this;
        }

        public TMyCoursesAPI build() {
            // No setters are called on this request, so any values it sends come from its own
            // defaults.
            UserCoursesRequest feedRequest = new UserCoursesRequest();
            return new TMyCoursesAPI(tag, feedRequest, listener);
        }
    }

}
