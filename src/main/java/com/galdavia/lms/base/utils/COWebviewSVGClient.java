package com.galdavia.lms.base.utils;

import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.base.activity.BaseActivity;

/**
 * WebView client of an offline SVG page: as {@link COWebviewClient}, and the SVG is scaled to the
 * width of the screen once it is loaded.
 */
public class COWebviewSVGClient extends COWebviewClient {

    private static final String FIT_SVG = "javascript:(function(){var s=document.querySelector('svg');"
            + "if(s){s.setAttribute('width','100%');s.removeAttribute('height');}})()";

    public COWebviewSVGClient(BaseActivity activity, WebView webview, View rootview, int pageType,
                              int currentPosition, int selectedPosition, String url) {
        super(activity, webview, rootview, pageType, currentPosition, selectedPosition, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl(FIT_SVG);
    }
}
