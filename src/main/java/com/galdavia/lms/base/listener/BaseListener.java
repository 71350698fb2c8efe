package com.galdavia.lms.base.listener;

import com.android.volley.VolleyError;

/**
 * Common error callbacks of the managers' listeners.
 */
public interface BaseListener {

    void onError(VolleyError error);

    void onError(String message);
}
