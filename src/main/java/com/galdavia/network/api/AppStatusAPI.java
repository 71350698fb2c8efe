/*
 * Builds a cached GET request for the app-status endpoint and maps the reply to AppStatusResponse.
 * Callers fill a Builder with package, platform, SDK, access and version strings. build() copies
 * them into an AppStatusRequest, adds the security key and a salt derived from it, and passes the
 * body, tag and listener to the SMAVolleyRequest superclass. Cached replies are filed under the
 * endpoint string from getGroupKey, and the static invalidateCache drops that whole group from the
 * shared Volley cache in one call.
 */
package com.galdavia.network.api;

import com.android.volley.AuthFailureError;
import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolley;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.AppStatusRequest;
import com.galdavia.network.model.response.AppStatusResponse;
import com.galdavia.util.AppUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppStatusAPI extends SMAVolleyRequest<AppStatusRequest, AppStatusResponse> {

    /**
     * Removes every entry stored under the app-status group key from the queue's shared cache.
     * Call it when a stored status must not be reused within the hour that getCacheTime allows.
     */
    public static void invalidateCache() {
        SMAVolley.getRequestQueue().getCache().removeAllOf(APIEndpoint.APP_STATUS.getEndpoint());
    }

    @Override
    public String getGroupKey() {
        return APIEndpoint.APP_STATUS.getEndpoint();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Collections.emptyMap is immutable, so this override supplies no headers, and any attempt
        // to put into the returned map throws.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getParams() {
        // Returns a fresh, mutable, empty map on each call, so no key-value parameters are
        // supplied.
        return new HashMap<>();
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE is Volley's highest priority, so the queue takes this request ahead of waiting
        // requests with lower priority.
        return Priority.IMMEDIATE;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        // Clones through the private copy constructor, which leaves all copying to the superclass.
        return new AppStatusAPI(this);
    }

    @Override
    protected long getCacheTime() {
        // 60 * 60 * 1000 = 3,600,000 milliseconds; the trailing * 1 leaves the value unchanged.
        return 60 * 60 * 1000 * 1; // 1 hour
    }

    @Override
    public boolean shouldCacheResponse() {
        return true;
    }

    private AppStatusAPI(Object tag, AppStatusRequest body, SMAVolleyListener<AppStatusResponse> listener) {
        super(Method.GET, APIEndpoint.APP_STATUS.getGaldaViaURL(), body, AppStatusResponse.class, listener, tag);
    }

    private AppStatusAPI(AppStatusAPI object) {
        super(object);
    }

    /**
     * Any string whose setter is never called stays null and is copied into the body as null.
     */
    public static class Builder {
        private SMAVolleyListener<AppStatusResponse> listener;
        private Object tag;
        private String package_name;
        private String platform;
        private String sdk_version;
        private String access_code;
        private String version_code;

        public Builder() {
        }

        public Builder setListener(SMAVolleyListener<AppStatusResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPackage_name(String package_name) {
            this.package_name = package_name;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder setAccess_code(String access_code) {
            this.access_code = access_code;
            return this;
        }

        public Builder setVersion_code(String version_code) {
            this.version_code = version_code;
            return this;
        }

        public AppStatusAPI build() {
            AppStatusRequest body = new AppStatusRequest();
            body.setAccess_code(access_code);
            body.setPackage_name(package_name);
            body.setPlatform(platform);
            body.setSdk_version(sdk_version);
            body.setVersion_code(version_code);

            // The key is fetched again on every build, and the salt is computed from that same key
            // by AppUtil.md5, so the two always belong together within one body.
            final String apiSecurityKey = AppUtil.getAPISecurityKey();
            body.setKey(apiSecurityKey);
            body.setSalt(AppUtil.md5(apiSecurityKey));
            // Tag and listener stay null if their setters were never called, and they reach the
            // superclass as they are.
            return new AppStatusAPI(tag, body, listener);
        }
    }
}
