/*
 * Renders the course overview sections as one HTML page in a WebView and reports load failures in
 * an error text view. initViews sets up colors and WebView settings and creates an OverviewManager
 * for the course taken from the KEY_COURSE argument. It then calls updateData, which reads the
 * overview details, wraps each section in a styled card and loads the page. The WebviewListener
 * callbacks show progress while a page loads. They also route the three kinds of load error into
 * receivedError, which chooses a message to show.
 */
package com.galdavia.lms.overview.fragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.listener.WebviewListener;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Overviewdetail;
import com.galdavia.lms.overview.OverviewManager.OverviewManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class OverViewFragment extends BaseFragment implements WebviewListener {

    private WebView webview;
    private String hexColor;
    private String hexBGColor;
    private List<Overviewdetail> overviewDetails;
    private OverviewManager manager;
    private Course course;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");

            return;
        }
        course = (Course) bundle.getSerializable("KEY_COURSE");


    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_default;
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void initViews(View view) {
        webview = (WebView) view.findViewById(R.id.webview);

        int strColor = ContextCompat.getColor(getActivity(), R.color.colorAccent);

        hexColor = String.format("#%06X", (0xFFFFFF & strColor));

        int strBGColor = ContextCompat.getColor(getActivity(), R.color.app_bg);

        // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six hex digits. A color of
        // 0x80123456 therefore becomes #123456, used as the CSS page background.
        hexBGColor = String.format("#%06X", (0xFFFFFF & strBGColor));

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Remote WebView debugging is switched on only when the app is built debuggable. The
        // setting is static and applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
                WebView.setWebContentsDebuggingEnabled(true);
        }

        manager = new OverviewManager((BaseActivity) getActivity(), course,null);
        updateData(null);

    }

    @Override
    protected void updateData(Object data) {

        // The details are read from the manager rather than from a fresh request. A null result
        // leaves the WebView untouched.
        overviewDetails = manager.getOverviewDetails();

        if (overviewDetails == null) {
            SMALog.d("invalid overviewDetails object " + overviewDetails);
            return;
        }
        String page = "";
        for (Overviewdetail overviewdetail : overviewDetails) {

            // Sections with an empty description are skipped entirely, title included, so no empty
            // cards appear.
            if (TextUtils.isEmpty(overviewdetail.getDesciption())) {
                continue;
            }

            // Title and description are inserted as raw markup, so any HTML in the description
            // renders as HTML.
            page += "<div class='card'>";
            page += getHdtmlHedear(overviewdetail.getTitle());
            page += getHdtmlDivider();
            page += getHdtmlContent(overviewdetail.getDesciption());
            page += "</div>";
        }


        // The cards sit on white backgrounds inside a body painted with the app background color.
        // The image rule scales images down to the card width while keeping their aspect ratio.
        page = "<html><head>" +
                "<meta name=\'viewport\' content=\'width=device-width, user-scalable=yes\' />" +
                "<style>img{display: inline; height: auto; max-width: 100%;}" +
                ".card {\n" +
                "    margin-top: 10px;\n" +
                "    padding: 10px;\n" +
                "    background: #fff;" +
                "}" +
                "</style>" +
                "</head><body style=\'margin:10px; background:" + hexBGColor + ";\'>" +
                "<p> " + page + "</p>" + "</body></html>";

        SMALog.e("  page object " + page);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // On KitKat and later this replaces the SINGLE_COLUMN algorithm set in initViews; older
        // versions keep SINGLE_COLUMN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        // The page is loaded straight from the string, with UTF-8 encoding.
        webview.loadDataWithBaseURL("", page, "text/html", "UTF-8", "");
    }

    private String getHdtmlContent(String context) {
        return "<p>" + context + "</p>";
    }

    private String getHdtmlHedear(String title) {
        return "<h3 style =\"display: block;\n" +
                "    font-size: 1em;\n" +
                "    margin-top: 0.67em;\n" +
                "    margin-bottom: 1px;\n" +
                "    margin-left: 0;\n" +
                "    margin-right: 0;\n" +
                "    font-weight: bold;\"> " + title + " </h3 >";

    }

    /**
     * Returns an empty string, so cards carry no divider between heading and content.
     */
    public String getHdtmlDivider() {
        return "";
    }


    /**
     * This callback and the two error callbacks below act only while the fragment is attached to
     * an activity, because receivedError needs views and string resources.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {


        if (isAdded() && getActivity() != null) {

            receivedError(view, error.getDescription().toString());
        }

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {


        if (isAdded() && getActivity() != null) {

            receivedError(view, errorResponse.getReasonPhrase().toString());
        }

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {


        if (isAdded() && getActivity() != null) {

            receivedError(webView, description);
        }

    }

    /**
     * A no-network message takes priority over the WebView's description. The generic loading
     * error is used only when the description is null. Any exception, such as a missing txtError
     * view, is printed and ignored.
     */
    private void receivedError(WebView view, String description) {
        if (getView() == null || getActivity() == null) {
            return;
        }
        try {
            hideActivityProgress();
            AppFontTextView txtRetry = getView().findViewById(R.id.txtError);

            txtRetry.setVisibility(View.VISIBLE);
            if (!AppUtil.isNetworkAvailable(getActivity())) {
                txtRetry.setText(getString(R.string.no_network));
            } else if (description != null) {
                txtRetry.setText(description);
            } else {
                txtRetry.setText(getString(R.string.error_in_loading));
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Progress is shown unconditionally here; it is hidden again in onPageFinished or
     * receivedError.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        showActivityProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        if (!isAdded() || getActivity() == null) {
            return;
        }

        hideActivityProgress();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {


    }
}
