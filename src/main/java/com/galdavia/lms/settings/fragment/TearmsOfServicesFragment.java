/*
 * Shows the terms-of-service text from the setting manager as HTML in a WebView, with the academy
 * name as subtitle. The text is read once, when the views are built, and nothing is fetched from
 * the network.
 */
package com.galdavia.lms.settings.fragment;

import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.BaseFragment;

/**
 * TearmsOfServicesFragment shows the terms of service HTML in a WebView
 */
public class TearmsOfServicesFragment extends BaseFragment {

    private WebView webview;
    private String text;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_default;
    }

    @Override
    protected void initViews( View view) {
        setTitle(getString(R.string.galdavia_terms_of_service));
        webview = view.findViewById(R.id.webview);

        text = settingManager.getTermsOfServiceText();
        // The text is loaded as in-memory HTML in UTF-8, with an empty base URL and history URL,
        // instead of being fetched from an address.
        webview.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
        setSubTitle(settingManager.getAcademyName());
    }


    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData(Object object) {

    }


}
