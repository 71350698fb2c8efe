/*
 * Renders one book page in a WebView and picks how to load it from the page type. Web pages are
 * loaded by URL with a URL-specific client, SCORM pages are fetched from the server with session
 * parameters and a JavaScript bridge, notes show their stored HTML, and other pages are wrapped in
 * generated HTML that sizes an image, SVG object or practice image to the screen. initViews
 * configures the WebView, including cookies for the LMS host, then calls updateData; onDestroyView
 * calls stopLoading, which blanks and detaches the WebView and clears the field. Offline SVG pages
 * get their own client and a local file base URL.
 */
package com.galdavia.lms.ombook.fragment;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.COWebviewClient;
import com.galdavia.lms.base.utils.COWebviewSVGClient;
import com.galdavia.lms.base.utils.COWebviewURLClient;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.utils.AppJavaScriptScorm;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.APIEndpoint;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;
import com.galdavia.util.Utils;

/**
 * use to show SVG, image, web, notes and SCORM pages
 */
public class DefaultFragment extends OMBookPageBaseFragment {
    private WebView webview;
    private View rlLoadinView;
    /**
     * Twenty density-independent pixels converted to screen pixels, for example 40 at density 2.0;
     * a drag beyond it on either axis counts as a move.
     */
    private float MOVE_THRESHOLD_DP;
    /**
     * Touch-down coordinates and whether the current gesture has moved past the threshold, kept by
     * the WebView touch listener.
     */
    private float mDownPosX;
    private float mDownPosY;
    private boolean mMoveOccured;
    /**
     * Longer and shorter screen sides; setWebSettings takes the toolbar height off the shorter
     * one, and updateData uses it as the CSS image height.
     */
    private int imageWidth;
    private int imageHight;
    /**
     * Page number shown by the host book fragment when the settings were applied, otherwise this
     * fragment's own position; passed to the WebView clients.
     */
    private int selectedPosition;

