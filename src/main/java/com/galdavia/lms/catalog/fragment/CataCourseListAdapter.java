/*
 * Adapts a list of Course records into card rows. Each row shows the title, grade, status badge,
 * progress bar and thumbnail, and opens the course detail screen when tapped. The list is kept by
 * reference, so changes made to it elsewhere appear only after the usual RecyclerView notify
 * calls.
 */
package com.galdavia.lms.catalog.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.SMALog;

import java.util.List;

public class CataCourseListAdapter extends RecyclerView.Adapter<CataCourseListAdapter.SMAViewHolder> {

    private final BaseActivity context;
    private final List<Course> list;


    public CataCourseListAdapter(BaseActivity context, List<Course> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SMAViewHolder holder, int position) {
        // Any exception while binding one row is logged, not rethrown. A single malformed course
        // therefore leaves that row partly filled instead of crashing the whole list.
        try {
            Course course = list.get(position);
            holder.updataData(course);
        } catch (Exception e) {
            SMALog.e("",e);
            e.printStackTrace();
        }
    }

    @Override
    public SMAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_course_card, null);
        return new SMAViewHolder(view);
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {
        final AppFontTextView tvTitle, tvStatus, tvJoinCourse;
        private final AppFontTextView tvBatch;
        final ProgressBar progressBar;
        final GlideImageView icon;
        final View llStatus, rootView;

        /**
         * View lookups happen once per holder. The holder is then reused for many rows through
         * updataData.
         */
        SMAViewHolder(final View view) {
            super(view);
            rootView = view;
            tvTitle = (AppFontTextView) rootView.findViewById(R.id.tvTitle);
            tvBatch = (AppFontTextView) rootView.findViewById(R.id.tvBatch);
            tvStatus = (AppFontTextView) rootView.findViewById(R.id.tvStatus);
            tvJoinCourse = (AppFontTextView) rootView.findViewById(R.id.tvJoinCourse);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            icon = (GlideImageView) rootView.findViewById(R.id.icon);
            llStatus = rootView.findViewById(R.id.llStatus);

        }

        private void updataData(final Course course) {

            tvTitle.setText(course.getTitle());
            String displaystatus = course.getDisplayStatus();

            tvStatus.setText(displaystatus);
            progressBar.setProgress(course.getProgress());
            String imgId = course.getThumbnail();
            tvJoinCourse.setVisibility(View.GONE);

            // The status is compared to the COMPLETED type ignoring case. Holders are recycled, so
            // both branches set the text colour and background explicitly to clear whatever the
            // previous row left. Completed courses get white text on a green rounded border and no
            // progress bar.
            if (CourseStatus.COMPLETED.getType().equalsIgnoreCase(displaystatus)) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                tvStatus.setBackgroundResource(R.drawable.round_corner_border_green);
                progressBar.setVisibility(View.GONE);
            } else {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                tvStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                // In the non-completed branch, the progress bar is made visible only when progress
                // is not the -2 value. When progress is -2, the bar keeps whatever visibility the
                // recycled view already had.
                if(course.getProgress()!=-2) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            tvBatch.setText(course.getGradename());
            tvJoinCourse.setVisibility(View.GONE);


            // The thumbnail is loaded with the CDN cookie string from Utils.getCDNConfig, which
            // reflects the current CDN setting each time a row binds.
            icon.setImageUrl(context, imgId, Utils.getCDNConfig());
            // The click listener is replaced on every bind, so it always refers to the course now
            // shown in this holder, not to an earlier row.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenLauncher.launchCourseDetail(context, course);
                }
            });


        }
    }
}
