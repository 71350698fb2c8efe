package com.galdavia.network;

import com.android.volley.Response;

/**
 * Receives the parsed response of an {@link SMAVolleyRequest}, or the error, on the main thread.
 */
public interface SMAVolleyListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
