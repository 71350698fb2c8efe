/*
 * Applies the WebView settings used by LMS pages, including JavaScript, DOM storage, file access,
 * zoom and a user-agent suffix. When an LMS address is stored, it also sets the CDN and session
 * cookies for that host.
 */
package com.galdavia.lms.base.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMAPreference;

public class WebUtils {

    /**
     * Settings for the LMS pages shown in a WebView, with the session and CDN cookies of the LMS host.
     */
    public static void setWebSettings(WebView webview, BaseActivity activity) {
        // With a null WebView or activity, nothing is configured.
        if (webview == null || activity == null) {
            return;
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The suffix is added to the WebView's default user agent, which stays in place.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " WapAppInfo:AndroidNew");

        String baseUrl = SMAAppPreference.getFromPref("PREF_LMS_URL", "");
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl = baseUrl.replace("https://", "").replace("http://", "");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(baseUrl, Utils.getCDNConfig());
            // The session id comes from the preferences and is empty when none is stored.
            cookieManager.setCookie(baseUrl, "sessionid=" + SMAPreference.getFromPref("PREF_IS_SESSION_ID", "") + ";");
            // This also lets pages in this WebView keep cookies from other hosts.
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }
    }
}
