/*
 * Shows a quiz resource in a WebView. Web pages and SCORM packages load their URL directly. Other
 * page types are wrapped in a generated HTML page that shows the resource as an image or an SVG
 * object, with layout rules that differ between inline and full-screen display. initViews binds
 * and configures the WebView and updateData loads the content, so initViews must run first.
 */
package com.galdavia.lms.assessments.views;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.ResourceBaseView;
import com.galdavia.lms.base.utils.COWebviewURLClient;
import com.galdavia.util.SMALog;

public class ResourceDefaultView extends ResourceBaseView{

    private WebView webview;

    public ResourceDefaultView(BaseActivity activity, String pageUrl, int pageType,String name, int gradeId, int quizId, int questionId, int currentPosition,int screen,  String question) {
        super(activity, pageUrl, pageType, name, gradeId, quizId, questionId, currentPosition,screen, question);

    }
    /**
     * Enables pinch zoom without on-screen buttons, cache-first loading, JavaScript, file access,
     * and a wide viewport with overview mode so pages fit the screen width. It also installs
     * COWebviewURLClient as the WebViewClient.
     */
    private void setWebSettings() {
        WebSettings webSettings = webview.getSettings();

        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);


        webSettings.setAppCacheEnabled(true);
        // Cached copies are used even when stale, and the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // The default agent is kept and a fixed suffix is appended, so requests still carry the
        // system WebView agent plus this marker.
        String uAgentString = webSettings.getUserAgentString() + " WapAppInfo:AndroidNew";
        webSettings.setUserAgentString(uAgentString);


        webview.setWebViewClient(new COWebviewURLClient(activity, webview,getRootView(), pageType, currentPosition, currentPosition, pageUrl));
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Not showing  horizontal scroll bar
        webview.setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.setNestedScrollingEnabled(true);
        }
        webview.setScrollContainer(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // curApiVersion holds the application flags here. Masking with FLAG_DEBUGGABLE turns
            // on remote WebView inspection only in debuggable builds.
            int curApiVersion = activity.getApplicationInfo().flags;
            // Enables inspect web view
            if ((curApiVersion &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }
    @Override
    protected void initViews(View rootView) {
        // On an empty pageUrl the WebView is never bound or configured.
        if (TextUtils.isEmpty(pageUrl)) {
            SMALog.e("invalid  page object");
            return;
        }
        webview = rootView.findViewById(R.id.webview);
        setWebSettings();
    }

    @Override
    protected void updateData() {


         if( ( pageType == OMBookPageType.WEBPAGES.getType() )
                ||  (pageType == OMBookPageType.SCORM.getType())
         ){
             webview.loadUrl(pageUrl);
         }else {
              // The page fills the viewport with no margin. The wrapping div is also pinned to
              // full height, except in full-screen mode, where its height follows the content.
              String html = "<!DOCTYPE html>\n<html>\n<head>\n<style>\n html, body \n                    {                         height: 100%;                         margin:0;                         padding:0;                     }                                          div {                         position:relative; ";
             if(screen != ScreenType.RESOURCE_FULL_SCREEN.getType()) {
                 html = html
                         + "height: 100%;";
             }

            html = html
                        + "    width:100%;                     }                                          div img {                         top:0;                         left:0;                         right:0;                         bottom:0;                         margin:auto;                     }img{ display: inline; height: 100%; max-width: 100%;}";


            // Images have their max-width lifted and are sized to full width in full screen, or to
            // full height inline. Every other type is embedded as an image/svg+xml object at 100%
            // width and height.
            if(OMBookPageType.IMAGE.getType() == pageType) {
                html = html
                        + "\n .img-responsive {max-width: none ;";
                if(screen == ScreenType.RESOURCE_FULL_SCREEN.getType()) {
                    html = html
                            + "width : 100%;";
                }else {
                    html = html
                            + "height : 100%;";
                }

                html = html
                        + "margin-left: auto; margin-right: auto; }";

                html = html
                        +      " img {     margin: auto;\n" +
                        "    display: block;}";
                html = html
                        + "</style>\n"
                        + "</head><body><div class=\"tkslide  container\">";
                // htmlEncode escapes quotes and angle brackets, so the URL stays inside the src
                // attribute.
                html = html
                        + " <img class=\"img-responsive\"  src=\"" + TextUtils.htmlEncode(pageUrl) + "\"></img>\n";
            }else{

                html = html
                        + "\n .img-responsive {max-width: none ;";
                html = html
                        + "width : 100%;";
                html = html
                        + "height : 100%;";

                html = html
                        + "margin-left: auto; margin-right: auto; }";

                html = html
                        + "</style>\n"
                        + "</head><body><div class=\"tkslide  container\">";

                html = html
                        + " <object class=\"img-responsive\" type=\"image/svg+xml\" data=\""+TextUtils.htmlEncode(pageUrl)+"\"></object>\n";
            }
            html = html
                    + "</div></body></html>";
            // The generated markup is loaded as an inline UTF-8 document, and the resource itself
            // is fetched from the URL embedded in it.
            webview.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_default;
    }
}
