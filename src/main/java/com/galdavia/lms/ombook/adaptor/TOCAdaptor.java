/*
 * Shows the chapters of one ombook as numbered rows, each with an icon for its lock state and a
 * highlight on the chapter that holds the selected page. Tapping an unlocked row opens
 * OmbookActivity through the fragment's startActivityForResult, with the chapter, the selected
 * page and the ombook's ids in a Bundle. When offline support is on, each row also shows a
 * download control, driven by the chapter's downloaded and total page counts and by BaseFragment's
 * shared list of current downloads. A download tap checks file permission and connectivity, then
 * either offers to delete a complete chapter or registers and starts its download through the
 * listener and the offline service.
 */
package com.galdavia.lms.ombook.adaptor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ChapterLockType;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.offline.listener.OfflineOMBookListener;
import com.galdavia.lms.ombook.activity.OmbookActivity;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.List;

public class TOCAdaptor extends RecyclerView.Adapter<TOCAdaptor.SSViewHolder> {

    private final BaseActivity context;

    /**
     * The caller's list is held by reference, and refreshList clears and refills that same
     * instance, so the caller sees the change too.
     */
    private final List<Ombookchapter> list;
    /**
     * Activities are started through this fragment, so the REQUEST_CODE_OMBOOKPAGE result goes
     * back to the fragment rather than to the activity.
     */
    private final BaseFragment tocFragment;
    /**
     * May be null. It is used for the row highlight and is passed on unchanged in the click
     * Bundle.
     */
    private final Ombookpage selectedPage;
    private final Ombook ombook;
    /**
     * When false, every row hides all download and progress views with INVISIBLE, which keeps
     * their layout space.
     */
    private final boolean offlineSupport;

    /**
     * May be null, in which case both the delete and the download actions do nothing.
     */
    private final OfflineOMBookListener offlineOMBookListener;


