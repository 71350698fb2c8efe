/*
 * Builds a standalone view, not an Android fragment, that shows one HTML snippet in a WebView as
 * either an annotation or an instruction block. The caller passes a BaseActivity and the text to
 * the constructor, then calls getViews, which inflates the layout once, configures the WebView and
 * loads the wrapped HTML. While the page loads, the activity's progress indicator is shown, and
 * the inner WebViewClient hides it when loading finishes or fails. On a failure the WebView is
 * hidden and an error text view in the same layout shows a no-network, supplied or generic
 * message.
 */
package com.galdavia.lms.ombook.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

public class AnnotationFragment {
    /**
     * Chooses the wrapper in updateData: true shows the text alone, false adds an Instructions
     * heading and uses a different empty-text message.
     */
    private final boolean isAnnotation;
    BaseActivity baseActivity;
    private WebView webview;
    private String htmlString;
    private View rootview;

    public AnnotationFragment(BaseActivity baseActivity, String htmlString, boolean isForAnnotation) {
        this.htmlString = htmlString;
        this.baseActivity = baseActivity;
        isAnnotation = isForAnnotation;
    }


    private void finishLoader() {
        baseActivity.hideSDProgress();
    }

    /**
     * Swaps the WebView for the txtError view from rootview. The message prefers the no-network
     * string whenever the device is offline, then the supplied error, then the generic loading
     * error. Does nothing until getViews has inflated rootview, and any exception, such as the
     * view not being an AppFontTextView, is printed and swallowed.
     */
    private void receivedError(WebView view, String error) {
        if (rootview != null && baseActivity != null) {
            try {
                TextView txtView = (AppFontTextView) rootview.findViewById(R.id.txtError);
                view.setVisibility(View.GONE);
                txtView.setVisibility(View.VISIBLE);
                if (!AppUtil.isNetworkAvailable(baseActivity)) {
                    txtView.setText(baseActivity.getString(R.string.no_network));
                } else if (error != null) {
                    txtView.setText(error);
                } else {
                    txtView.setText(baseActivity.getString(R.string.error_in_loading));
                }
                finishLoader();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setWebSettings() {

        WebSettings webSettings = webview.getSettings();
        webSettings.setAppCacheEnabled(true);
        // The loader is shown before any content loads; onPageFinished or one of the error
        // callbacks of SMAWebViewClient hides it again.
        startLoader();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        // The client must be attached before updateData loads content so that its callbacks
        // control the loader.
        webview.setWebViewClient(new SMAWebViewClient());

    }

    private void startLoader() {
        baseActivity.showSDProgrss();
    }

    protected int getLayoutView() {
        return R.layout.fragment_default;
    }

    /**
     * @return webview with html text
     */
    public View getViews() {
        // An empty text is replaced here, so on this path updateData never receives an empty
        // string and its own fallback messages are not reached.
        if (TextUtils.isEmpty(htmlString)) {
            SMALog.e("empty page");
            htmlString = baseActivity.getString(R.string.no_annotation_found);
        }
        // The layout is inflated only on the first call and without a parent; later calls reuse it
        // but still reapply the settings and reload the content.
        if (rootview == null)
            rootview = LayoutInflater.from(baseActivity).inflate(R.layout.fragment_default, null);
        webview = (WebView) rootview.findViewById(R.id.webview);
        setWebSettings();
        updateData();
        return rootview;
    }

    /**
     * load html data on webview
     */
    protected void updateData() {
        try {
            if (TextUtils.isEmpty(htmlString) && isAnnotation) {
                htmlString = baseActivity.getString(R.string.page_dosenot_have_annotations);
            } else if (TextUtils.isEmpty(htmlString)) {
                htmlString = baseActivity.getString(R.string.page_dosenot_have_instruction);
            }
            String htmlBody;
            // The text is inserted unescaped inside a paragraph, so any markup it holds is
            // rendered as HTML with 14px paragraphs.
            if (isAnnotation) {
                htmlBody = "<html><head>" +
                        "<style> p{ font-size:14px; } </style> " +
                        "</head><body>" +
                        "<p>" + htmlString + "</p></body></html>";

            } else {
                htmlBody = "<html><head>" +
                        "<style> p{ font-size:14px; } </style> " +
                        "</head><body>" +
                        "<h3>" + "Instructions" + "</h3>" +
                        "<p>" + htmlString + "</p></body></html>";
            }

            // The content comes from the string itself, with empty base and history URLs.
            webview.loadDataWithBaseURL("", htmlBody, "text/html", "UTF-8", "");
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    /**
     * Webview client to listener for changes.
     */
    private class SMAWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            finishLoader();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startLoader();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The error view is shown only for failures of the main document; sub-resource
            // failures just hide the loader.
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame())
                receivedError(view, error.getDescription().toString());
            finishLoader();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.isForMainFrame())
                receivedError(view, errorResponse.getReasonPhrase());
            finishLoader();
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the request, so the page is abandoned and
            // the generic or no-network message is shown.
            super.onReceivedSslError(view, handler, error);
            finishLoader();
            receivedError(view, null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true stops the WebView from following the link, and nothing else is done
            // with the URL, so link taps have no effect.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same behaviour for the older URL-string form of the callback.
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older form of the error callback; it has no main-frame check, so every error
            // reported through it shows the error view.
            super.onReceivedError(view, errorCode, description, failingUrl);
            receivedError(view, description);
            finishLoader();
        }

    }
}
