/*
 * Shows one book page in a WebView, choosing from the page type whether to load a web address,
 * start a SCORM session with a JavaScript bridge, wrap stored note HTML, or build an image or SVG
 * page. initViews binds the WebView, configures it in setWebSettings and then calls updateData;
 * updateData needs that order because it uses the configured WebView and the image height computed
 * there. Session and CDN cookies are written for the stored LMS host before any page loads.
 * stopLoading and onDetach both blank the WebView and drop the reference.
 */
package com.galdavia.lms.ombook.fragment;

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

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.base.utils.COWebviewClient;
import com.galdavia.lms.ombook.utils.AppJavaScriptScorm;
import com.galdavia.network.APIEndpoint;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

public class DefaultFragmentNew extends OMBookPageBaseFragment {

    /**
     * Set in initViews and set back to null by onDetach and stopLoading, so each method checks it
     * or relies on the surrounding catch.
     */
    private WebView webview;
    /**
     * Holds the smaller screen dimension minus the action bar height, in pixels; it becomes the
     * CSS image height in updateData.
     */
    private int imageHight;
    private int imageWidth;

    /**
     * Loads the SCORM player only for a page that is present and a live WebView, and registers the
     * bridge before loading so the page can reach it under the name appJavaScriptScorm.
     */
    private void openScormPage() {
        try {
            if (page == null || webview == null) {
                return;
            }
            // The endpoint template takes the page id, and the session id, batch id and platform
            // are appended directly to the formatted result.
            String pageUrl = String.format(APIEndpoint.SCORM_URL.getURL(), page.getPid());
            // The session id here comes from SMAPreference under PREF_IS_SESSION_ID, a different
            // store and key from the session cookie set in setWebSettings.
            String url = pageUrl + "session_id=" + SMAPreference.getFromPref(           "PREF_IS_SESSION_ID", "") + "&batch_id=" + page.getGradeid() + "&platform=ANDROID";
            webview.addJavascriptInterface(new AppJavaScriptScorm((BaseActivity) getActivity(), webview, url, omBookFragment,getArguments()), "appJavaScriptScorm");
            // Caching is switched off just before loading, so each SCORM visit fetches a fresh
            // session URL.
            webview.getSettings().setAppCacheEnabled(false);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.loadUrl(url);
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    /**
     * Computes the image height, then configures focus, zoom, JavaScript, clients and cookies; it
     * must run before updateData, which loads content with these settings.
     */
    private void setWebSettings() {
        /* height of title bar */
        TypedValue tv = new TypedValue();
        // Falls back to 80dp when the theme defines no action bar size.
        int actionBarHeight = AppUtil.convertDpToPixel(80.0, getActivity());
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // The two dimensions start crossed and are swapped when needed so imageHight always ends
        // as the smaller one: a 1920x1080 landscape screen starts with 1920 and 1080, is swapped
        // to 1080 and 1920, while a 1080x1920 portrait screen keeps 1080 and 1920.
        imageWidth = displaymetrics.heightPixels;
        imageHight = displaymetrics.widthPixels;
        /* Logic for landscape mode */
        if (imageHight > imageWidth) {
            imageHight = displaymetrics.heightPixels;
            imageWidth = displaymetrics.widthPixels;
        }
        // With a 168px action bar, 1080 becomes 912, written as "912px" into the image CSS.
        imageHight = imageHight - actionBarHeight;
        webview.requestFocus(View.FOCUS_DOWN);
        // Gives the WebView focus on a press or release so inputs inside the page can take
        // keyboard input; returning false leaves the event to the WebView itself.
        webview.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        WebSettings settings = webview.getSettings();
        settings.setAppCacheEnabled(true);

        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        /* Set zoom option Enable disable */
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The host fragment's current page number replaces this fragment's own position when a
        // host is attached; the WebView client gets both.
        int currentPos = currentPosition;
        if (omBookFragment != null) {
            currentPos = omBookFragment.getCurrentPageNumber();
        }
        webview.setWebViewClient(new COWebviewClient((BaseActivity) getActivity(), webview, rootview, page.getPtype(), currentPosition, currentPos,page.getUrl()));
        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setHorizontalScrollBarEnabled(false);
        /**
         * Launching new webviews
         */
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(getContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        settings.setDomStorageEnabled(true);
        String cdnSwitch = "cdnConf=" + (settingManager.isCDN() ? "1" : "0") + ";";
        String sessionCookie = "sessionid=" + SMAAppPreference.getFromPref("session_id", "") + ";";
        String url = SMAAppPreference.getFromPref("PREF_LMS_URL", "");
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("https://", "").replace("http://", "");
        }
        // Before Lollipop, cookies go through CookieSyncManager and are cleared first, then synced
        // explicitly; later versions write directly and also allow third-party cookies for this
        // WebView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cdnSwitch);
            cookieManager.setCookie(url, "AuthUser" + "=" + "1" + ";");
            cookieManager.setCookie(url, sessionCookie);
            cookieSyncManager.sync();
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cdnSwitch);
            cookieManager.setCookie(url, "AuthUser" + "=" + "1" + ";");
            cookieManager.setCookie(url, sessionCookie);
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }

        try {
            SMALog.d("webview version  ==  useragent " + webview.getSettings().getUserAgentString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of page content is enabled only when the app is built as
            // debuggable.
            if ((0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_default;
    }

    @Override
    protected void initViews(View view) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        webview = view.findViewById( R.id.webview );
        setWebSettings();
        // Loads content only after setWebSettings has run, since updateData relies on imageHight
        // and the configured clients.
        updateData(page);

        webview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShortToast(" clicked webiew ");
            }
        });
    }

