/*
 * Posts a teachkit log to the save-log endpoint and expects a GenricResponse. The Builder takes a
 * ready TTeacherLogRequest. The constructor hands it to the base class and also keeps it in a
 * field, because getParams turns that field into the form body. The copy constructor used by
 * duplicate() carries the field across, so a copy builds the same parameters.
 */
package com.galdavia.network.api.teacher;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.APIUtil;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.teacher.TTeacherLogRequest;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class TTeachkitLogAPI extends SMAVolleyRequest<TTeacherLogRequest, GenricResponse> {


    /**
     * Builds the POST form body from two entries. session_id comes from the stored preference, or
     * the given default when none is stored. json holds the request model converted to JSON by
     * APIUtil.
     */
    @Override
    public Map<String, String> getParams() {
        String sessionId = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionId);
        params.put("json", APIUtil.createJsonFromModel(request));
        return params;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    private TTeacherLogRequest request;

    private TTeachkitLogAPI(Object tag, TTeacherLogRequest request, SMAVolleyListener<GenricResponse> listener) {
        super(Method.POST, APIEndpoint.T_TEACHKIT_SAVE_LOG.getURL(), request, GenricResponse.class, listener, tag);
        this.request = request;
    }

    @Override
    public SMAVolleyRequest duplicate() {
        return new TTeachkitLogAPI(this);
    }


    private TTeachkitLogAPI(TTeachkitLogAPI tOMBookAPI) {
        super(tOMBookAPI);
        // Without this line the copy's request field would stay null, and its getParams would hand
        // null to the JSON converter.
        this.request = tOMBookAPI.request;
    }

    public static class Builder {
        private Object tag;
        private SMAVolleyListener<GenricResponse> listener;
        private TTeacherLogRequest request;

        public Builder() {
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setListener(SMAVolleyListener<GenricResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRequest(TTeacherLogRequest request) {
            this.request = request;
            return this;
        }

        /**
         * The fields are not checked, so a Builder that never had setRequest called passes a null
         * request through.
         */
        public TTeachkitLogAPI build() {
            return new TTeachkitLogAPI(tag, request, listener);
        }
    }

}
