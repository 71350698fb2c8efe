package com.galdavia.lms.base.utils;

import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.base.activity.BaseActivity;

/**
 * WebView client of the catalog enrolment / checkout page (payment apps are reached through
 * their non-web links, which {@link COWebviewClient} hands to the system).
 */
public class COWebviewClientEnroll extends COWebviewURLClient {

    public COWebviewClientEnroll(BaseActivity activity, WebView webview, View rootview, int pageType,
                                 int currentPosition, int selectedPosition, String url) {
        super(activity, webview, rootview, pageType, currentPosition, selectedPosition, url);
    }
}
