/*
 * Shows the end-of-chapter screen for the chapter that owns the current page. updateData looks up
 * that chapter and the one after it, shows their titles, then adds the local and server time
 * recorded for the chapter and compares the sum with the chapter's completion reference. When the
 * time is reached, the proceed button appears and tells the listener which chapter was completed;
 * otherwise the screen shows the time still needed.
 */
package com.galdavia.lms.ombook.fragment;

import android.view.View;
import android.widget.ImageView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.ombook.manager.OMbookBaseManager;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

public class TimeSpendFragment extends OMBookPageBaseFragment {

    private AppFontTextView tvTitle;
    private AppFontTextView tvNextModule;
    private AppFontTextView tvProceed;

    private ImageView image;
    private AppFontButton markAsComplete;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_ombook_timespend;
    }


    protected void initViews(View rootView) {
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }

        tvTitle = (AppFontTextView) rootView.findViewById(R.id.tvTitle);

        tvNextModule = (AppFontTextView) rootView.findViewById(R.id.tvNextModule);

        tvProceed = (AppFontTextView) rootView.findViewById(R.id.tvProceed);


        image = (ImageView) rootView.findViewById(R.id.image);

        markAsComplete = (AppFontButton) rootView.findViewById(R.id.markAsComplete);

        // Kept invisible, which still takes up its layout space, until updateData finds the time
        // has been reached.
        markAsComplete.setVisibility(View.INVISIBLE);


        updateData(null);

    }

    @Override
    protected void requestAPICall() {

    }

    @Override
    protected void updateData(final Object data) {
        try {
            // A new manager is built from the inherited ids on every call.
            OMbookBaseManager manager = new OMbookBaseManager(courseId, gradeId, omBookId, subCourseId);
            final Ombookchapter chapter = manager.getOmBookChapter(page.getCid());
            // Looks up the chapter after this one by chapter number; null means no next chapter,
            // and the next-module text is then cleared.
            Ombookchapter lastChapter = manager.getNextChapter(chapter.getCno());
            tvTitle.setText(getString(R.string.end_of_module, chapter.getTitle()));

            markAsComplete.setText(getString(R.string.proceed));
            if (lastChapter != null) {
                tvNextModule.setText(getString(R.string.next_module, lastChapter.getTitle()));
                // Both branches set the same click action; only the texts differ.
                markAsComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickCompleteModule(chapter);
                        }
                    }
                });
            } else {
                tvTitle.setText(getString(R.string.end_of_module, chapter.getTitle()));
                tvNextModule.setText("");
                markAsComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickCompleteModule(chapter);
                        }
                    }
                });
            }

            Chaptertimespend timespend = manager.getChaptertimespend(chapter.getCid(), false);
            long spend = 0;
            long serverSpend = 0;
            // With no stored record, both times count as zero, so only a completion reference of 0
            // lets the user proceed.
            if (timespend == null) {
                spend = 0;
            } else {
                spend = timespend.getTimespend();
                serverSpend = timespend.getServertimespend();
            }
            spend = spend + serverSpend;
            // The reference is multiplied by 60 before the comparison: a reference of 10 gives
            // 600, and 420 local plus 240 server gives 660, which is enough.
            long compSpend = chapter.getCompletion_refrence() * 60;
            if (spend >= compSpend) {
                tvProceed.setText(getString(R.string.lets_proceed));
                image.setImageResource(R.drawable.ic_thumb_up);
                image.setBackgroundResource(R.drawable.circle_background_green);
                markAsComplete.setVisibility(View.VISIBLE);
            } else {
                // Shows the required total and the recorded total, both formatted by
                // getTimeStringFromSecond; the button stays hidden.
                tvProceed.setText(getString(R.string.you_need_to_spend, DateTimeUtil.getTimeStringFromSecond(compSpend), DateTimeUtil.getTimeStringFromSecond(spend)));
                image.setImageResource(R.drawable.ic_timespend_error_48);
                image.setBackgroundResource(R.drawable.circle_background_red);
            }

        } catch (Exception e) {
            // Any failure, such as a chapter that is not found, is only logged and leaves the
            // views as far as they were set.
            SMALog.e(e);
        }
    }
}
