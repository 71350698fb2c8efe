/*
 * Binds each course schedule entry from the list to a row showing title, class label, time range,
 * cancellation status, teacher notes, attendance, class type, info and recording links.
 * onCreateViewHolder inflates the row layout, and the holder looks up its views once in its
 * constructor. onBindViewHolder passes the item to the holder's updataData, which sets every
 * view's text, visibility, colors and click listeners for that entry. Rows are styled by whether
 * the start time is today, has passed or is still ahead, and only today's web-conference entries
 * reveal the join button. Taps launch recording screens, show the cancellation reason, or hand
 * joining to a JoinClassManger built per row.
 */
package com.galdavia.lms.home.adaptor;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.Attendance;
import com.galdavia.lms.base.enums.CourseScheduleInfo;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Courseschedule;
import com.galdavia.lms.home.manager.JoinClassManger;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class CourseScheduleAdapter extends RecyclerView.Adapter<CourseScheduleAdapter.SMAViewHolder> {
    /**
     * Host activity, used for strings, colors, drawables, dialogs and toasts, and as the launching
     * context for every click action.
     */
    private final BaseActivity context;
    /**
     * Kept as passed in rather than copied; the item count and binding read it directly, so a
     * caller that changes it must notify the adapter.
     */
    private final List<Courseschedule> list;

    public CourseScheduleAdapter(BaseActivity context, List<Courseschedule> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final SMAViewHolder holder, int position) {
        // A failure while binding one row is logged and swallowed so the rest of the list still
        // draws; that row keeps whatever its views held before the exception.
        try {
            holder.updataData(list.get(position));
        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }

    }

    @Override
    public CourseScheduleAdapter.SMAViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cources_schedule_new, null);
        return new CourseScheduleAdapter.SMAViewHolder(itemView);
    }

    /**
     * Looks up the row's views once, so rebinding a recycled row only updates them.
     */
    class SMAViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final View row_item;
        private AppFontTextView tvTitle;
        private AppFontTextView tvClass;
        private AppFontTextView tvJoinCourse;
        private View btnJoinCourse;
        private AppFontTextView tvStartAtValue;
        private final AppFontTextView tvStatusValue;
        private final AppFontTextView tvTeacherNotesValue;
        private final AppFontTextView tvAttendValue;
        private final AppFontTextView tvAttend;
        private final AppFontTextView tvClassTypeValue;
        private final AppFontTextView tvInfo;
        private AppFontTextView tvClassRecordings;

        SMAViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            row_item = itemView.findViewById(R.id.row_item);
            tvTitle = (AppFontTextView) itemView.findViewById(R.id.tvTitle);
            tvClass = (AppFontTextView) itemView.findViewById(R.id.tvClass);
            tvJoinCourse = (AppFontTextView) itemView.findViewById(R.id.tvJoinCourse);
            btnJoinCourse = itemView.findViewById(R.id.btnJoinCourse);
            tvStartAtValue = (AppFontTextView) itemView.findViewById(R.id.tvStartAtValue);
            tvStatusValue = (AppFontTextView) itemView.findViewById(R.id.tvStatusValue);
            tvTeacherNotesValue = (AppFontTextView) itemView.findViewById(R.id.tvTeacherNotesValue);
            tvAttendValue = (AppFontTextView) itemView.findViewById(R.id.tvAttendValue);
            tvAttend = (AppFontTextView) itemView.findViewById(R.id.tvAttend);
            tvClassTypeValue = (AppFontTextView) itemView.findViewById(R.id.tvClassTypeValue);
            tvInfo = (AppFontTextView) itemView.findViewById(R.id.tvInfo);
            tvClassRecordings = (AppFontTextView) itemView.findViewById(R.id.tvClassRecordings);
        }

        /**
         * Rebinds every view for one schedule entry. Holders are recycled, so each visibility,
         * background, drawable and listener is set on every path; otherwise a row would show
         * leftovers from the entry it last displayed.
         */
        private void updataData(final Courseschedule courseSchedule) {

            DateTimeUtil.getCurrentLocalTimeInMilliSecond();

            tvTitle.setText(courseSchedule.getCoursename());
            tvInfo.setText(courseSchedule.getInfo());
            tvClass.setText(courseSchedule.getBatchname() + " " + context.getString(R.string.th_class, Utils.ordinal(courseSchedule.getClassno())));

            // Hidden by default; only the today branch below can show it again.
            btnJoinCourse.setVisibility(View.GONE);

            BaseFragment.setDrawableForView(context, tvStartAtValue, R.drawable.ic_schedule_black_24dp, -2, -2, -2);

            // Three exclusive cases by start time: today, already passed, or upcoming. Today shows
            // a start-time label with start and end clock times, and the other two show the start
            // date and time with the end time.
            if (DateTimeUtil.isDateToday(courseSchedule.getStarttime())) {
                String time = context.getString(R.string.course_start_time) + " " + context.getString(R.string.schedule_time, DateTimeUtil.convertTimestampIntoTimeFormat(context, courseSchedule.getStarttime()), DateTimeUtil.convertTimestampIntoTimeFormat(context, courseSchedule.getEndtime()));
                tvStartAtValue.setText(time);

                // Join appears only for today's entries whose info matches the web conference
                // type, ignoring case; the empty check keeps a null info from reaching
                // equalsIgnoreCase.
                if (!TextUtils.isEmpty(courseSchedule.getInfo()) && courseSchedule.getInfo().equalsIgnoreCase(CourseScheduleInfo.WEB_CONFERENCE.getType())) {
                    btnJoinCourse.setVisibility(View.VISIBLE);
                }

                row_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else if (DateTimeUtil.isDatePassed(courseSchedule.getStarttime())) {
                // Past entries get their own background so they stand apart from the white rows of
                // today and upcoming entries.
                String time = context.getString(R.string.schedule_time, DateTimeUtil.getScheduleTimeAndDateFromTimeStamp(context, courseSchedule.getStarttime()), DateTimeUtil.convertTimestampIntoTimeFormat(context, courseSchedule.getEndtime()));
                tvStartAtValue.setText(time);
                row_item.setBackgroundColor(ContextCompat.getColor(context, R.color.quality_score_header_bg));
            } else {
                row_item.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                String time = context.getString(R.string.schedule_time, DateTimeUtil.getScheduleTimeAndDateFromTimeStamp(context, courseSchedule.getStarttime()), DateTimeUtil.convertTimestampIntoTimeFormat(context, courseSchedule.getEndtime()));
                tvStartAtValue.setText(time);
            }

            // The help icon on the status text marks that tapping it opens the cancellation
            // reason, as wired in the listener below.
            if (!TextUtils.isEmpty(courseSchedule.getReasonforcancellation())) {
                BaseFragment.setDrawableForView(context, tvStatusValue, -2, -2, R.drawable.ic_help_black_24dp, -2);
            } else {
                BaseFragment.setDrawableForView(context, tvStatusValue, -2, -2, -2, -2);
            }

            if (!TextUtils.isEmpty(courseSchedule.getTeachernotes())) {
                tvTeacherNotesValue.setVisibility(View.VISIBLE);
                tvTeacherNotesValue.setTypeface(tvTeacherNotesValue.getTypeface(), Typeface.ITALIC);
            } else {
                tvTeacherNotesValue.setVisibility(View.GONE);
            }

            // The status text only ever reads canceled, so it is shown solely for cancelled
            // entries.
            if (courseSchedule.iscancelled()) {
                tvStatusValue.setVisibility(View.VISIBLE);
            } else {
                tvStatusValue.setVisibility(View.GONE);
            }

            // Attendance is hidden when it is empty, and also for cancelled classes even when an
            // attendance value exists.
            if (!TextUtils.isEmpty(courseSchedule.getAttended()) && !courseSchedule.iscancelled()) {
                tvAttendValue.setVisibility(View.VISIBLE);
            } else {
                tvAttendValue.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(courseSchedule.getClasstype())) {
                tvClassTypeValue.setVisibility(View.VISIBLE);
            } else {
                tvClassTypeValue.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(courseSchedule.getInfo())) {
                tvInfo.setVisibility(View.VISIBLE);
            } else {
                tvInfo.setVisibility(View.GONE);
            }

            // One recording gets a play icon and opens directly; several get a playlist icon and
            // open a list screen. With none, the view is hidden and its icon cleared.
            if (courseSchedule.getClassrecordings().size() > 0) {
                tvClassRecordings.setVisibility(View.VISIBLE);
                if (courseSchedule.getClassrecordings().size() == 1) {
                    BaseFragment.setDrawableForView(context, tvClassRecordings, -2, -2, R.drawable.ic_play_circle_outline_black_24dp, -2);
                } else {
                    BaseFragment.setDrawableForView(context, tvClassRecordings, -2, -2, R.drawable.ic_playlist_play, -2);
                }

            } else {
                tvClassRecordings.setVisibility(View.GONE);
                BaseFragment.setDrawableForView(context, tvClassRecordings, -2, -2, -2, -2);
            }


            // These texts are set unconditionally; the visibility chosen above decides whether
            // they are seen.
            tvStatusValue.setText(context.getString(R.string.canceled));
            tvTeacherNotesValue.setText("\"" + courseSchedule.getTeachernotes() + "\"");
            tvClassTypeValue.setText(courseSchedule.getClasstype());

            // Only a value equal to Present, ignoring case, is green; any other value is red, and
            // a null value fails equalsIgnoreCase and also gives red.
            if (Attendance.Present.getType().equalsIgnoreCase(courseSchedule.getAttended())) {
                tvAttendValue.setTextColor(ContextCompat.getColor(context, R.color.app_green));
            } else {
                tvAttendValue.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
            }

            tvAttendValue.setText(courseSchedule.getAttended());

            // Replaced on every bind so the listener captures the entry now shown in this row.
            tvClassRecordings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The recording count is checked again when the tap happens, not only at bind
                    // time.
                    if (courseSchedule.getClassrecordings().size() > 0) {
                        if (courseSchedule.getClassrecordings().size() == 1) {

                            // The subtitle reads course name, a colon, then batch name; the title
                            // is the class_recording string with the number 1.
                            String courseName = "" + courseSchedule.getCoursename() + " : " + courseSchedule.getBatchname();

                            ScreenLauncher.launchIFrameWebActivity(context, context.getString(R.string.class_recording, 1), courseName, courseSchedule.getClassrecordings().get(0));
                        } else {

                            // With several recordings the whole entry is passed, so the list
                            // screen can offer each one.
                            ScreenLauncher.launchClassRecordingListActivity(context, courseSchedule);
                        }
                    }
                }
            });

            tvStatusValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the reason in an OK dialog only when one exists; otherwise the tap
                    // does nothing.
                    if (!TextUtils.isEmpty(courseSchedule.getReasonforcancellation())) {
                        Utils.showDialogWithOK(context, courseSchedule.getReasonforcancellation(), context.getString(R.string.reason_for_cancellation));
                    }
                }
            });

            // A new JoinClassManger is built on each bind for this entry's schedule id, so the
            // join tap always acts on the schedule bound now.
            final JoinClassManger joinClassManger = new JoinClassManger(context, courseSchedule.getScheduleid());

            btnJoinCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isJoinClassVisible decides whether joining is allowed at the moment of the
                    // tap; when it is not, a toast built from join_course_toast with the value 5
                    // is shown instead.
                    if (courseSchedule.isJoinClassVisible()) {
                        joinClassManger.joinClass();
                    } else {
                        context.showShortToast(context.getString(R.string.join_course_toast, 5L));
                    }
                }
            });
        }
    }
}