    @Override
    public void onDetach() {
        // Loading about:blank before dropping the reference stops any running page content.
        if (webview != null) {
            webview.loadUrl("about:blank");
            webview = null;
        }
        super.onDetach();
    }

    /**
     * Detaches both clients and replaces the content with an empty document before nulling the
     * WebView; after this, updateData and openScormPage find no WebView.
     */
    @Override
    public void stopLoading() {
        if (webview != null) {
            webview.stopLoading();
            webview.setWebChromeClient(null);
            webview.setWebViewClient(null);
            webview.removeAllViews();
            webview.loadDataWithBaseURL("", "", "text/html", "UTF-8", "");
            SMALog.d(" stopLoading " + DefaultFragmentNew.class.getSimpleName() + " called ");
            webview = null;
        }
    }

    @Override
    protected void updateData(Object data) {
        try {
            if (page != null) {
                String url = String.valueOf(page.getUrl());
                SMALog.d(" ptitle" + page.getPtitle() + "  url " + url);
                if (page.getPtype() == OMBookPageType.WEBPAGES.getType()) {
                    webview.loadUrl(url);
                } else if (page.getPtype() == OMBookPageType.SCORM.getType()) {
                    // A SCORM page starts its session only when this fragment is the page the host
                    // currently shows, so neighbouring pages built early do not open sessions.
                    if (currentPosition == omBookFragment.getCurrentPageNumber()) {
                        openScormPage();
                    }
                } else if (page.getPtype() == OMBookPageType.NOTES.getType()) {
                    // Note HTML is wrapped in a fixed 1024px viewport so stored markup keeps its
                    // layout width.
                    String htmlContent = "<html><head><meta name=\"viewport\" content=\"width=1024, maximum-scale=1.0\">\n</head><body>" + page.getHtml() + "</p></body></html>";
                    SMALog.e("  page object " + htmlContent);
                    webview.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
                } else {

                    String height = imageHight + "px";
                    // Builds a full-height page that centres its image and gives img elements the
                    // computed pixel height, with the class-specific rules added below.
                    String htmlContent = "<!DOCTYPE html>\n<html>\n<head>\n<link  rel=\"stylesheet\" href='.data/bootstrap.min.css'/>\n<link  rel=\"stylesheet\" href='.data/style.css' />\n<link  rel=\"stylesheet\" href='.data/responsive.css'/>\n<link  rel=\"stylesheet\" href='.data/base.css' />\n<link  rel=\"stylesheet\" href='.data/font-awesome.css'/>\n<meta name=\"viewport\" content=\"width=1024, maximum-scale=1.0, target-densitydpi=device-dpi\">\n<style>\n.hideslide {\n   display:none;\n}\n#atn_wrapper1 {\n      z-index: 100;\n      width: 100%;\n      position: absolute;\n      bottom: 50px;\n      margin-bottom: 5px;\n    }\n html, body \n                    {                         height: 100%;                         margin:0;                         padding:0;                     }                                          div {                         position:relative;                         height: 100%;                         width:100%;                     }                                          div img {                         position:absolute;                         top:0;                         left:0;                         right:0;                         bottom:0;                         margin:auto;                     }img{ display: inline; height: "
                            + height + "; max-width: 100%;}";
                    // A refit value of 1 lets the image take full height without a width limit;
                    // otherwise images fill the width with side padding.
                    if (page.getRefit() == 1) {
                        htmlContent += "\n .img-responsive {max-width: none ;height : 100%;margin-left: auto; margin-right: auto; display: block; }" + page.getPtype();
                    } else if (getResources().getBoolean(R.bool.isTablet)) {
                        htmlContent += "\n .img-responsive {    height: auto;\n" +
                                "    width: 100%;\n" +
                                "    margin-top: 10px;" +
                                "    padding: 0 20px;\n" +
                                "}";

                    } else {
                        htmlContent += "\n .img-responsive {    height: auto;\n" +
                                "    width: 100%;\n" +
                                "    margin-top: 10px;" +
                                "    padding: 0 20px;\n" +
                                "}";
                    }
                    String bodyhtml = "</style>\n</head><body><div class=\"tkslide  container\">";
                    // Ttype "3" uses the page's prac_ntn value as the image source, and its
                    // full-size rule comes after the earlier one so it overrides it in the
                    // cascade.
                    if ("3".equalsIgnoreCase(page.getTtype())) {
                        htmlContent += "\n .img-responsive {max-width: none ;width : 100%;height: 100%;margin-left: 0px;\n}";
                        htmlContent += bodyhtml;
                        url = page.getPrac_ntn();
                        htmlContent += " <img class=\"img-responsive\"  src=\"" + url + "\"></img>\n";
                    } else if (OMBookPageType.IMAGE.getType() == page.getPtype()) {
                        htmlContent += bodyhtml;
                        htmlContent += " <img class=\"img-responsive\"  src=\"" + url + "\"></img>\n";

                    } else {
                        htmlContent += bodyhtml;
                        // Types other than IMAGE are embedded as SVG through an object element.
                        htmlContent += " <object class=\"img-responsive\" type=\"image/svg+xml\" data=\"" + url + "\"></object>\n";
                    }
                    htmlContent += "</div></body></html>";
                    webview.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);
                }
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    protected void requestAPICall() {

    }
}