    private COWebviewClient coWebviewClient;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_default;
    }

    @Override
    protected void initViews(View view) {

        MOVE_THRESHOLD_DP = getResources().getDisplayMetrics().density * 20;
        // Without a page the WebView is never configured or loaded.
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }

        webview = (WebView) view.findViewById(R.id.webview);
        rlLoadinView = rootview.findViewById(R.id.rlLoadingView);
        setWebSettings();
        updateData(page);
    }

    @Override
    public void onDestroyView() {
        // The WebView is torn down before the view hierarchy is destroyed, so no page keeps
        // loading into a discarded view.
        stopLoading();
        super.onDestroyView();
    }


    // for scrom
    private void openScormPage() {
        try {
            if (page == null || webview == null) {
                return;
            }

            // Without internet the loading overlay shows the error and nothing is loaded.
            if (!Utils.isInternetAvailable(getActivity())) {
                showError();
                return;
            }

            // The endpoint format receives the page id, then the session, batch (the page's grade
            // id) and platform parameters are appended directly after it.
            String url = String.format(APIEndpoint.SCORM_URL.getURL(), page.getPid());
            String isSessionPref = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");
            String batchId = String.valueOf(page.getGradeid());
            String parameters = "session_id=" + isSessionPref + "&batch_id=" + batchId + "&platform=ANDROID";

            url = url + parameters;
            if (coWebviewClient != null) {
                coWebviewClient.setOrginalURL(url);
            }

            // The bridge receives the activity, WebView, final URL, host book fragment and this
            // fragment's arguments, and page scripts reach it as appJavaScriptScorm.
            AppJavaScriptScorm appJavaScript = new AppJavaScriptScorm((BaseActivity) getActivity(), webview,
                    url, omBookFragment, getArguments());

            webview.addJavascriptInterface(appJavaScript, "appJavaScriptScorm");
            // Caching is switched off so each SCORM load comes from the network instead of using
            // the cache mode set in setWebSettings.
            webview.getSettings().setAppCacheEnabled(false);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.loadUrl(url);
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setWebSettings() {

        TypedValue tv = new TypedValue();
        // Toolbar height defaults to 80dp in pixels and is replaced by the theme's action bar size
        // when that attribute resolves.
        int toolHigth = AppUtil.convertDpToPixel(80, getActivity());
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolHigth = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Together with the swap below this leaves imageWidth as the longer side and imageHight as
        // the shorter: 1080x1920 in portrait gives 1920 and 1080, and 1920x1080 in landscape gives
        // the same after the swap.
        imageWidth = metrics.heightPixels;
        imageHight = metrics.widthPixels;

        if (imageHight > imageWidth) {
            imageHight = imageWidth;
            imageWidth = metrics.widthPixels;
        }

        // Example: a shorter side of 1080 minus a 168px action bar gives 912, the image height
        // written into the page CSS.
        imageHight = imageHight - toolHigth;
        webview.requestFocus(View.FOCUS_DOWN);

        // Records the touch-down position, flags a move once either axis passes the threshold, and
        // requests focus on release; returning false lets the WebView still handle every event.
        webview.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mMoveOccured = false;
                        mDownPosX = event.getX();
                        mDownPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - mDownPosX) > MOVE_THRESHOLD_DP ||
                                Math.abs(event.getY() - mDownPosY) > MOVE_THRESHOLD_DP) {
                            mMoveOccured = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        if (!mMoveOccured) {
                        }
                        break;
                }
                return false;
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        // Cached content is used when present and the network otherwise; SCORM loads switch this
        // off.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " WapAppInfo:AndroidNew");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        selectedPosition = currentPosition;
        if (omBookFragment != null) {
            selectedPosition = omBookFragment.getCurrentPageNumber();
        }

        // Only SVG pages whose offline file exists get the SVG client; all others get the general
        // client, which updateData replaces for web pages.
        if (page.getPtype() == OMBookPageType.SVG.getType() && page.getOfflinePath(getActivity()).exists()) {
            webview.setWebViewClient(new COWebviewSVGClient((BaseActivity) getActivity(), webview, rootview, page.getPtype(),
                    currentPosition, selectedPosition, page.getUrl()));
        } else {
            webview.setWebViewClient(new COWebviewClient((BaseActivity) getActivity(), webview, rootview, page.getPtype(),
                    currentPosition, selectedPosition, page.getUrl()));
        }


        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.getSettings().setJavaScriptEnabled(true);
        // A request to open a new window receives a fresh WebView, not attached to any layout,
        // through the transport; returning true reports that the window was created.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(getContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        webSettings.setDomStorageEnabled(true);

        // Cookies for the LMS host: the CDN flag, AuthUser=1 and the stored session id.
        String cookieCDN = "cdnConf=" + (settingManager.isCDN() ? "1" : "0") + ";";
        String sessionId = "sessionid=" + SMAAppPreference.getFromPref("session_id", "") + ";";
        String baseUrl = SMAAppPreference.getFromPref("PREF_LMS_URL", "");

        // The scheme is stripped so the cookies are set against the stored URL without its http or
        // https prefix.
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl = baseUrl.replace("https://", "");
            baseUrl = baseUrl.replace("http://", "");
        }

        // Before Lollipop all existing cookies are cleared first and the new ones synced through
        // CookieSyncManager; from Lollipop on existing cookies are kept and third-party cookies
        // are also accepted for this WebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(baseUrl, cookieCDN);
            cookieManager.setCookie(baseUrl, "AuthUser=" + 1 + ";");
            cookieManager.setCookie(baseUrl, sessionId);
            cookieSyncManager.sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(baseUrl, cookieCDN);
            cookieManager.setCookie(baseUrl, "AuthUser=" + 1 + ";");
            cookieManager.setCookie(baseUrl, sessionId);
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of WebView contents is enabled only when the application is built
            // debuggable.
            boolean isDebugable = (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (isDebugable)
                WebView.setWebContentsDebuggingEnabled(true);
        }
    }


    /**
     * Shows the loading overlay with its error text. A message is set only when no network is
     * found: with offline support it says whether the page type could have been downloaded,
     * otherwise it reports no network; with a network the text view is shown with its existing
     * text.
     */
    public void showError() {
        if (rlLoadinView != null) {
            rlLoadinView.setVisibility(View.VISIBLE);

            TextView tvError = (AppFontTextView) rlLoadinView.findViewById(R.id.tvError);
            tvError.setVisibility(View.VISIBLE);
            if (!AppUtil.isNetworkAvailable(getActivity())) {
                String msg = getString(R.string.no_network);
                if (SettingManager.getInstance().isOfflineSupport()) {
                    if (Ombookpage.isPageSupportDownload(page.getPtype(), page.getOfflineUrl(getActivity()))) {
                        msg = getString(R.string.page_not_downloaded);
                    } else {
                        msg = getString(R.string.page_not_supports);
                    }
                }
                tvError.setText(msg);

                if (tvError != null) {
                    tvError.setText(msg);
                }
            }
        }
    }

    /**
     * Stop the html loading
     */
    @Override
    public void stopLoading() {
        // Loading about:blank drops the current page and clearing both clients stops their
        // callbacks; nulling the field makes later calls here do nothing.
        if (webview != null) {
            webview.stopLoading();
            webview.loadUrl("about:blank");
            webview.setWebChromeClient(null);
            webview.setWebViewClient(null);
            webview.removeAllViews();
            SMALog.d(" stopLoading " + DefaultFragment.class.getSimpleName() + " called ");
            webview = null;
        }
    }

    @Override
    protected void updateData(Object obj) {

        try {
            // The overlay is hidden on each update so an earlier error does not stay over new
            // content.
            rlLoadinView.setVisibility(View.GONE);
            if (page == null) {
                return;
            }

            // The page's offline URL feeds every branch below; String.valueOf turns a null result
            // into the text null instead of throwing.
            String url = String.valueOf(page.getOfflineUrl(getActivity()));
            String ptitle = page.getPtitle();
            SMALog.d(" ptitle" + ptitle + "  url " + url);
            String loadDataWithBaseURL = "";
            // For offline-capable SVG content the temporary offline path becomes a file base URL,
            // so references in the generated HTML resolve against local files; otherwise the base
            // stays empty.
            if (SettingManager.getInstance().isOfflineSupport() &&
                    (page.getPtype() == OMBookPageType.SVG.getType()
                            || String.valueOf(url).contains(".svg"))) {
                loadDataWithBaseURL = "file://" + page.getTmpOfflinePath(getActivity()).getAbsolutePath();
            }

            // Web pages skip the generated HTML: the URL client replaces the one set in
            // setWebSettings and the URL is loaded directly.
            if (page.getPtype() == OMBookPageType.WEBPAGES.getType()) {
                webview.setWebViewClient(new COWebviewURLClient((BaseActivity) getActivity(), webview, rootview,
                        page.getPtype(), currentPosition, selectedPosition, page.getUrl()));
                webview.loadUrl(url);
                return;
            }


            // SCORM pages always go through openScormPage, whatever the current page number is.
            if (page.getPtype() == OMBookPageType.SCORM.getType()) {
                if (omBookFragment == null || currentPosition != omBookFragment.getCurrentPageNumber()) {
                    openScormPage();
                } else {
                    openScormPage();
                }
                return;
            }

            // Notes show their stored HTML inside a body with a margin of 4% of the viewport
            // width.
            if (page.getPtype() == OMBookPageType.NOTES.getType()) {
                String htmlBody = "<html><head>" +
                        "<body style='margin:4vw'>" +
                        "" + page.getHtml() + "</p></body></html>";
                SMALog.e("  page object " + htmlBody);
                webview.loadDataWithBaseURL("", htmlBody, "text/html", "UTF-8", "");
            } else {
                // The shared stylesheet hides elements with the hideslide class, makes each div
                // fill the page, centres images inside it and fixes image height to imageHight
                // pixels.
                String htmlBody = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "<style>\n" +
                        ".hideslide {\n" +
                        "   display:none;\n" +
                        "}\n" +
                        "#atn_wrapper1 {\n" +
                        "      z-index: 100;\n" +
                        "      position: absolute;\n" +
                        "      bottom: 50px;\n" +
                        "      margin-bottom: 5px;\n" +
                        "    }\n" +
                        " html, body \n" +
                        "                    { " +
                        "                        height: 100%; " +
                        "                        margin:0; " +
                        "                        padding:0; " +
                        "                    } " +
                        "                     " +
                        "                    div { " +
                        "                        position:relative; " +
                        "                        height: 100%; " +
                        "                        width:100%; " +
                        "                    } " +
                        "                     " +
                        "                    div img { " +
                        "                        position:absolute; " +
                        "                        top:0; " +
                        "                        left:0; " +
                        "                        right:0; " +
                        "                        bottom:0; " +
                        "                        margin:auto; " +
                        "                    }" +
                        "img{ display: inline; height: " + imageHight + "px; max-width: 100%;}";

                // Refit pages let responsive images fill the full height with no width cap; other
                // pages keep automatic height with side padding.
                if (page.getRefit() == 1) {
                    htmlBody += "\n .img-responsive {" +
                            "max-width: none ;" +
                            "height : 100%;" +
                            "margin-left: auto; " +
                            "margin-right: auto; " +
                            "display: block; }" + page.getPtype();
                } else {

                    getResources().getBoolean(R.bool.isTablet);
                    htmlBody += "\n .img-responsive {" +
                            "    height: auto;\n" +
                            "margin: auto;" +
                            "margin-top: 10px;" +
                            "    padding: 0 20px;\n}";
                }

                // Type 3 pages show the offline practice image and add a later responsive rule
                // that fills width and height, taking precedence over the earlier rule.
                if ("3".equalsIgnoreCase(page.getTtype())) {
                    String url2 = page.getOfflinePrac_ntnUrl(getActivity());
                    htmlBody += "\n .img-responsive {" +
                            "max-width: none ;" +
                            "width : 100%;" +
                            "height: 100%;" +
                            "margin-left: 0px;\n}";

                    htmlBody += "</style>\n" +
                            "</head><body><div class=\"tkslide  container\">";
                    htmlBody += " <img class=\"img-responsive\"  src=\"" + url2 + "\"></img>\n";
                } else if (OMBookPageType.IMAGE.getType() == page.getPtype()) {
                    htmlBody += "</style>\n" +
                            "</head><body>" +
                            "<div class=\"tkslide  container\">";
                    htmlBody += " <img class=\"img-responsive\"  src=\"" + url + "\"></img>\n";
                } else {
                    htmlBody += "</style>\n" +
                            "</head><body>" +
                            "<div class=\"tkslide  container\">";
                    htmlBody += " <object class=\"img-responsive\" type=\"image/svg+xml\" data=\"" + url + "\"></object>\n";
                }

                htmlBody += "</div></body></html>";
                // Loaded with the file base computed above, or an empty one, and no history URL.
                webview.loadDataWithBaseURL(loadDataWithBaseURL, htmlBody, "text/html", "utf-8", null);

            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    /**
     * No request is made for this page; its content comes from the page object in updateData.
     */
    @Override
    protected void requestAPICall() {

    }

}
