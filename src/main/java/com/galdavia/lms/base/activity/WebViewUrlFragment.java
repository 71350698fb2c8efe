/*
 * Shows one web page in a WebView, taking the address from the "url" argument and the title from
 * "KEY_TITLE". initViews hides the loading view, applies the shared LMS WebView settings and
 * cookies, and attaches a COWebviewURLClient. It then loads the page through requestAPICall.
 * onBackPressed steps back through the page's own history before it lets the screen close.
 */
package com.galdavia.lms.base.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.COWebviewURLClient;
import com.galdavia.lms.base.utils.WebUtils;

/**
 * Shows a web page (bundle "url") with the title "KEY_TITLE".
 */
public class WebViewUrlFragment extends BaseFragment {

    private WebView webview;
    private String url;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_default;
    }

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            setTitle(bundle.getString("KEY_TITLE"));
        }
        webview = view.findViewById(R.id.webview);
        // The client's showError makes this view visible again if the main page fails to load.
        view.findViewById(R.id.rlLoadingView).setVisibility(View.GONE);
        WebUtils.setWebSettings(webview, (BaseActivity) getActivity());
        // Passing 0 for both positions makes isPageOnScreen true, so the activity progress shows
        // while the page loads.
        webview.setWebViewClient(new COWebviewURLClient((BaseActivity) getActivity(), webview, view, 0, 0, 0, url));
        requestAPICall();
    }

    @Override
    protected void requestAPICall() {
        // url stays null when there are no arguments or no "url" key, and then nothing is loaded.
        if (webview != null && url != null) {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void updateData(Object o) {
    }

    /**
     * @return false when the page went back in its own history, true when the screen can close
     */
    public boolean onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return false;
        }
        return true;
    }
}
