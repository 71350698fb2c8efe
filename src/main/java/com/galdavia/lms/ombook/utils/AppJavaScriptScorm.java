/*
 * Bridges JavaScript in a WebView to the book fragment through two @JavascriptInterface methods.
 * The first asks the fragment whether a SCORM item is visible. The second moves to the UI thread
 * and, if the current chapter is not yet complete, shows a non-cancelable dialog. Pressing Done in
 * that dialog reports the completion to the fragment.
 */
package com.galdavia.lms.ombook.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.galdavia.lms.ombook.fragment.ScormCompleteDialogFragment;
import com.galdavia.util.SMALog;

public class AppJavaScriptScorm {
    private BaseActivity activity = null;
    private WebView webView = null;

    private final String url;

    private final OMBookFragment omBookFragment;
    private final Bundle bundle;

    /**
     * Instantiate the interface and set the context
     */
    public AppJavaScriptScorm(BaseActivity c, WebView webView, final String url, final OMBookFragment omBookFragment, final Bundle bundle) {
        activity = c;
        this.webView = webView;
        this.url = url;
        this.omBookFragment = omBookFragment;
        this.bundle = bundle;
        SMALog.d("Test 1in Interface");
    }

    /**
     * WebView calls interface methods on its own background thread, not the UI thread. This one
     * returns false when any reference is missing, when either string is empty, or when the
     * fragment throws.
     */
    @JavascriptInterface
    public boolean isScormVisible(final String cid, String url) {
        try {
            if (omBookFragment != null && activity != null && webView != null && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(url)) {
                return omBookFragment.isScormVisible(cid, url);
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
        return false;
    }
    @JavascriptInterface
    public void onJavaScriptClickCompleteModule(final String url, final String priCid,final String cid) {
        try {
            // A local copy of the WebView is what the inner Runnable reads when it checks the
            // loaded URL.
            final WebView theWebView = webView;
            // Dialogs and fragment state must be touched on the UI thread, so all of the work is
            // posted there. If activity is null, this call throws and the outer catch logs it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Nothing happens when the WebView currently has no URL loaded.
                        if (omBookFragment == null || activity == null || webView == null || TextUtils.isEmpty(theWebView.getUrl())) {
                            return;
                        }
                        // The dialog only appears while the fragment is attached and its current
                        // chapter is not completed, so clicks after completion show nothing.
                        if (omBookFragment.isAdded() && omBookFragment.getCurrentOMbookchapter() != null && !omBookFragment.getCurrentOMbookchapter()
                                .isCompleted()) {
                            final ScormCompleteDialogFragment fragment = new ScormCompleteDialogFragment(activity, bundle, omBookFragment);
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                            // With cancelable false, back presses and outside taps cannot dismiss
                            // the dialog; Done is the only way out.
                            builder.cancelable(false);
                            builder.positiveText(activity.getString(R.string.done));
                            // The second argument wraps the custom view in a scroll view.
                            builder.customView(fragment.getViews(), true);
                            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    if (omBookFragment != null) {
                                        // Only cid reaches the fragment; the url and priCid
                                        // arguments of the JavaScript call are not passed on.
                                        omBookFragment.onJavaScriptClickCompleteModule(cid);
                                    }
                                }
                            });
                            builder.show();
                        }
                    } catch (Exception ex) {
                        SMALog.e(ex);
                    }
                }
            });
        } catch (Exception ex) {
            SMALog.e(ex);
        }
    }
}
