/*
 * Asks the server, with a POST, to delete a file attached to a response option. build copies qrid,
 * qid and url into a DeleteFileResponseOptionRequest, which goes both to the base class and to a
 * field. getParams reads that field and sends the three values as strings, together with the
 * session id saved in preferences. duplicate hands the same request object to the copy.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.DeleteFileResponseOptionRequest;
import com.galdavia.network.model.response.GenricResponse;
import com.galdavia.util.SMAPreference;

import java.util.HashMap;
import java.util.Map;

public class DeleteFileResponseOptionAPI extends SMAVolleyRequest<DeleteFileResponseOptionRequest, GenricResponse> {

    /**
     * BUILDER
     **/

    public static class Builder {
        private SMAVolleyListener<GenricResponse> listener;
        private Object tag;
        /**
         * The ints start at 0 and url at null until their setters are called.
         */
        private int qrid, qid;
        private String url;

        public Builder() {
        }

        public DeleteFileResponseOptionAPI build() {
            DeleteFileResponseOptionRequest request = new DeleteFileResponseOptionRequest();
            request.setQrid(qrid);
            request.setQid(qid);
            request.setUrl(url);
            return new DeleteFileResponseOptionAPI(tag, request, listener);
        }

        public Builder setListener(SMAVolleyListener<GenricResponse> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setQid(int qid) {
            this.qid = qid;
            return this;
        }

        public Builder setQrid(int qrid) {
            this.qrid = qrid;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

    }
    /**
     * BUILDER
     **/

    private DeleteFileResponseOptionRequest request;

    private DeleteFileResponseOptionAPI(Object tag, DeleteFileResponseOptionRequest request, SMAVolleyListener<GenricResponse> listener) {
        super(Method.POST, APIEndpoint.DELETE_FILE_RESPONSE_OPTION.getURL(), request, GenricResponse.class, listener, tag);
        this.request = request;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    @Override
    public Map<String, String> getParams() {
        // Read when params are built, defaulting to an empty string when nothing is stored.
        String sessionID = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
        Map<String, String> params = new HashMap<>();
        params.put("session_id", sessionID);
        // The int ids become decimal strings by appending "", so unset ones go out as "0".
        params.put("qrid", request.getQrid()+"");
        params.put("qid", request.getQid()+"");
        // Appending "" to a null url yields the text null, so an unset url is sent as that text
        // rather than left out.
        params.put("url", request.getUrl()+"");
        return params;
    }

    @Override
    public Priority getPriority() {
        // IMMEDIATE is the top Volley priority, placing this ahead of lower-priority requests in
        // the queue.
        return Priority.IMMEDIATE;
    }

    /**
     * VOLLEY REQUEST CONFIG
     **/

    /**
     * VOLLEY
     **/

    @Override
    public SMAVolleyRequest duplicate() {
        return new DeleteFileResponseOptionAPI(this);
    }

    /**
     * The copy shares the request object, so it sends the same ids and url.
     */
    private DeleteFileResponseOptionAPI(DeleteFileResponseOptionAPI copy) {
        super(copy);
        this.request = copy.request;
    }

    /**
     * VOLLEY
     **/

}
