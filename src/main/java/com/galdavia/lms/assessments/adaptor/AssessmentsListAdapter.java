/*
 * Shows a course's assessments as RecyclerView rows, each filled from one AssignmentRes by the
 * holder's updataData on every bind. A row shows course and grade, title, and status, with the
 * status replaced by a score text once evaluated. It also shows a starts, ends or ended label with
 * a date and time, picked by comparing the start and end dates against the current time. Tapping a
 * row opens a dialog for offline assessments, and otherwise launches the assessment detail screen.
 * The launch passes the adapter's course ids, subtitle and a grade id taken from the row or from
 * the adapter.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.utils.StatusColorCode;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.AssessmentType;
import com.galdavia.lms.base.enums.AssignmentStatus;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.network.model.response.AssessmentListResponse;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class AssessmentsListAdapter
        extends RecyclerView.Adapter<AssessmentsListAdapter.SMAViewHolder> {

    /**
     * Read at bind time by position, so the row count and row contents follow whatever this list
     * holds when RecyclerView asks.
     */
    private final List<AssessmentListResponse.AssignmentRes> list;
    /**
     * courseid and subCourseId are only passed through unchanged to the detail screen when a row
     * is tapped.
     */
    private final int courseid;
    private final int subCourseId;
    /**
     * Fallback grade used when an assignment's own grade id is 0 or negative.
     */
    private final int gradeId;
    private final BaseActivity context;
    /**
     * Passed through unchanged to the detail screen.
     */
    private final String subtitle;

    public AssessmentsListAdapter(BaseActivity context,
                                  List<AssessmentListResponse.AssignmentRes> list,
                                  int courseid,
                                  int subCourseId,
                                  int gradeId,
                                  String subtitle) {
        this.context = context;
        this.list = list;
        this.courseid = courseid;
        this.subCourseId = subCourseId;
        this.gradeId = gradeId;
        this.subtitle = subtitle;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SMAViewHolder holder, int position) {

        // Any exception while binding is logged and swallowed, so a bad item leaves the row
        // showing whatever the recycled holder last held instead of crashing the list.
        try {
            holder.updataData(position);

        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }
    }

    @Override
    public SMAViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_assessments_new, viewGroup, false);

        return new SMAViewHolder(itemView);
    }

    class SMAViewHolder
            extends RecyclerView.ViewHolder {

        final AppFontTextView tvCourseName;
        final AppFontTextView tvTitle;
        final AppFontTextView tvStatus;
        final AppFontTextView tvStarts;
        final AppFontTextView tvEndsOn;
        final AppFontTextView tvScore;
        final AppFontTextView tvType;
        final AppFontTextView tvStartsOnDate;
        final AppFontTextView tvStartsOnTime;
        private final View llStatus;


        SMAViewHolder(View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvStarts = itemView.findViewById(R.id.tvStarts);
            tvEndsOn = itemView.findViewById(R.id.tvEndsOn);
            tvScore = itemView.findViewById(R.id.tvScore);
            tvType = itemView.findViewById(R.id.tvType);
            tvStartsOnDate = itemView.findViewById(R.id.tvStartsOnDate);
            tvStartsOnTime = itemView.findViewById(R.id.tvStartsOnTime);
            llStatus = itemView.findViewById(R.id.llStatus);
        }


        /**
         * Binds one row and also replaces the click listener, so it must run on every bind for the
         * tap to act on the item now at this position.
         */
        private void updataData(int position) {

            final AssessmentListResponse.AssignmentRes assignmentRes = list.get(position);
            // The course line is hidden only when both names are empty; either one alone is enough
            // to show it.
            if (TextUtils.isEmpty(assignmentRes.getGrade_name()) && TextUtils
                    .isEmpty(assignmentRes.getCourse_name())) {
                tvCourseName.setVisibility(View.GONE);
            } else {
                // A missing course name must not show up as "null" in front of the grade name
                String courseDetail = TextUtils.isEmpty(assignmentRes.getCourse_name())
                        ? "" : assignmentRes.getCourse_name();
                // Worked cases: course "Math" and grade "G5" give "Math ( G5 ) ", grade only gives
                // "G5", and course only gives "Math".
                if (!TextUtils.isEmpty(assignmentRes.getGrade_name())) {
                    if (!TextUtils.isEmpty(assignmentRes.getCourse_name()))
                        courseDetail = courseDetail + " ( ";
                    courseDetail = courseDetail + assignmentRes.getGrade_name();
                    if (!TextUtils.isEmpty(assignmentRes.getCourse_name()))
                        courseDetail = courseDetail + " ) ";
                }

                tvCourseName.setText(courseDetail);
                // Visibility is set back explicitly because a recycled holder may have been hidden
                // by an earlier row.
                tvCourseName.setVisibility(View.VISIBLE);
            }


            tvTitle.setText(assignmentRes.getTitle());
            String status = assignmentRes.getStatus();
            // Case-insensitive match on the enum's type string; a null status fails the check and
            // is shown as it is.
            if (AssignmentStatus.EVALUATED.getType().equalsIgnoreCase(status)) {
                status = context.getString(R.string.assigment_score, assignmentRes.getScore());
            }

            tvStatus.setText(status);

            long starttime = DateTimeUtil.convertINMilliSeconds(assignmentRes.getStart_date());
            long endtime = DateTimeUtil.convertINMilliSeconds(assignmentRes.getEnd_date());
            long timeToDiscuss;

            // temp builds the label shown in tvStarts, prefixed by the type and a comma when a
            // type exists, e.g. "Quiz, " followed by the starts text.
            String temp = "";
            if (!TextUtils.isEmpty(assignmentRes.getType())) {
                temp = assignmentRes.getType() + ", ";
            }
            // Future start shows the starts label with the start time, else future end shows the
            // ends label with the end time, else the ended label still uses the end time.
            if (starttime > DateTimeUtil.getCurrentLocalTimeInMilliSecond()) {
                tvStarts.setText(context.getString(R.string.starts));
                temp = temp + context.getString(R.string.starts);
                timeToDiscuss = starttime;
            } else if (endtime > DateTimeUtil.getCurrentLocalTimeInMilliSecond()) {
                tvStarts.setText(context.getString(R.string.ends));
                temp = temp + context.getString(R.string.ends);
                timeToDiscuss = endtime;
            } else {
                tvStarts.setText(context.getString(R.string.ended));
                temp = temp + context.getString(R.string.ended);
                timeToDiscuss = endtime;
            }

            // This combined text is what finally stays on tvStarts.
            tvStarts.setText(temp);

            // The date text ends with " at " so that, next to the time view, the row reads as date
            // at time.
            tvStartsOnDate.setText(DateTimeUtil
                    .getTimeAndDateFromTimeStampAssessment(context, timeToDiscuss) + " at ");
            tvStartsOnTime.setText(DateTimeUtil
                    .convertTimestampIntoTimeFormat(context, timeToDiscuss));

            // The colour comes from the raw status, not from the score text shown when evaluated.
            llStatus.setBackgroundResource(
                    StatusColorCode.getStatusColorCode(assignmentRes.getStatus()));

            // A status of "-" hides the status block; every other status shows it again, which
            // also resets recycled rows.
            if("-".equalsIgnoreCase(assignmentRes.getStatus()))
            {
                llStatus.setVisibility(View.GONE);
            }
            else {
                llStatus.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Offline assessments stop here after the dialog and never open the detail
                    // screen.
                    if (AssessmentType.OFFLINE.getType()
                            .equalsIgnoreCase(assignmentRes.getType())) {

                        Utils.showDialogWithOK(context,
                                context.getString(R.string.not_supported_offline_assessment),
                                context.getString(R.string.offline_assessment));

                        return;
                    }

                    int assignmentGradeId;

                    // Example: a row grade id of 0 with an adapter gradeId of 7 launches with 7,
                    // while a row grade id of 3 launches with 3.
                    if (assignmentRes.getGrade_id() > 0) {
                        assignmentGradeId = assignmentRes.getGrade_id();
                    } else {
                        assignmentGradeId = gradeId;
                    }
                    ScreenLauncher
                            .launchAssessmentDetail(context, courseid, subCourseId, assignmentGradeId,
                                    assignmentRes.getAk_id(), assignmentRes.getTitle(), subtitle);
                }
            });

        }
    }
}