    public TOCAdaptor(BaseActivity context, final List<Ombookchapter> list, BaseFragment menuFragment, Ombookpage selectedPage, Ombook ombook, boolean offlineSupport, OfflineOMBookListener offlineOMBookListener) {
        this.context = context;
        this.list = list;
        this.tocFragment = menuFragment;
        this.selectedPage = selectedPage;
        this.ombook = ombook;
        this.offlineSupport = offlineSupport;
        this.offlineOMBookListener = offlineOMBookListener;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents in place rather than the reference, then rebinds every row. Any
     * exception is logged and not rethrown.
     */
    public void refreshList(List<Ombookchapter> chapters) {
        try {
            if (list != null)
                list.clear();
            list.addAll(chapters);
            notifyDataSetChanged();

        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        try {
            // Passes the zero-based position; updataData adds one for the visible number. A
            // failing bind only prints the stack trace.
            holder.updataData(list.get(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_toc_row, viewGroup, false);
        return new SSViewHolder(view);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final AppFontTextView navItemName;
        final ImageView imgViewIcon;
        /**
         * Serves as the download button and later as the delete button, depending on how much of
         * the chapter is downloaded.
         */
        private final ImageView imgProgress;
        private final View progressBar, circularProgressbarLayout;
        private final CircularProgressBar circularProgressbar;
        private final AppFontTextView tvProgress;


        SSViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.navItemName = itemView.findViewById(R.id.navItemName);
            this.imgViewIcon = itemView.findViewById(R.id.imgViewIcon);
            this.imgProgress = itemView.findViewById(R.id.imgProgress);

            this.progressBar = itemView.findViewById(R.id.progressBar);
            this.circularProgressbarLayout = itemView.findViewById(R.id.circularProgressbarLayout);
            this.circularProgressbar = itemView.findViewById(R.id.circularProgressbar);
            this.tvProgress = itemView.findViewById(R.id.tvProgress);

        }

        private void setProgress(Ombookchapter ombookchapter) {
            // Percent of pages downloaded, computed as a float. For example, 3 of 12 pages gives
            // 25.0 and shows "25%", and 2 of 3 gives 66.67, which "%.0f" rounds to "67%".
            float progress = ((float) ombookchapter.getTotaldownloaded() / ombookchapter.getTotalpages()) * 100;
            if (progress <= 0) {
                progress = 0;
            }
            circularProgressbar.setProgress(progress);
            tvProgress.setText(String.format("%.0f", progress) + "%");
            // At 100% or more, the progress views are hidden and the button turns into the delete
            // icon that the tap handler treats as "delete".
            if (progress >= 100) {
                imgProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                circularProgressbarLayout.setVisibility(View.GONE);
                imgProgress.setImageResource(R.drawable.ic_delete_black_24dp);
            }
        }

        /**
         * Sets every piece of row state on each bind, because holders are recycled and would
         * otherwise keep the previous chapter's icon, background or listener.
         */
        public void updataData(final Ombookchapter ombookchapter, int displayPageIndex) {

            if (ombookchapter.getLive_session() == 1) {
                // For example, position 0 with title "Algebra" gives "1.  Algebra", plus the
                // localized live-session suffix when live_session is 1.
                navItemName.setText(String.format("%s.  %s (%s)", String.valueOf(displayPageIndex + 1), ombookchapter.getTitle(), context.getString(R.string.live_session)));
            } else {
                navItemName.setText(String.format("%s.  %s", String.valueOf(displayPageIndex + 1), ombookchapter.getTitle()));
            }
            // Set before the lock check so that the locked branch below can remove it again.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_OMBOOK_CHAPTER", ombookchapter);
                    bundle.putSerializable("KEY_OMBOOKPAGE", selectedPage);
                    bundle.putInt("SCREEN_TYPE", ScreenType.TOC_PAGES.getType());
                    final Intent intent = new Intent(context, OmbookActivity.class);
                    bundle.putInt("KEY_COURSE_ID", ombook.getCourseid());
                    bundle.putInt("KEY_GRADE_ID", ombook.getGradeid());
                    bundle.putInt("KEY_OMBOOK_ID", ombook.getOmbookid());
                    bundle.putInt("KEY_SUBCOURSE_ID", ombook.getSub_course_id());
                    bundle.putString("KEY_TITLE", ombook.getTitle());

                    intent.putExtras(bundle);

                    // The fragment receives the result under REQUEST_CODE_OMBOOKPAGE.
                    tocFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_OMBOOKPAGE);
                }
            });

            // Each of the four known lock types picks its own icon. Any other value is treated as
            // locked.
            if (ombookchapter.getLocktype() == ChapterLockType.PENDING.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_pending_evaluation_green_24dp);

            } else if (ombookchapter.getLocktype() == ChapterLockType.COMPLETED.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_check_circle_green);

            } else if (ombookchapter.getLocktype() == ChapterLockType.INPROGRESS.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_half_filled_circle);

            } else if (ombookchapter.getLocktype() == ChapterLockType.OPEN.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_circle_outline_green);
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_locked);
                // With a null listener, taps on a locked chapter do nothing.
                itemView.setOnClickListener(null);
            }
            // Matches by chapter id, ignoring case. Non-matching rows are reset to white so
            // recycled rows lose an old highlight.
            if (selectedPage != null && selectedPage.getCid().equalsIgnoreCase(ombookchapter.getCid())) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
