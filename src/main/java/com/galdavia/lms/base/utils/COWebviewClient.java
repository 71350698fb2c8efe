/*
 * A WebViewClient for app pages. While the page on screen loads, it shows the activity's progress,
 * and it hides the progress when any page finishes. When the main frame fails to load, showError
 * hides the progress and fills the loading and error views found in rootview. Links that are not
 * http(s), file: or about: are sent to the system as an ACTION_VIEW intent instead of loading in
 * the WebView. Subclasses reuse the protected fields and hooks.
 */
package com.galdavia.lms.base.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

/**
 * WebView client of an OMBook page: shows the activity progress while the page on screen loads,
 * the error view (R.id.rlLoadingView / R.id.tvError of the page's root view) when loading fails,
 * and hands links that are not web or file pages (mailto:, tel:, ...) to the system.
 */
public class COWebviewClient extends WebViewClient {

    protected final BaseActivity activity;
    protected final WebView webview;
    protected final View rootview;
    protected final int pageType;
    protected final int currentPosition;
    /**
     * Both positions are fixed at construction. For example, a page built with currentPosition 2
     * while selectedPosition is 0 never shows progress when it starts loading.
     */
    protected final int selectedPosition;
    protected String orginalURL;

    public COWebviewClient(BaseActivity activity, WebView webview, View rootview, int pageType,
                           int currentPosition, int selectedPosition, String url) {
        this.activity = activity;
        this.webview = webview;
        this.rootview = rootview;
        this.pageType = pageType;
        this.currentPosition = currentPosition;
        this.selectedPosition = selectedPosition;
        this.orginalURL = url;
    }

    public void setOrginalURL(String orginalURL) {
        this.orginalURL = orginalURL;
    }

    protected boolean isPageOnScreen() {
        return currentPosition == selectedPosition;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Progress is shown only for the page counted as on screen, but onPageFinished hides it
        // for every page.
        if (activity != null && isPageOnScreen()) {
            activity.showSDProgrss();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity != null) {
            activity.hideSDProgress();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures show the error view; a failed image or script inside the page
        // does not.
        if (request.isForMainFrame()) {
            showError(String.valueOf(error.getDescription()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return overrideUrlLoading(view, request.getUrl().toString());
    }

    protected boolean overrideUrlLoading(WebView view, String url) {
        // "http" also matches "https". Returning false lets the WebView load these addresses
        // itself. A "mailto:..." or "tel:..." link goes on to the intent below.
        if (url.startsWith("http") || url.startsWith("file:") || url.startsWith("about:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            SMALog.e(e);
        }
        return true;
    }

    protected void showError(String message) {
        if (activity == null) {
            return;
        }
        activity.hideSDProgress();
        // Without a root view or loading view, the failure only hides the progress.
        View loadingView = rootview == null ? null : rootview.findViewById(R.id.rlLoadingView);
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        TextView tvError = rootview.findViewById(R.id.tvError);
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
            // When offline, the no_network text replaces the WebView's error description.
            tvError.setText(AppUtil.isNetworkAvailable(activity) ? message : activity.getString(R.string.no_network));
        }
    }
}
