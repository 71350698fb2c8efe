/*
 * Lists a student's attempts at an assessment, one row per attempt, showing its number, a status
 * label, the submission time, the score and the feedback. Status codes are mapped to display
 * labels. The score appears only when the owning fragment allows it and the attempt is evaluated,
 * and the optional rows hide when their text is empty. Tapping a submitted or evaluated attempt
 * opens it in the quiz screen in after-evaluation mode; any other attempt ignores taps.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.AssessmentDetailsFragment;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.AssignmentStatus;
import com.galdavia.lms.base.enums.QuizRecordType;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.network.model.response.AssessmentDetailsResponse;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.List;

/** The attempts of an assessment; a submitted or evaluated attempt opens read only. */
public class AssessmentsAttemptsAdapter extends RecyclerView.Adapter<AssessmentsAttemptsAdapter.SMAViewHolder> {

    private final BaseActivity context;
    private final List<AssessmentDetailsResponse.QR> list;
    private final int courseId;
    private final int subCourseId;
    private final int gradeId;
    private final int assignmentkitId;
    private final String title;
    private final String subTitle;
    private final AssessmentDetailsFragment fragment;
    private final boolean resetEnabled;

    public AssessmentsAttemptsAdapter(BaseActivity context, List<AssessmentDetailsResponse.QR> list, int courseId,
                                      int subCourseId, int gradeId, int assignmentkitId, String title, String subTitle,
                                      AssessmentDetailsFragment fragment, boolean resetEnabled) {
        this.context = context;
        this.list = list;
        this.courseId = courseId;
        this.subCourseId = subCourseId;
        this.gradeId = gradeId;
        this.assignmentkitId = assignmentkitId;
        this.title = title;
        this.subTitle = subTitle;
        this.fragment = fragment;
        this.resetEnabled = resetEnabled;
    }

    @Override
    public int getItemCount() {
        // Unlike the details adapter, this one gives no fallback for a null list.
        return list.size();
    }

    @Override
    public SMAViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_assessment_attempt, viewGroup, false);
        return new SMAViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SMAViewHolder holder, int position) {
        // A failure while binding one attempt is logged rather than thrown, so one malformed
        // record does not stop the whole list from drawing.
        try {
            holder.updateData(list.get(position));
        } catch (Exception e) {
            SMALog.e("", e);
        }
    }

    /**
     * Maps a record status code to its label. A code that matches none of the four known record
     * types is labelled as due.
     */
    private String getStatus(int status) {
        if (status == QuizRecordType.STARTED.getType()) {
            return AssignmentStatus.STARTED.getType();
        } else if (status == QuizRecordType.SUBMITTED.getType()) {
            return AssignmentStatus.SUBMITTED.getType();
        } else if (status == QuizRecordType.EVALUATED.getType()) {
            return AssignmentStatus.EVALUATED.getType();
        } else if (status == QuizRecordType.MISSED.getType()) {
            return AssignmentStatus.MISSED.getType();
        }
        return AssignmentStatus.DUE.getType();
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {
        final AppFontTextView tvTitle;
        final AppFontTextView tvStatus;
        final AppFontTextView tvDate;
        final AppFontTextView tvScore;
        final AppFontTextView tvFeedback;

        SMAViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvScore = itemView.findViewById(R.id.tvScore);
            tvFeedback = itemView.findViewById(R.id.tvFeedback);
        }

        void updateData(final AssessmentDetailsResponse.QR qr) {
            tvTitle.setText(context.getString(R.string.attempt_number, qr.getAttempt()));
            tvStatus.setText(getStatus(qr.getStatus()));
            // With no submission time the date row is hidden. Otherwise the timestamp string is
            // converted to milliseconds and formatted as a local time and date. Visibility is set
            // in both branches because rows are recycled.
            if (TextUtils.isEmpty(qr.getSubmitted_on())) {
                tvDate.setVisibility(View.GONE);
            } else {
                tvDate.setText(context.getString(R.string.submitted_on, DateTimeUtil.getTimeAndDateFromTimeStamp(context,
                        DateTimeUtil.convertINMilliSeconds(qr.getSubmitted_on()))));
                tvDate.setVisibility(View.VISIBLE);
            }
            // For example, an evaluated attempt scoring 7 out of 10 fills the attempt_score text
            // with "7" and "10". An attempt that is only submitted, or a fragment that hides
            // scores, hides this view.
            if (fragment.isShowScore() && qr.getStatus() == QuizRecordType.EVALUATED.getType()) {
                tvScore.setText(context.getString(R.string.attempt_score, qr.getScore() + "", qr.getTotal() + ""));
                tvScore.setVisibility(View.VISIBLE);
            } else {
                tvScore.setVisibility(View.GONE);
            }
            // Feedback follows the same show-or-hide rule as the date.
            if (TextUtils.isEmpty(qr.getFeedback())) {
                tvFeedback.setVisibility(View.GONE);
            } else {
                tvFeedback.setText(qr.getFeedback());
                tvFeedback.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started, missed and other attempts have nothing to review, so the tap does
                    // nothing.
                    if (qr.getStatus() != QuizRecordType.SUBMITTED.getType() && qr.getStatus() != QuizRecordType.EVALUATED.getType()) {
                        return;
                    }
                    // The attempt is identified by its quiz record id. The subtitle is prefixed
                    // with the localized assessment label, and the record status tells the quiz
                    // screen which kind of review to show.
                    ScreenLauncher.launchTakeQuiz(context, courseId, gradeId, -2, "0", qr.getQuiz_rec_id(), title,
                            context.getString(R.string.assessment) + ": " + subTitle, QuizType.AFTER_EVALUATION,
                            qr.getStatus(), false, fragment);
                }
            });
        }
    }
}
