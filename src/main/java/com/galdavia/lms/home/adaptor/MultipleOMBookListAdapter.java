/*
 * Lists the OM books of a course as cards with a title and progress bar, and opens the chosen book
 * on tap. The holder's updataData resets the status views, then shows a completed-percentage line
 * when progress is zero or more. Opening goes through ScreenLauncher with the host fragment, the
 * course, and the book's id, sub-course id and API version.
 */
package com.galdavia.lms.home.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Ombook;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.util.List;

public class MultipleOMBookListAdapter extends RecyclerView.Adapter<MultipleOMBookListAdapter.SMAViewHolder> {

    /**
     * The fragment is what launches the book screen, and the course is passed along with every
     * book opened from this list.
     */
    private final List<Ombook> list;
    private final BaseActivity context;
    private final BaseFragment fragment;
    private final Course course;

    public MultipleOMBookListAdapter(BaseActivity context, List<Ombook> list, Course course, BaseFragment fragment) {
        this.context = context;
        this.list = list;
        this.course = course;
        this.fragment = fragment;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final SMAViewHolder holder, int position) {
        // A binding error is logged and skipped so one bad item does not stop the list from
        // drawing.
        try {
            holder.updataData(list.get(position));
        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }

    }

    @Override
    public MultipleOMBookListAdapter.SMAViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiple_ombook_card, null);
        return new SMAViewHolder(itemView);
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView tvTitle;
        final AppFontTextView tvTime;
        final AppFontTextView tvStatus;
        final AppFontTextView tvJoinCourse;
        final ProgressBar progressBar;
        final View llStatus;

        SMAViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvTitle = (AppFontTextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (AppFontTextView) itemView.findViewById(R.id.tvTime);
            tvStatus = (AppFontTextView) itemView.findViewById(R.id.tvStatus);
            tvJoinCourse = (AppFontTextView) itemView.findViewById(R.id.tvJoinCourse);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            llStatus = itemView.findViewById(R.id.llStatus);
        }

        private void updataData(final Ombook ombook) {
            tvTitle.setText(ombook.getTitle());
            // Status is cleared and hidden, and the join label hidden, because a recycled card may
            // still carry the previous book's state.
            tvStatus.setText("");
            progressBar.setProgress(ombook.getProgress());
            tvJoinCourse.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);

            // Any progress of zero or more counts as tracked; for example, 40 shows the
            // completed_percentage text filled with 40, while a negative value leaves the status
            // hidden.
            if (ombook.getProgress() >= 0) {
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(context.getString(R.string.completed_percentage, ombook.getProgress()));
            }

            // Set on every bind so the tap opens the book bound to this card now.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScreenLauncher.launchOMBookActivity(fragment, course, null, true, ombook.getOmbookid(), ombook.getSub_course_id(), ombook.getApiombookversion());
                }
            });
        }
    }
}
