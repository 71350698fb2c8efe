/*
 * Shows a blended live-session page: an optional HTML body in a WebView and a line with the
 * session's start time and delivery mode. initViews looks up the page's chapter through
 * OMbookManager, using the book identifiers held by the base class, and only then calls
 * updateData. When the page has no chapter id, it shows a reload toast instead.
 */
package com.galdavia.lms.ombook.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

public class OMBookBlendedSessionFragment extends OMBookPageBaseFragment {

    private AppFontTextView tvTime;
    private AppFontTextView tvTitle;

    private Ombookchapter chapter;
    private WebView webview;
    private OMbookManager ombookManager;


    @Override
    protected void initViews(View view) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }

        getArguments();
        tvTitle = (AppFontTextView) view.findViewById(R.id.tvTitle);
        tvTime = (AppFontTextView) view.findViewById(R.id.tvTime);
        webview = (WebView) view.findViewById(R.id.webview);
        if (page != null && !TextUtils.isEmpty(page.getCid())) {
            // The chapter is looked up by the page's cid. While chapter is null, updateData
            // renders nothing.
            ombookManager = new OMbookManager((BaseActivity) getActivity(), courseId, gradeId, omBookId, subCourseId, omBookVersion, null);
            chapter = ombookManager.getOmBookChapter(page.getCid());
            updateData(null);
        } else {
            showShortToast(getString(R.string.reload_the_ombook));
        }
    }

    @Override
    protected void updateData(Object data) {
        try {
            if (page != null && chapter != null) {
                if (!TextUtils.isEmpty(page.getHtml())) {
                    webview.setVisibility(View.VISIBLE);
                    // The page HTML is loaded as UTF-8 text/html with empty base and history URLs.
                    // Without HTML, the WebView is hidden.
                    String cssData = "" + page.getHtml();
                    webview.loadDataWithBaseURL("", cssData, "text/html", "UTF-8", "");
                } else {
                    webview.setVisibility(View.GONE);
                }
                // setNestedScrollingEnabled exists only from API 21, so older devices skip this
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webview.setNestedScrollingEnabled(false);
                }

                // The string resource is formatted with the start time as its first argument and
                // the delivery mode as its second.
                tvTime.setText(getString(R.string.blanded_time_type, chapter.getStart_time(), chapter.getDelivery_mode()));
            }
        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_blanded_live_session;
    }

    @Override
    protected void requestAPICall() {

    }
}
