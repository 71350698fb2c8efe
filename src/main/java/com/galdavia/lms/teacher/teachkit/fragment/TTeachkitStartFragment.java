/*
 * Shows the title, topics covered and lesson plan notes of one teach kit, read from the local
 * database by the id in the fragment arguments. initViews finds the views first and only then
 * calls updateData, so the fields are set before they are filled. requestAPICall does nothing
 * because this page makes no server call. Sections with empty text are hidden rather than shown
 * blank.
 */
package com.galdavia.lms.teacher.teachkit.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.db.teacher.TTeachkit;
import com.galdavia.uimodule.views.AppFontTextView;

/**
 * First ("Introduction") page of a teach kit: its lesson plan and the topics it covers.
 */
public class TTeachkitStartFragment extends OMBookPageBaseFragment {
    private AppFontTextView tvTitle;
    private AppFontTextView tvTopicsCovered;
    private WebView webView;

    @Override
    protected void initViews(View view) {
        tvTitle = (AppFontTextView) view.findViewById(R.id.tvTitle);
        tvTopicsCovered = (AppFontTextView) view.findViewById(R.id.tvTopicsCovered);
        webView = (WebView) view.findViewById(R.id.webView);
        // With no arguments, or no id key, the id falls back to -2. If no teach kit comes back,
        // updateData returns early and the views stay as inflated.
        int teachkitId = getArguments() != null ? getArguments().getInt("KEY_TEACHKIT_ID", -2) : -2;
        updateData(TTeachkit.getTeachKit(teachkitId));
    }

    @Override
    protected void updateData(Object data) {
        TTeachkit teachkit = (TTeachkit) data;
        if (teachkit == null) {
            return;
        }
        tvTitle.setText(teachkit.getTitle());
        if (TextUtils.isEmpty(teachkit.getTopics_covered())) {
            tvTopicsCovered.setVisibility(View.GONE);
        } else {
            tvTopicsCovered.setVisibility(View.VISIBLE);
            // The heading and the topics go into one text view, on separate lines.
            tvTopicsCovered.setText(getString(R.string.topics_covered) + "\n" + teachkit.getTopics_covered());
        }
        if (TextUtils.isEmpty(teachkit.getLessonplan_notes())) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            // The notes are loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, teachkit.getLessonplan_notes(), "text/html", "UTF-8", null);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_t_teachkit_start;
    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    public void stopLoading() {
        // webView stays null until initViews has run, so a call made before then does nothing.
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
