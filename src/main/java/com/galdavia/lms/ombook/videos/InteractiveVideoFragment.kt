/*
 * Shows a web-hosted interactive video in a WebView. initViews takes a relative "url" argument,
 * puts the LMS server address stored in preferences in front of it and loads the result. If the
 * argument is missing, it shows an error text instead. openUrl sets up zoom, wide-viewport layout,
 * cache-first loading and JavaScript, and attaches a COWebviewURLClient before loading.
 * receivedError hides the WebView and shows a message chosen by cause.
 */
package com.galdavia.lms.ombook.videos

import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.COWebviewURLClient
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMAAppPreference
import com.galdavia.util.SMALog

class InteractiveVideoFragment : BaseFragment() {
    /**
     * Assigned in initViews, so openUrl and receivedError must not run before it.
     */
    private lateinit var webview: WebView
    private lateinit var rlLoadinView: LinearLayout

    private lateinit var txtError: AppFontTextView


    private fun openUrl(url: String) {
        val webviewSettings = webview.settings
        webviewSettings.setAppCacheEnabled(true)
        webviewSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webviewSettings.setSupportZoom(true)
        webviewSettings.builtInZoomControls = true
        webviewSettings.displayZoomControls = false
        webview.settings.allowFileAccess = true

        webviewSettings.useWideViewPort = true
        webviewSettings.loadWithOverviewMode = true
        webview.isHorizontalScrollBarEnabled = false
        webviewSettings.setAppCacheEnabled(true)
        // Cached resources are used even when stale; the network is used only when nothing is
        // cached.
        webviewSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        webviewSettings.javaScriptEnabled = true
        webviewSettings.saveFormData = false
        webviewSettings.pluginState = WebSettings.PluginState.ON
        // The marker is appended to the platform's default agent string rather than replacing it.
        webviewSettings.userAgentString = webviewSettings.userAgentString + " WapAppInfo:AndroidNew"
        webviewSettings.javaScriptCanOpenWindowsAutomatically = true
        // The cast needs the host activity to be a BaseActivity, or it throws.
        webview.setWebViewClient(COWebviewURLClient(activity as BaseActivity, webview, rootview, 0, 0, 0, url))
        webview.loadUrl(url)
    }

    /**
     * Handle received error and update view.
     *
     * @param view         webview
     * @param errorMessage nullable error message
     */
    private fun receivedError(view: WebView, errorMessage: String?) {
        // If the fragment is detached, getString can throw; this catch logs that failure instead
        // of crashing.
        try {
            view.visibility = View.GONE
            txtError.visibility = View.VISIBLE
            // An explicit message comes first. Otherwise, with a network available, initViews
            // passing null yields error_in_loading, and with no network it yields no_network.
            if (errorMessage != null) {
                txtError.setText(errorMessage)
            } else if (AppUtil.isNetworkAvailable(activity)) {
                txtError.setText(getString(R.string.error_in_loading))
            } else {
                txtError.setText(getString(R.string.no_network))
            }
            hideActivityProgress()
        } catch (e: Exception) {
            SMALog.e(e)
        }

    }


    override fun initViews(view: View?) {
        // The views are found through rootview, not the view parameter. A layout lacking these ids
        // fails here.
        webview = rootview.findViewById<WebView>(R.id.webview)!!

        rlLoadinView = rootview.findViewById<LinearLayout>(R.id.rlLoadingView)!!
        txtError = rootview.findViewById(R.id.txtError)!!

        val serverUrl = SMAAppPreference.getFromPref("PREF_LMS_URL", "")

        var url = arguments?.getString("url")
        // isEmpty treats both null and "" as missing, so the !! below cannot fail.
        if (TextUtils.isEmpty(url)) {
            receivedError(webview, null)
        } else {
            // Plain concatenation adds no separator, so "host/" + "v/1" gives "host/v/1". If
            // nothing is stored, the default "" leaves the argument as it is.
            url = serverUrl + url
            openUrl(url!!)
        }

    }

    override fun getLayoutView(): Int {
        return R.layout.fragment_web_video
    }

    override fun requestAPICall() {
    }

    override fun updateData(responseData: Any?) {
    }
}
