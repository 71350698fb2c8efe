/*
 * Renders a book's table of contents as one flat scrolling list that mixes chapter header rows and
 * page rows, telling them apart by whether an entry carries a page. Chapter rows show the title, a
 * lock-state icon and, when offline support is on, a download or delete control with a progress
 * ring. That control is driven by the chapter's page totals and by the download registry shared
 * through BaseFragment, and taps go to OfflineOMBookListener and the offline service. Page rows
 * show a type-based label, an index from OMbookManager and an icon; clicking one informs
 * TOCTabFragment and makes it the highlighted selectedPage, which updateSelectedPage can also set.
 */
package com.galdavia.lms.ombook.adaptor;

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
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.offline.listener.OfflineOMBookListener;
import com.galdavia.lms.ombook.fragment.TOCTabFragment;
import com.galdavia.lms.ombook.manager.OMbookManager;
import com.galdavia.lms.ombook.stuct.OmBookChapterPage;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.List;

public class TocChapterPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they are only
     * compared within this adapter, so any two distinct values work.
     */
    private final int VIEW_TYPE_CHAPTER = 1;
    private final int VIEW_TYPE_PAGE = 2;
    private final TOCTabFragment tocFragment;
    private final BaseActivity context;
    /**
     * Held by reference, not copied, so refreshList clears and refills the same list object the
     * caller passed to the constructor.
     */
    private final List<OmBookChapterPage> list;
    /**
     * When false, chapter rows hide every download and progress control.
     */
    private final boolean offlineSupport;
    private final Ombook ombook;
    private final OMbookManager manager;
    private final OfflineOMBookListener offlineOMBookListener;
    /**
     * Compared by page number and chapter id against each page row as it binds, to pick the
     * highlight colour; changed by page clicks and updateSelectedPage.
     */
    private Ombookpage selectedPage;

    public TocChapterPageAdapter(BaseActivity context, List<OmBookChapterPage> chapterList, TOCTabFragment tocFragment,
                                 Ombookpage selectedPage, OMbookManager ombookManager, Ombook ombook, boolean offlineSupport,
                                 OfflineOMBookListener offlineOMBookListener) {
        this.context = context;
        this.tocFragment = tocFragment;
        this.list = chapterList;
        this.selectedPage = selectedPage;
        this.ombook = ombook;
        this.manager = ombookManager;
        this.offlineSupport = offlineSupport;
        this.offlineOMBookListener = offlineOMBookListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with no page is a chapter header; any entry that has a page becomes a page row,
        // even though it also carries its chapter.
        if (list.get(position).getPage() == null) {
            return VIEW_TYPE_CHAPTER;
        } else {
            return VIEW_TYPE_PAGE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_CHAPTER) {
            ((ChapterViewHolder) holder)
                    .updataData(list.get(position).getChapter(), position);
        } else {
            ((PageViewHolder) holder)
                    .updataData(list.get(position).getChapter(),
                            list.get(position).getPage(), (position + 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CHAPTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_toc_chapter, parent, false);
            return new ChapterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_toc_page, parent, false);
            return new PageViewHolder(view);
        }
    }

    /**
     * Replaces the contents in place and then rebinds every row. An exception here is only logged,
     * so the caller is not told when the replacement fails.
     */
    public void refreshList(List<OmBookChapterPage> list) {
        try {
            if (this.list != null) {
                this.list.clear();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    /**
     * Binds a chapter header: title, lock icon and, with offline support, the download, progress
     * or delete state.
     */
    class ChapterViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final AppFontTextView navItemName;
        final ImageView imgViewIcon;
        private final ImageView imgProgress;
        private final View progressBar;
        private final View circularProgressbarLayout;
        private final CircularProgressBar circularProgressbar;
        private final AppFontTextView tvProgress;

        public ChapterViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.navItemName = rootView.findViewById(R.id.navItemName);
            this.imgViewIcon = rootView.findViewById(R.id.imgViewIcon);
            this.imgProgress = rootView.findViewById(R.id.imgProgress);
            this.progressBar = rootView.findViewById(R.id.progressBar);
            this.circularProgressbarLayout = rootView.findViewById(R.id.circularProgressbarLayout);
            this.circularProgressbar = rootView.findViewById(R.id.circularProgressbar);
            this.tvProgress = rootView.findViewById(R.id.tvProgress);
        }

        private void setProgress(final Ombookchapter ombookchapter) {
            // Downloaded pages as a percentage of total pages; for example 3 of 12 gives 25.0 and
            // 12 of 12 gives 100.0. Negative results are raised to 0.
            float progress = (float) ombookchapter.getTotaldownloaded() / (float) ombookchapter.getTotalpages() * 100;
            if (progress <= 0) {
                progress = 0;
            }
            circularProgressbar.setProgress(progress);
            // Rounded to a whole number for display, so 2 of 3 pages (66.67) shows as "67%".
            tvProgress.setText(String.format("%.0f", progress) + "%");
            // Only a complete download changes visibility here: the spinner and ring are hidden
            // and the icon becomes a delete button. Below 100 the caller's visibility settings
            // stay as they are.
            if (progress >= 100) {
                imgProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                circularProgressbarLayout.setVisibility(View.GONE);
                imgProgress.setImageResource(R.drawable.ic_delete_black_24dp);
            }
        }

        public void updataData(final Ombookchapter ombookchapter, int position) {

            // A live_session value of 1 appends the localised live-session label. This format also
            // adds a leading space before the title.
            if (ombookchapter.getLive_session() == 1) {
                navItemName.setText(String.format(" %s (%s)", ombookchapter.getTitle(),
                        context.getString(R.string.live_session)));
            } else {
                navItemName.setText(String.format("%s", ombookchapter.getTitle()));
            }
            // Any lock type that matches none of the four known states gets the lock icon and
            // loses the row's click listener.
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
                itemView.setOnClickListener(null);
            }

            if (offlineSupport) {
                // Without a connection the ring layout is shown first; the state checks below may
                // hide it again.
                if (!Utils.isInternetAvailable(context)) {
                    circularProgressbarLayout.setVisibility(View.VISIBLE);
                }
                // The registry is keyed by the chapter id parsed to a long plus the CHAPTER
                // content type. While a chapter is in it, the download icon is hidden and the
                // spinner and percentage are shown.
                if (BaseFragment.isContainsInCurrentDownloadList(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType())) {
                    imgProgress.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    circularProgressbarLayout.setVisibility(View.VISIBLE);
                    setProgress(ombookchapter);
                } else {
                    // When not downloading there are three cases: zero pages hides everything,
                    // since there is nothing to fetch; a full download goes through setProgress,
                    // which swaps in the delete icon; otherwise the plain download icon shows.
                    if (ombookchapter.getTotalpages() == 0) {
                        imgProgress.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.GONE);
                        circularProgressbarLayout.setVisibility(View.GONE);
                    } else if (ombookchapter.getTotalpages() > 0 && ombookchapter.getTotalpages() <= ombookchapter.getTotaldownloaded()) {
                        setProgress(ombookchapter);
                    } else {
                        imgProgress.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        circularProgressbarLayout.setVisibility(View.GONE);
                        imgProgress.setImageResource(R.drawable.ic_file_download_24dp);
                    }
                }

                // The tap checks in this order: file permission (asks for it and stops),
                // connectivity (the toast depends on the offline-support setting) and an active
                // download (the tap is ignored). It then offers deletion for a fully downloaded
                // chapter, or starts a download.
                imgProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        if (!context.isFilePermissionGiven()) {
                            context.askFilePermission();
                            return;
                        }

                        if (!Utils.isInternetAvailable(context)) {
                            if (SettingManager.getInstance().isOfflineSupport()) {
                                context.showShortToast(context.getString(R.string.offline_data));
                            } else {
                                context.showShortToast(context.getString(R.string.no_network));
                            }
                            return;
                        }
                        if (BaseFragment.isContainsInCurrentDownloadList(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType())) {
                            return;
                        }
                        // Uses the same fully-downloaded test as binding, so the delete icon and
                        // the delete action always agree.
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
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Deletion is left to the listener; this adapter does not
                                    // rebind the row after it.
                                    if (offlineOMBookListener != null) {
                                        offlineOMBookListener.deleteChapter(ombookchapter);
                                    }
                                }
                            });
                            builder.show();

                        } else {
                            if (!Utils.isInternetAvailable(context)) {
                                if (SettingManager.getInstance().isOfflineSupport()) {
                                    context.showShortToast(context.getString(R.string.offline_data));
                                } else {
                                    context.showShortToast(context.getString(R.string.no_network));
                                }
                                return;
                            } else {
                                if (BaseFragment.isContainsInCurrentDownloadList(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType())) {
                                    return;
                                }
                                if (offlineOMBookListener != null) {
                                    // The chapter is put in the shared registry before the row is
                                    // rebound, so onBindViewHolder sees it as downloading and
                                    // shows the spinner. The listener and the offline service then
                                    // receive the book id and chapter id. Nothing starts when no
                                    // listener was supplied.
                                    BaseFragment.addCurrentDownload(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType());
                                    offlineOMBookListener.downloadChapter(ombookchapter);
                                    notifyItemChanged(getAdapterPosition());
                                    BaseFragment.addCurrentDownload(Utils.getLongFromString(ombookchapter.getCid()), OfflineContentType.CHAPTER.getType());
                                    notifyItemChanged(getAdapterPosition());
                                    ScreenLauncher.launchOfflineTeachkitService(context, ombookchapter.getOmbookid(), ombookchapter.getCid(), false, OfflineContentType.CHAPTER);
                                }
                            }
                        }
                    }
                });

                // A partial download (some pages but not all) shows the ring even when the chapter
                // is not in the registry; for example 5 of 20 shows 25%. Below 100%, setProgress
                // only updates the figures.
                if (ombookchapter.getTotalpages() > ombookchapter.getTotaldownloaded() && ombookchapter.getTotaldownloaded() > 0) {
                    circularProgressbarLayout.setVisibility(View.VISIBLE);
                    float progress = (float) ombookchapter.getTotaldownloaded() / (float) ombookchapter.getTotalpages() * 100;
                    circularProgressbar.setProgress(progress);
                    setProgress(ombookchapter);
                }
            } else {
                // INVISIBLE rather than GONE, so these views still take up their space in the row.
                imgProgress.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                circularProgressbarLayout.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Binds one page row: label, display index, type icon, click handling and selection highlight.
     */
    class PageViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final AppFontTextView navItemName;
        final ImageView imgViewIcon;
        final AppFontTextView navItemIndex;

        public PageViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.navItemName = rootView.findViewById(R.id.navItemName);
            this.navItemIndex = rootView.findViewById(R.id.navItemIndex);
            this.imgViewIcon = rootView.findViewById(R.id.imgViewIcon);
        }

        public void updataData(final Ombookchapter ombookchapter, final Ombookpage page, int sno) {

            // Quiz and assignment pages show a fixed localised label in place of their own title.
            if (page.getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
                navItemName.setText(context.getString(R.string.quiz));
            } else if (page.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
                navItemName.setText(context.getString(R.string.assignment));
            } else {
                navItemName.setText(page.getPtitle());
            }

            // The shown number comes from the manager's page numbering, followed by two spaces,
            // not from the sno argument.
            navItemIndex.setText(String.valueOf(manager.getPageNumber(page).getDisplayPageIndex()) + "  ");

            // The icon is chosen by page type; notes and any unlisted type share the document
            // icon.
            if (page.getPtype() == OMBookPageType.AUDIO.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_music);
            } else if (page.getPtype() == OMBookPageType.VIDEO.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_video);
            } else if (page.getPtype() == OMBookPageType.PPT.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_powerpoint);
            } else if (page.getPtype() == OMBookPageType.WEBPAGES.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_web);
            } else if (page.getPtype() == OMBookPageType.DOCUMENTS.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);
            } else if (page.getPtype() == OMBookPageType.IMAGE.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_image);
            } else if (page.getPtype() == OMBookPageType.NOTES.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);
            } else if (page.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_assignment_black_24dp);
            } else if (page.getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_quiz_black_24dp);
            }  else if (page.getPtype() == OMBookPageType.PDF.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_pdf);
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);
            }

            // The fragment is told first, then the selection is recorded and only this row is
            // rebound. Other rows pick up the new selection when they are next bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tocFragment.onPageClicked(page);
                    selectedPage = page;
                    notifyItemChanged(getAdapterPosition());
                }
            });


            // A row matches when its page number and chapter id are equal to the selection's,
            // ignoring case; a null selection highlights nothing. The else branch resets recycled
            // rows to white.
            if (selectedPage != null &&
                    selectedPage.getPno().equalsIgnoreCase(page.getPno())
                    && selectedPage.getCid().equalsIgnoreCase(page.getCid())) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * Only stores the page. Rows show the new highlight once the caller triggers a rebind.
     */
    public void updateSelectedPage(Ombookpage page) {
        selectedPage = page;
    }
}
