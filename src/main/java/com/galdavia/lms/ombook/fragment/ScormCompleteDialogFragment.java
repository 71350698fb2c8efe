/*
 * Builds the end-of-module panel for a SCORM page as a plain inflated view rather than a Fragment.
 * The constructor reads the page, course and book ids from a Bundle, getViews inflates the layout,
 * and initViews fills it in. updateData finds the page's chapter and the next chapter through an
 * OMbookManager, and words the title as end of module or, when no next chapter exists, end of
 * course. Listeners on the mark-as-complete button forward the chapter id to
 * OMBookFragment.onJavaScriptClickCompleteModule. For live-session chapters that have not started,
 * the panel switches to a red waiting state.
 */
package com.galdavia.lms.ombook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.manager.OMbookBaseManager;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public class ScormCompleteDialogFragment {

    private final BaseActivity baseActivity;
    private View rootview;
    private Ombookpage page;
    private AppFontButton markAsComplete;
    private AppFontTextView tvTitle, tvProceed;
    private Course course;
    private int omBookId;
    private int subCourseId;
    private int omBookVersion;
    private OMBookFragment omBookFragment;
    private AppFontTextView tvNextModule;
    private int currentPosition;
    private ImageView image;

    public ScormCompleteDialogFragment(BaseActivity baseActivity, Bundle bundle, OMBookFragment omBookFragment) {
        this.baseActivity = baseActivity;
        this.omBookFragment = omBookFragment;
        page = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        // -1, -2 and 0 are the fallbacks when a key is absent; TOCFragment reads the same keys
        // with the same defaults.
        omBookId = bundle.getInt("KEY_OMBOOK_ID", -1);
        subCourseId = bundle.getInt("KEY_SUBCOURSE_ID", -2);
        omBookVersion = bundle.getInt("KEY_OMBOOK_VERSION", 0);
        currentPosition = bundle.getInt("KEY_CURRENT_POSITION", -2);
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        // course stays null when the page is missing, and updateData then fills nothing.
        course = (Course) bundle.getSerializable("KEY_COURSE");
    }

    public View getViews() {
        // The view is inflated only once, but initViews and updateData run on every call, so the
        // texts and listeners are rebound each time.
        if (rootview == null)
            rootview =
                    LayoutInflater.from(baseActivity).inflate(R.layout.fragment_ombook_checkbox_scorm, null);
        initViews(rootview);
        return rootview;
    }

    protected void initViews(View view) {
        // A missing page leaves every view reference null and the layout's own texts in place.
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        tvTitle = (AppFontTextView) view.findViewById(R.id.tvTitle);
        tvNextModule = (AppFontTextView) view.findViewById(R.id.tvNextModule);
        tvProceed = (AppFontTextView) view.findViewById(R.id.tvProceed);
        markAsComplete = (AppFontButton) view.findViewById(R.id.markAsComplete);
        image = (ImageView) view.findViewById(R.id.image);
        markAsComplete.setVisibility(View.GONE);
        updateData(null);
    }

    protected void updateData(Object obj) {
        try {
            // Without a course nothing is filled in and the layout keeps its default texts.
            if (course != null) {
                final OMbookBaseManager oMbookManager = new OMbookManager(baseActivity, course.getCourseid(),
                        course.getGradeid(), omBookId, subCourseId, omBookVersion, null);
                final Ombookchapter chapter = oMbookManager.getOmBookChapter(page.getCid());
                // The chapter is found by the page's cid, and the next chapter by the chapter's
                // number (getCno). A null chapter throws here, and the catch below only logs it,
                // leaving the texts unset.
                final Ombookchapter nextChapter = oMbookManager.getNextChapter(chapter.getCno());
                tvTitle.setText(baseActivity.getString(R.string.end_of_module, chapter.getTitle()));
                if (nextChapter != null) {
                    tvNextModule.setText(baseActivity.getString(R.string.next_module, nextChapter.getTitle()));
                    markAsComplete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (omBookFragment != null) {
                                omBookFragment.onJavaScriptClickCompleteModule(chapter.getCid());
                            }
                        }
                    });

                } else {
                    // For the last chapter, the title becomes end of course and the next-module
                    // line is removed.
                    tvTitle.setText(baseActivity.getString(R.string.end_of_course, course.getTitle()));
                    tvNextModule.setText("");
                    tvNextModule.setVisibility(View.GONE);

                    markAsComplete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (omBookFragment != null) {
                                omBookFragment.onJavaScriptClickCompleteModule(chapter.getCid());
                            }
                        }
                    });
                }
                // Defaults to the green done icon and the proceed text; the live-session check
                // below may override both.
                image.setImageResource(R.drawable.ic_done_whilte_48);
                image.setBackgroundResource(R.drawable.circle_background_green);
                tvProceed.setText(baseActivity.getString(R.string.mark_as_complete_to_procced));


                // A live-session chapter whose start is unset (<= 0) or still in the future gets
                // the red timer icon and a message with its start time. A start of 0 always
                // triggers this, while a start already past keeps the green done state.
                if (chapter.getLive_session() == 1 && (chapter.getStart_timestamp() <= 0 || chapter.getStart_timestamp() > DateTimeUtil.getCurrentLocalTimeInMilliSecond())) {
                    image.setImageResource(R.drawable.ic_timespend_error_48);
                    image.setBackgroundResource(R.drawable.circle_background_red);
                    markAsComplete.setVisibility(View.GONE);

                    tvProceed.setText(baseActivity.getString(R.string.instructor_session_will_complete_in_next_date, chapter.getStart_time()));
                }
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

}
