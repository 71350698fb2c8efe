/*
 * RecyclerView adapter for a book's table of contents. Each row shows a numbered chapter title and
 * a status icon chosen from the chapter's lock type, and is highlighted when it holds the
 * currently selected page. Tapping an unlocked row opens the book screen for that chapter through
 * the hosting fragment, so the result returns to that fragment.
 */
package com.galdavia.lms.teacher.ombook.adaptor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.ChapterLockType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.activity.OmbookActivity;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMALog;

import java.util.List;

public class TTOCAdaptor extends RecyclerView.Adapter<TTOCAdaptor.SSViewHolder> {

    /**
     * Shared with the caller and changed in place by refreshList, so it must be a mutable list.
     */
    private final List<Ombookchapter> list;
    private final BaseActivity context;
    private final BaseFragment tocFragment;
    private final Ombookpage selectedPage;
    private final Ombook ombook;
    private final boolean offlineSupport;

    public TTOCAdaptor(BaseActivity context, List<Ombookchapter> list, BaseFragment tocFragment,
                      Ombookpage selectedPage, Ombook ombook, boolean offlineSupport) {
        this.context = context;
        this.list = list;
        this.tocFragment = tocFragment;
        this.selectedPage = selectedPage;
        this.ombook = ombook;
        this.offlineSupport = offlineSupport;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears the held list, copies the new chapters in and redraws every row. Passing the
     * adapter's own list leaves it empty, because it is cleared before the copy. A failure is
     * logged, and the old rows may remain.
     */
    public void refreshList(List<Ombookchapter> list) {
        try {
            if (null != this.list) {
                this.list.clear();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        try {
            // position is zero-based; the holder adds one for the visible number.
            holder.updataData(list.get(position), position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toc_row, parent, false);
        return new SSViewHolder(view);
    }


    class SSViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView navItemName;
        final ImageView imgViewIcon;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            navItemName = rootView.findViewById(R.id.navItemName);
            imgViewIcon = rootView.findViewById(R.id.imgViewIcon);
        }

        public void updataData(Ombookchapter ombookchapter, int position) {
            // A live_session value of 1 appends the live-session label; for position 0 and title
            // Intro, the plain text is "1.  Intro".
            if (ombookchapter.getLive_session() == 1) {
                navItemName.setText((position + 1) + ".  " + ombookchapter.getTitle() + " (" + context.getString(R.string.live_session) + ")");
            } else {
                navItemName.setText((position + 1) + ".  " + ombookchapter.getTitle());
            }
            // Set on every bind because holders are recycled; the locked branch below removes it
            // again.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable("KEY_OMBOOK_CHAPTER", ombookchapter);
                    args.putSerializable("KEY_OMBOOKPAGE", selectedPage);
                    args.putInt("SCREEN_TYPE", ScreenType.T_TOC_PAGES.getType());
                    args.putInt("KEY_COURSE_ID", ombook.getCourseid());
                    args.putInt("KEY_GRADE_ID", ombook.getGradeid());
                    args.putInt("KEY_OMBOOK_ID", ombook.getOmbookid());
                    args.putInt("KEY_SUBCOURSE_ID", ombook.getSub_course_id());
                    args.putString("KEY_TITLE", ombook.getTitle());
                    Intent intent = new Intent(context, OmbookActivity.class);
                    intent.putExtras(args);
                    // Started from the fragment so that the result with REQUEST_CODE_OMBOOKPAGE
                    // arrives at that fragment.
                    tocFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_OMBOOKPAGE);
                }
            });
            // Any lock type other than the four listed shows the lock icon and leaves the row with
            // no click listener.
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
            // Compares chapter ids ignoring case; the white branch resets recycled rows that were
            // highlighted before. A selected page with a null cid throws here, and the error is
            // only printed by onBindViewHolder.
            if (selectedPage != null && selectedPage.getCid().equalsIgnoreCase(ombookchapter.getCid())) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }
}
