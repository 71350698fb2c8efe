/*
 * Shows the end-of-module page of a book: it names the finished chapter and the next one, or the
 * end of the course when no chapter follows, and offers a button that reports the chapter as
 * complete to the listener. Chapter data comes from OMbookBaseManager using the course, grade,
 * book and sub-course ids and the page held by the base fragment. A live-session chapter whose
 * start time is unset or still ahead replaces the green completed state with a red waiting state
 * and hides the button.
 */
package com.galdavia.lms.ombook.fragment;

import android.view.View;
import android.widget.ImageView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.ombook.manager.OMbookBaseManager;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public class CheckboxFragment extends OMBookPageBaseFragment {
    private AppFontTextView tvTitle;
    private AppFontButton markAsComplete;
    private ImageView image;
    private AppFontTextView tvNextModule;
    private AppFontTextView tvProceed;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_checkbox;
    }

    @Override
    protected void initViews(View view) {
        // Without a page the views are never looked up and updateData is not called, so the
        // inflated layout stays as it is.
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }
        tvTitle = (AppFontTextView) view.findViewById(R.id.tvTitle);
        tvNextModule = (AppFontTextView) view.findViewById(R.id.tvNextModule);
        tvProceed = (AppFontTextView) view.findViewById(R.id.tvProceed);
        markAsComplete = (AppFontButton) view.findViewById(R.id.markAsComplete);
        image = (ImageView) view.findViewById(R.id.image);
        updateData(null);
    }

    /**
     * No request is made for this page; everything it shows is read through OMbookBaseManager in
     * updateData.
     */
    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData(Object obj) {
        try {
            // A new manager is built on each call; the chapter is found by the page's cid and the
            // next chapter by this chapter's number.
            OMbookBaseManager manager = new OMbookBaseManager(courseId, gradeId, omBookId, subCourseId);
            final Ombookchapter chapter = manager.getOmBookChapter(page.getCid());
            // An unknown chapter leaves the layout untouched and attaches no click handler.
            if (chapter == null) {
                return;
            }
            final Ombookchapter nextChapter = manager.getNextChapter(chapter.getCno());
            tvTitle.setText(getString(R.string.end_of_module, chapter.getTitle()));
            // A null next chapter means this is the last module, so the title becomes the
            // end-of-course text and the next-module line is removed; in both cases the button
            // reports the current chapter.
            if (nextChapter != null) {
                tvNextModule.setText(getString(R.string.next_module, nextChapter.getTitle()));
                markAsComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClickCompleteModule(chapter);
                        }
                    }
                });
            } else {
                tvTitle.setText(getString(R.string.end_of_course, courseTitle));
                tvNextModule.setText("");
                tvNextModule.setVisibility(View.GONE);
                markAsComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClickCompleteModule(chapter);
                        }
                    }
                });
            }
            // The completed state is applied first and overridden below when a live session is
            // still pending.
            image.setImageResource(R.drawable.ic_done_whilte_48);
            image.setBackgroundResource(R.drawable.circle_background_green);
            tvProceed.setText(getString(R.string.mark_as_complete_to_procced));
            markAsComplete.setVisibility(View.VISIBLE);

            // Example: live_session 1 with start_timestamp 0, or with a start later than the
            // current local time in milliseconds, shows the red icon and hides the button; a start
            // already in the past keeps the green state.
            if (chapter.getLive_session() == 1 && (chapter.getStart_timestamp() <= 0
                    || chapter.getStart_timestamp() > DateTimeUtil.getCurrentLocalTimeInMilliSecond())) {
                image.setImageResource(R.drawable.ic_timespend_error_48);
                image.setBackgroundResource(R.drawable.circle_background_red);
                markAsComplete.setVisibility(View.GONE);

                tvProceed.setText(getString(R.string.instructor_session_will_complete_in_next_date,
                        chapter.getStart_time()));
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }


}
