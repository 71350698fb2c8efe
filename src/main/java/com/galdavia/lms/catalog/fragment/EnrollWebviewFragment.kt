/*
 * Shows an enrollment page inside a WebView, reading a relative url and a title from the fragment
 * arguments. initViews configures the WebView and calls updateData, which hides the loading
 * overlay and loads the REST root plus the relative url with caching off and a JavaScript bridge
 * attached. When there is no connection, the overlay is shown with an error text instead.
 * onDestroyView blanks and releases the WebView.
 */
package com.galdavia.lms.catalog.fragment

import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.OMBookPageType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.COWebviewClientEnroll
import com.galdavia.lms.base.utils.WebUtils
import com.galdavia.lms.catalog.utils.AppJavaScriptEnroll
import com.galdavia.network.APIUtil
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.util.AppUtil
import com.galdavia.util.SMALog
import com.galdavia.util.Utils

class EnrollWebviewFragment : BaseFragment() {
    private var webview: WebView? = null
    private  var rlLoadinView: View? = null
    private var url: String? = null
    private var name: String? = null

    override fun getLayoutView(): Int {
        return R.layout.fragment_ombook_default
    }

    override fun initViews(view: View) {
        val args = arguments
        // Without arguments the WebView is never configured and no loading is attempted.
        if (args == null) {
            SMALog.e("empty bundle")
            return
        }
        url = args.getString("url")
        name = args.getString("KEY_CATEGORY_NAME")
        webview = view.findViewById<View>(R.id.webview) as WebView
        rlLoadinView = rootview.findViewById(R.id.rlLoadingView)
        setTitle(name)
        WebUtils.setWebSettings(webview, activity as BaseActivity)
        webview?.webViewClient = COWebviewClientEnroll(activity as BaseActivity?, webview, rootview, OMBookPageType.SCORM.type, 0, 0, url)

        // Loading is started here because requestAPICall does nothing.
        updateData(null)
    }

    override fun requestAPICall() {

    }

    override fun onDestroyView() {
        stopLoading()
        super.onDestroyView()
    }

    private fun openEnrollPage() {
        try {
            // This returns quietly when no url was passed or when stopLoading has already released
            // the WebView.
            if (TextUtils.isEmpty(url) || webview == null) {
                return
            }
            if (!Utils.isInternetAvailable(activity)) {
                showError()
                return
            }
            val baseUrl: String = APIUtil.getRestUrl() + url
            SMALog.d(" baseUrl $baseUrl  url  $url")
            // Page scripts reach the bridge under the name appJavaScriptEnroll, and the bridge is
            // given the same full URL.
            webview?.addJavascriptInterface(AppJavaScriptEnroll(activity as BaseActivity?, baseUrl, webview), "appJavaScriptEnroll")
            webview?.settings?.setAppCacheEnabled(false)
            webview?.settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)
            webview?.loadUrl(baseUrl)
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }
    private fun showError() {
        if (rlLoadinView != null) {
            rlLoadinView?.visibility = View.VISIBLE
            val errorView = rlLoadinView?.findViewById<View>(R.id.tvError) as AppFontTextView
            errorView.visibility = View.VISIBLE
            // The text is only replaced when this second, separate network check also fails;
            // otherwise the view keeps its layout text.
            val isNet = AppUtil.isNetworkAvailable(activity)
            if (!isNet) {
                errorView.text = getString(R.string.no_network)
            }
        }
    }

    /**
     * The page is blanked and the clients detached before the reference is dropped, so
     * openEnrollPage does nothing afterwards.
     */
    private fun stopLoading() {
        if (webview != null) {
            webview?.stopLoading()
            webview?.loadUrl("about:blank")
            webview?.webChromeClient = null
            webview?.webViewClient = WebViewClient()
            webview?.removeAllViews()
            SMALog.d(" stopLoading " + EnrollWebviewFragment::class.java.simpleName + " called ")
            webview = null
        }

    }

    override fun updateData(any: Any?) {
        try {
            rlLoadinView?.visibility = View.GONE
            openEnrollPage()
        } catch (e: Exception) {
            SMALog.e(e)
        }
    }

}
