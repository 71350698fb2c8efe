package com.galdavia.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Network;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.io.File;

/**
 * The app's one Volley request queue, with its grouped disk cache ({@link SMACache}).
 */
public class SMAVolley {

    private static final String CACHE_DIRECTORY = "volley";

    private static SMARequestQueue sRequestQueue;
    private static Network sNetwork;
    private static ILoginCallback sLoginCallback;

    private SMAVolley() {
    }

    public static void init(Context context, ILoginCallback loginCallback) {
        sLoginCallback = loginCallback;
        sNetwork = new BasicNetwork(new HurlStack());
        sRequestQueue = new SMARequestQueue(new SMACache(new File(context.getCacheDir(), CACHE_DIRECTORY)), sNetwork);
        sRequestQueue.start();
    }

    public static SMARequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    /** The network the queue uses; synchronous requests call it on their own thread. */
    static Network getNetwork() {
        return sNetwork;
    }

    /** Drops every cached response (on logout). */
    public static void invalidateCache() {
        sRequestQueue.getCache().clear();
    }

    /** Cancels the requests fired with this tag that have not answered yet. */
    public static void stopAllPendingRequests(Object tag) {
        sRequestQueue.cancelAll(tag);
    }

    /**
     * How the LMS ends a session: it answers any request of a logged-in user with HTTP 401 when the
     * session has expired or is unknown (-> {@link ILoginCallback#displayLoginActivity()}), and with
     * HTTP 403 when the account's access was revoked or it signed in elsewhere
     * (-> {@link ILoginCallback#displayACDActivity()}); both log the user out. Other refusals come
     * as HTTP 200 with {@code status} other than 1 and an {@code error_description}. Only answers of
     * the school's LMS count (not Vimeo's), and only while a session is stored, so this runs once.
     */
    static void onAuthFailure(String url, VolleyError error) {
        if (sLoginCallback == null || error.networkResponse == null
                || TextUtils.isEmpty(SMAPreference.getFromPref("PREF_IS_SESSION_ID", ""))) {
            return;
        }
        String lmsUrl = SMAAppPreference.getFromPref("PREF_LMS_URL", "");
        if (TextUtils.isEmpty(lmsUrl) || url == null || !url.startsWith(lmsUrl)) {
            return;
        }
        int statusCode = error.networkResponse.statusCode;
        if (statusCode == 401) {
            SMALog.d("session expired: " + url);
            sLoginCallback.displayLoginActivity();
        } else if (statusCode == 403) {
            SMALog.d("access revoked: " + url);
            sLoginCallback.displayACDActivity();
        }
    }
}
