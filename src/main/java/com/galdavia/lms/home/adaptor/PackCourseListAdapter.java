/*
 * Shows a pack's courses as cards with title, thumbnail, progress and a status badge, and decides
 * for each card whether it opens, must be activated, or is locked. updataData first sets the
 * progress and badge text, then applies one of three access rules: FGI courses with limited packs,
 * other limited packs, or an unlimited sequence where a locked card opens once the card before it
 * reaches 100. Activation goes to the PackActivateListener, through a confirmation dialog for FGI
 * packs and directly otherwise. Opening launches the OM book screen through ScreenLauncher with
 * the host fragment.
 */
package com.galdavia.lms.home.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.base.utils.Utils;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.PackCourse;
import com.galdavia.lms.home.listener.PackActivateListener;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.uimodule.views.GlideImageView;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.List;

public class PackCourseListAdapter extends RecyclerView.Adapter<PackCourseListAdapter.SMAViewHolder> {

    private final List<PackCourse> list;
    private final BaseActivity context;
    private final Course course;
    /**
     * May be null; both activation paths check for null before calling it.
     */
    private final PackActivateListener listener;
    private final BaseFragment fragment;

    public PackCourseListAdapter(BaseActivity context, List<PackCourse> list, Course course, PackActivateListener listener, BaseFragment fragment) {
        this.context = context;
        this.list = list;
        this.course = course;
        this.listener = listener;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final SMAViewHolder holder, int position) {
        try {
            holder.updataData(list.get(position), position);
        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }

    }

    @Override
    public PackCourseListAdapter.SMAViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pack_course_card, null);
        return new SMAViewHolder(itemView);
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView tvTitle;
        final AppFontTextView tvTime;
        final AppFontTextView tvStatus;
        final AppFontTextView tvJoinCourse;
        private final GlideImageView icon;
        final ProgressBar progressBar;
        final View llStatus;
        private final View llLocked;
        /**
         * Last item bound to this holder, kept so the dialog in activatePack shows and forwards
         * the card currently displayed.
         */
        private PackCourse packCourse;

        SMAViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvTitle = (AppFontTextView) itemView.findViewById(R.id.tvTitle);
            tvTime = (AppFontTextView) itemView.findViewById(R.id.tvTime);
            tvStatus = (AppFontTextView) itemView.findViewById(R.id.tvStatus);
            tvJoinCourse = (AppFontTextView) itemView.findViewById(R.id.tvJoinCourse);
            icon = (GlideImageView) itemView.findViewById(R.id.icon);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            llStatus = itemView.findViewById(R.id.llStatus);
            llLocked = itemView.findViewById(R.id.llLocked);
        }

        /**
         * Asks for confirmation, naming the pack title and duration. The dialog cannot be
         * cancelled by back or outside taps, and only the positive button forwards the course to
         * the listener; the negative button has no callback.
         */
        private void activatePack(){
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
            dialogBuilder.content(context.getResources().getString(R.string.activate_fgi_pack_course, packCourse.getTitle(), packCourse.getDuration()));
            dialogBuilder.positiveText(context.getString(R.string.activate));
            dialogBuilder.cancelable(false);
            dialogBuilder.negativeColorRes(R.color.accent_color);
            dialogBuilder.positiveColorRes(R.color.colorAccent);
            dialogBuilder.negativeText(context.getString(R.string.no));
            dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (listener != null)
                        listener.activatePackourse(packCourse);
                }
            });
            dialogBuilder.show();
        }

        private void updataData(final PackCourse packCourse, int position) {
            this.packCourse = packCourse;
            tvTitle.setText(packCourse.getTitle());
            tvStatus.setText("");
            // Made visible again on every bind because the activation branches below hide it.
            progressBar.setProgress(packCourse.getProgress());
            progressBar.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.GONE);
            // Negative progress means not started. Zero or more shows a percentage, and a value
            // equal to COMPLETED_PROGRESS turns the badge into completed on a green background,
            // while any other such value reads in progress.
            if (packCourse.getProgress() >= 0) {
                String pr = packCourse.getProgress() + "";
                if (packCourse.getProgress() == IPreferenceConstants.COMPLETED_PROGRESS) {
                    tvJoinCourse.setText(context.getString(R.string.completed));
                    tvJoinCourse.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_secondary_green));
                } else {
                    tvJoinCourse.setText(context.getString(R.string.in_progress));
                }
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(context.getString(R.string.completed_percentage, packCourse.getProgress()));
            } else {
                tvJoinCourse.setVisibility(View.VISIBLE);
                tvJoinCourse.setText(CourseStatus.NOT_STARED.getType());
                tvJoinCourse.setBackgroundColor(ContextCompat.getColor(context, R.color.about_description_color));
            }

            // Loads the thumbnail using the app's CDN config.
            icon.setImageUrl(context, packCourse.getThumbnail(), Utils.getCDNConfig());

            // By default a tap opens the course's OM book; the branches below may replace or clear
            // this listener.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScreenLauncher.launchOMBookActivity(fragment, course, null, true, packCourse.getOmbook_id(), packCourse.getSubcourseid(), packCourse.getVersion());
                }
            });

            // In an FGI course with a limited pack, the card is unlocked when active and
            // course_access are both 1, and offers activation when both are 0. Any mixed pair,
            // such as active 1 with access 0, locks the card and disables taps.
            if (course.isFGI() && packCourse.getLimited() == 1) {
                llLocked.setVisibility(View.GONE);
                if (packCourse.getActive() == 1 &&  packCourse.getCourse_access() == 1) {
                    llLocked.setVisibility(View.GONE);
                } else if (packCourse.getActive() == 0 && packCourse.getCourse_access() == 0) {
                    tvJoinCourse.setVisibility(View.VISIBLE);
                    tvJoinCourse.setText(context.getString(R.string.activate));
                    tvJoinCourse.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                    progressBar.setVisibility(View.INVISIBLE);
                    // Here a tap opens the confirmation dialog instead of the book.
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activatePack();
                        }
                    });


                } else {
                    llLocked.setVisibility(View.VISIBLE);
                    progressBar.setOnClickListener(null);
                    rootView.setOnClickListener(null);
                }

            } else if (packCourse.getLimited() == 1) {
                // In a non-FGI course, only an inactive limited pack changes: it gets the red
                // activate badge and a tap that calls the listener directly without a dialog,
                // while an active one keeps the default open action.
                llLocked.setVisibility(View.GONE);

                if (packCourse.getActive() == 0) {
                    tvJoinCourse.setVisibility(View.VISIBLE);
                    tvJoinCourse.setText(context.getString(R.string.activate));
                    tvJoinCourse.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_red));
                    progressBar.setVisibility(View.INVISIBLE);
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null)
                                listener.activatePackourse(packCourse);
                        }
                    });
                }

            } else {
                // A locked course opens only once the previous one is completed
                boolean isPreviousCompleted = false;
                // The first card has no predecessor, so if its lock flag is 1 it stays locked. For
                // example, the card at position 2 with lock 1 opens only when the card at position
                // 1 has progress 100.
                if (position > 0) {
                    if (list.get(position - 1).getProgress() == 100) {
                        isPreviousCompleted = true;

                    }
                }
                // Locking shows the overlay and clears both listeners, so taps on the card do
                // nothing.
                if (packCourse.getLock() == 1 && !isPreviousCompleted) {
                    llLocked.setVisibility(View.VISIBLE);
                    progressBar.setOnClickListener(null);
                    rootView.setOnClickListener(null);
                } else {
                    llLocked.setVisibility(View.GONE);
                }
            }
        }
    }
}
