package com.galdavia.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A request that runs on the calling thread (a background thread, e.g. of the offline service):
 * {@link #execute()} returns after the listener has been told the answer or the error.
 * It does not use the cache.
 */
public abstract class SMAVolleySynacronusRequest<Req, Resp> extends SMAVolleyRequest<Req, Resp> {

    public SMAVolleySynacronusRequest(int method, String url, Req request, Class<Resp> responseClass,
                                      SMAVolleyListener<Resp> listener) {
        super(method, url, request, responseClass, listener, null);
    }

    @Override
    public void execute(boolean forceRefresh) {
        try {
            NetworkResponse networkResponse = SMAVolley.getNetwork().performRequest(this);
            Response<Resp> response = parseNetworkResponse(networkResponse);
            if (response.isSuccess()) {
                deliverResponse(response.result);
            } else {
                deliverError(response.error);
            }
        } catch (VolleyError error) {
            deliverError(parseNetworkError(error));
        }
    }

    /** Runs on the caller's thread without a queue, so the same request can simply run again. */
    @Override
    public INetworkRequest duplicate() {
        return this;
    }
}
