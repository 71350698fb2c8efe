/*
 * Adds nothing to COWebviewClient: its constructor passes every argument through unchanged, so
 * web-page screens get the same progress, error and link handling.
 */
package com.galdavia.lms.base.utils;

import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.base.activity.BaseActivity;

/**
 * WebView client of a web-page (URL) resource or interactive video.
 */
public class COWebviewURLClient extends COWebviewClient {

    public COWebviewURLClient(BaseActivity activity, WebView webview, View rootview, int pageType,
                              int currentPosition, int selectedPosition, String url) {
        super(activity, webview, rootview, pageType, currentPosition, selectedPosition, url);
    }
}
