/*
 * Shows courses as cards in one of two layouts and opens the course detail screen on tap. The
 * newUI flag picks the layout for every row: a new card with a status strip, or an older card with
 * a progress bar and batch name. With newUI on and isListScreen off, entries marked as the
 * view-more type become a link to the full course list. A tap fetches the course through
 * CourseManager, stamps its last-access time, saves it, then launches the detail screen. Binding
 * errors are logged and printed rather than thrown.
 */
package com.galdavia.lms.home.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.enums.CourseStatusCode;
import com.galdavia.lms.base.enums.ViewType;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.home.manager.CourseManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.SMALog;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseActivity context;
    /**
     * True selects the new card layouts; it is fixed for the adapter's lifetime.
     */
    private final boolean newUI;
    /**
     * When true, view-more entries are drawn as normal course cards instead of a link.
     */
    private final boolean isListScreen;
    private final List<Course> list;

    public CourseListAdapter(BaseActivity context, List<Course> list, boolean newUI, boolean isListScreen) {
        this.context = context;
        this.newUI = newUI;
        this.list = list;
        this.isListScreen = isListScreen;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Course> getItemList() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types exist, and any viewtype value other than view-more counts as an
        // item.
        if (list.get(position).getViewtype() == ViewType.VIEW_MORW.getType()) {
            return ViewType.VIEW_MORW.getType();
        } else {
            return ViewType.ITEM.getType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatches by holder class; the view-more holder has no data to bind, so neither
            // branch runs for it.
            if (holder instanceof SMAViewHolder) {
                ((SMAViewHolder) holder).updataData(list.get(position));
            } else if (holder instanceof HomeViewHolder) {
                ((HomeViewHolder) holder).updataData(list.get(position));
            }
        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (newUI) {
            // On the list screen the view-more entry falls through and is bound as a normal new-UI
            // card.
            if (viewType == ViewType.VIEW_MORW.getType() && !isListScreen) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewmore, parent, false);
                return new ViewMoreViewHolder(view);
            }
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_course_card_new_ui, null);
            return new HomeViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_course_card, null);
        return new SMAViewHolder(view);
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView tvTitle;
        final AppFontTextView tvStatus;
        final GlideImageView icon;
        final LinearLayout llStatus;

        HomeViewHolder(View view) {
            super(view);
            rootView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            tvStatus = view.findViewById(R.id.tvStatus);
            icon = view.findViewById(R.id.icon);
            llStatus = view.findViewById(R.id.llStatus);
        }

        private void updataData(final Course course) {
            tvTitle.setText(course.getTitle());
            tvStatus.setText(course.getDisplayStatus());
            // The display status text picks the strip's background through CourseStatusCode.
            llStatus.setBackgroundResource(CourseStatusCode.getStatusColorCode(course.getDisplayStatus()));
            // Thumbnail is loaded with the app's CDN settings.
            icon.setImageUrl(context, course.getThumbnail(), Utils.getCDNConfig());
            // Reset on each bind, so a recycled card opens the course it now shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoCourseDetailScreen(course);
                }
            });
        }
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView tvTitle;
        private final AppFontTextView tvBatch;
        final AppFontTextView tvStatus;
        final AppFontTextView tvJoinCourse;
        final ProgressBar progressBar;
        final GlideImageView icon;
        final View llStatus;

        SMAViewHolder(View view) {
            super(view);
            rootView = view;
            tvTitle = view.findViewById(R.id.tvTitle);
            tvBatch = view.findViewById(R.id.tvBatch);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvJoinCourse = view.findViewById(R.id.tvJoinCourse);
            progressBar = view.findViewById(R.id.progressBar);
            icon = view.findViewById(R.id.icon);
            llStatus = view.findViewById(R.id.llStatus);
        }

        private void updataData(final Course course) {
            tvTitle.setText(course.getTitle());
            String courseStatus = course.getDisplayStatus();
            tvStatus.setText(courseStatus);
            progressBar.setProgress(course.getProgress());
            String imageUrl = course.getThumbnail();
            // Hidden here and again below; this method never makes it visible.
            tvJoinCourse.setVisibility(View.GONE);
            // Matched ignoring case: completed courses get white text on a green rounded border
            // and no progress bar.
            if (CourseStatus.COMPLETED.getType().equalsIgnoreCase(courseStatus)) {
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.white));
                tvStatus.setBackgroundResource(R.drawable.round_corner_border_green);
                progressBar.setVisibility(View.GONE);
            } else {
                // Other statuses get dark grey text on a transparent background, undoing any
                // completed styling left on a recycled card.
                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.color_dark_grey));
                tvStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                // A progress of -2 leaves the bar's visibility unchanged, so it keeps whatever
                // state the layout or an earlier binding of this card left.
                if (course.getProgress() != -2) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // The batch field shows the course's grade name.
            tvBatch.setText(course.getGradename());
            tvJoinCourse.setVisibility(View.GONE);
            icon.setImageUrl(context, imageUrl, Utils.getCDNConfig());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoCourseDetailScreen(course);
                }
            });
        }
    }

    /**
     * Row that opens the full course list; it shows no course data.
     */
    class ViewMoreViewHolder extends RecyclerView.ViewHolder {

        ViewMoreViewHolder(View view) {
            super(view);
            // Set once at creation because the action does not depend on the row's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScreenLauncher.launchMyCourseActivity(context);
                }
            });
        }
    }

    /**
     * Works on the course returned by CourseManager rather than the list item, and saves the
     * access time before launching, so the stored record is updated before the detail screen
     * opens.
     */
    private void gotoCourseDetailScreen(Course course) {
        Course course1 = CourseManager.getCourse(course);
        course1.setLastAccessedTimestamp(System.currentTimeMillis());
        course1.save();
        ScreenLauncher.launchCourseDetail(context, course1);
    }
}