// Check enable offline or not ?


            if (offlineSupport) {
                // While offline, the circular progress area is shown first. The branches below may
                // hide it again.
                if (!Utils.isInternetAvailable(context)) {
                    circularProgressbarLayout.setVisibility(View.VISIBLE);
                }
                // The chapter id is parsed to a long to look it up in BaseFragment's shared
                // download list. A chapter already downloading shows the spinner and its current
                // percentage.
                if (BaseFragment.isContainsInCurrentDownloadList(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType())) {

                    imgProgress.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    circularProgressbarLayout.setVisibility(View.VISIBLE);
                    setProgress(ombookchapter);
                } else if (ombookchapter.getTotalpages() == 0) {
                    imgProgress.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    circularProgressbarLayout.setVisibility(View.GONE);
                } else if (ombookchapter.getTotalpages() > 0 && ombookchapter.getTotalpages() <= ombookchapter.getTotaldownloaded()) {
                    setProgress(ombookchapter);
                } else {
                    // Covers chapters that are not downloaded or only partly downloaded. The
                    // partial case gets its progress ring added further down.
                    imgProgress.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    circularProgressbarLayout.setVisibility(View.GONE);
                    imgProgress.setImageResource(R.drawable.ic_file_download_24dp);
                }
                // Checks run in order: file permission, connectivity, already downloading,
                // complete (delete), then start a download.
                imgProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only asks for permission and stops; the user has to tap again once it is
                        // granted.
                        if (!context.isFilePermissionGiven()) {
                            context.askFilePermission();
                            return;
                        }
                        if (!Utils.isInternetAvailable(context)) {
                            // The message shown depends on the app-wide offline setting.
                            if (SettingManager.getInstance().isOfflineSupport())
                                context.showShortToast(context.getString(R.string.offline_data));
                            else
                                context.showShortToast(context.getString(R.string.no_network));
                        } else {
                            // A download already in progress for this chapter makes the tap a
                            // no-op.
                            if (BaseFragment.isContainsInCurrentDownloadList(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType())) {
                                return;
                            }

                            // Complete chapter: the dialog cannot be dismissed by tapping outside
                            // it, and only "yes" calls deleteChapter.
                            if (ombookchapter.getTotalpages() > 0 && ombookchapter.getTotaldownloaded() >= ombookchapter.getTotalpages()) {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                                builder.content(context.getString(R.string.are_you_sure_want_to_delete_ombook));
                                builder.positiveText(context.getString(R.string.yes));

                                builder.cancelable(false);
                                builder.negativeColorRes(R.color.accent_color);
                                builder.positiveColorRes(R.color.colorAccent);
                                builder.negativeText(context.getString(R.string.no));
                                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                        if (offlineOMBookListener != null)
                                            offlineOMBookListener.deleteChapter(ombookchapter);
                                    }
                                });
                                builder.show();

                                return;
                            }
                            if (!Utils.isInternetAvailable(context)) {
                                if (SettingManager.getInstance().isOfflineSupport())
                                    context.showShortToast(context.getString(R.string.offline_data));
                                else
                                    context.showShortToast(context.getString(R.string.no_network));
                                return;
                            }
                            if (BaseFragment.isContainsInCurrentDownloadList(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType())) {
                                return;
                            }
                            if (offlineOMBookListener != null) {
                                // The chapter is registered in the shared download list before the
                                // row is rebound, so notifyItemChanged redraws it in the
                                // downloading state with the spinner.
                                BaseFragment.addCurrentDownload(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType());
                                offlineOMBookListener.downloadChapter(ombookchapter);
                                notifyItemChanged(getAdapterPosition());
                                BaseFragment.addCurrentDownload(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType());
                                notifyItemChanged(getAdapterPosition());
                                // Starts the background download for this ombook and chapter id
                                // with the CHAPTER content type.
                                ScreenLauncher.launchOfflineTeachkitService(context, ombookchapter.getOmbookid(), ombookchapter.getCid(), false, OfflineContentType.CHAPTER);
                            }
                        }
                    }
                });
                // Partial download, for example 4 of 10 pages, shows the ring at 40%. Below 100%,
                // setProgress leaves the download icon from the branch above in place.
                if (ombookchapter.getTotalpages() > ombookchapter.getTotaldownloaded() && ombookchapter.getTotaldownloaded() > 0) {
                    circularProgressbarLayout.setVisibility(View.VISIBLE);
                    float progress = ((float) ombookchapter.getTotaldownloaded() / ombookchapter.getTotalpages()) * 100;

                    circularProgressbar.setProgress(progress);
                    setProgress(ombookchapter);
                }
            } else {
                imgProgress.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                circularProgressbarLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
