/*
 * Binds a list of course plans to RecyclerView rows that show each plan's title. Tapping a row
 * opens that plan's detail screen through ScreenLauncher, passing the shared course, the plan's
 * id, and the plan and course titles. The list and course are fixed at construction, so new data
 * means building a new adapter.
 */
package com.galdavia.lms.courseplan.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseplan;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.util.List;

public class CoursePlanListAdaptor
        extends RecyclerView.Adapter<CoursePlanListAdaptor.SMAViewHolder> {
    private final List<Courseplan> list;
    private final BaseActivity context;
    /**
     * Course shared by every row; it is used only when launching the detail screen, supplying both
     * the course object and its title.
     */
    private final Course course;

    public CoursePlanListAdaptor(BaseActivity context,
                                 List<Courseplan> list, Course course) {
        this.context = context;
        this.list = list;
        this.course = course;
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SMAViewHolder holder, int position) {
        // Any exception while binding is logged and not rethrown, so one bad row does not stop the
        // rest of the list from binding.
        try {
            holder.updataData(position);

        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }
    }

    @Override
    public SMAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_plan_list
                , parent, false);
        return new SMAViewHolder(itemView);
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {

        private final AppFontTextView tvTitle;
        final View rootView;

        SMAViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            tvTitle = (AppFontTextView) itemView.findViewById(R.id.tvTitle);
        }

        private void updataData(final int position) {
            final Courseplan courseplan = list.get(position);

            String title = courseplan.getTitle();
            tvTitle.setText(title);

            // The listener is reassigned on every bind because holders are recycled across
            // positions; the captured courseplan makes a tap open the plan bound last to this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScreenLauncher.launchCoursePlanDetail(context, course, courseplan.getCourseplanid(), courseplan.getTitle(), course.getTitle());
                }
            });
        }
    }
}
