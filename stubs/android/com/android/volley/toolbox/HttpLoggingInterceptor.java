// Stand-in for the forked Volley module's HttpLoggingInterceptor (an OkHttp interceptor that logs calls).
package com.android.volley.toolbox;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        /** Logs nothing. */
        NONE,
        /** Logs the request line, the response code and the response body. */
        RESPONSE_BODY
    }

    private static final String TAG = "HttpLogging";
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        Log.d(TAG, response.peekBody(MAX_LOGGED_BODY).string());
        return response;
    }
}
