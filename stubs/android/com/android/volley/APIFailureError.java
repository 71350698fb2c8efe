// Stand-in for the forked Volley module's APIFailureError (not in stock Volley 1.2.1).
package com.android.volley;

/**
 * The server answered, but not with a response the app can read (not JSON of the expected shape).
 * It carries no message, so the screens show their own "server error" text.
 */
public class APIFailureError extends VolleyError {

    public APIFailureError(NetworkResponse response, Throwable cause) {
        super(response);
        initCause(cause);
    }
}
