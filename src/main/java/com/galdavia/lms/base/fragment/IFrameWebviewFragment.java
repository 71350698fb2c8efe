/*
 * Shows one web address inside an iframe of a small HTML page built in code, in a landscape screen
 * with the action bar hidden. initViews reads the title, subtitle and address from the arguments,
 * configures the WebView through setWebSettings, then calls updateData to build and load the
 * wrapper page. The WebViewClient shows the activity progress indicator when a page starts and
 * hides it when it finishes; on a load error it hands off to receivedError, which swaps the
 * WebView for an error text. onDetach replaces the content with an empty document before the
 * fragment leaves its activity.
 */
package com.galdavia.lms.base.fragment;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdavia.lms.R;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

/**
 * A page which has url to load. In this class it loads a url in a webview
 */
public class IFrameWebviewFragment extends BaseFragment {
    private WebView webview;
    private AppFontTextView txtError;
    private String url;
    private int imageHight;
    private int imageWidth;

    /**
     * Hides the WebView and shows txtError instead. A non-null description is shown as is; with
     * null, the message depends on connectivity: the no-network string when offline, otherwise the
     * generic loading error. It returns early once the fragment is detached, because the strings
     * and the network check need the activity.
     */
    private void receivedError(WebView view, String description) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (txtError == null) return;
        view.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);
        if (description != null) {
            txtError.setText(description);
        } else {
            if (!AppUtil.isNetworkAvailable(getActivity())) {
                txtError.setText(getString(R.string.no_network));
            } else {
                txtError.setText(getString(R.string.error_in_loading));
            }
        }
        hideActivityProgress();
    }

    private void setWebSettings() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        // Only holds until updateData runs, which switches the cache mode to LOAD_NO_CACHE before
        // each load.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Every request from this WebView carries the default agent string plus this fixed suffix.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " WapAppInfo:AndroidNew");
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setHorizontalScrollBarEnabled(false);

        webview.getSettings().setJavaScriptEnabled(true);
        // Answers each new-window request with a fresh WebView passed back through the transport
        // message; returning true reports that the window was created.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
                WebView newWebView = new WebView(getContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideActivityProgress();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showActivityProgress();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Passes null so receivedError chooses its message from network state rather than
                // showing WebView's own description.
                receivedError(view, null);
                hideActivityProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing
                // the URL to another app.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                try {
                    // Aborts the load on any certificate error; an exception from the handler is
                    // only printed.
                    handler.cancel();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        //KITKAT debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            if ((0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
                WebView.setWebContentsDebuggingEnabled(true);
    }

    @Override
    protected void initViews(View rootView) {
        Bundle bundle = getArguments();
        String title = bundle.getString("KEY_TITLE");
        String subTitle = bundle.getString("KEY_SUB_TITLE");
        // Stored in a field because updateData reads this field, not its data argument.
        url = bundle.getString("url");

        setTitle(title);
        setSubTitle(subTitle);

        webview = (WebView) rootView.findViewById(R.id.webview);
        txtError = (AppFontTextView) rootView.findViewById(R.id.txtError);
        setWebSettings();
        updateData(url);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_default;
    }

    @Override
    protected void requestAPICall() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is forced in onCreate, before the views exist; failing to hide the action
        // bar is logged, not rethrown.
        chanageOrientaion(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        try {
            getActionBar().hide();
        } catch (Exception ex) {
            SMALog.e(ex);
        }
    }

    @Override
    public void onDetach() {
        if (webview != null) {
            // An empty document replaces the loaded page before detaching.
            webview.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");
            SMALog.d(" onDetach " + IFrameWebviewFragment.class.getSimpleName() + " called ");
        }
        super.onDetach();
    }

    @Override
    protected void updateData(Object data) {
        try {
            // With no address nothing is loaded and the WebView stays blank.
            if (TextUtils.isEmpty(url))
                return;

            // The page fixes the viewport at 1024 pixels wide, and the iframe fills the full width
            // and 96% of the viewport height with no border; the address goes into the src
            // attribute exactly as given.
            String header = "<html><head><meta name=\"viewport\" content=\"width=1024, maximum-scale=1.0\">\n" +
                    "</head><body>" +
                    "<iframe src=\"" + url + "\" style=\"width:100%;height:96vh;border:none;\">  </iframe>" +
                    "</body></html>";

            SMALog.e("  page object " + header);
            // Caching is turned off right before the load, so each call fetches the framed page
            // again.
            webview.getSettings().setAppCacheEnabled(false);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.loadDataWithBaseURL("", header, "text/html", "UTF-8", "");
        } catch (Exception ex) {
            SMALog.e(ex);
        }
    }
}
