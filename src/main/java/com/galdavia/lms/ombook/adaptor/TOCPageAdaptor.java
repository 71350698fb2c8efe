/*
 * Lists the pages of one chapter as rows that reuse the chapter row layout. Quiz and assignment
 * pages get a localized label, and other pages get the manager's display number and their title.
 * Each row gets an icon for its page type and an optional tag chosen from its ttype string or from
 * the chapter's pending-evaluation flag. Tapping a row sets the page as the hosting activity's
 * RESULT_OK result and finishes that activity. The row whose page number and chapter id both match
 * the selected page is highlighted.
 */
package com.galdavia.lms.ombook.adaptor;

import android.app.Activity;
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
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.ombook.manager.OMbookBaseManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.util.List;

public class TOCPageAdaptor extends RecyclerView.Adapter<TOCPageAdaptor.SSViewHolder> {

    private final BaseActivity context;

    /**
     * Held by reference; refreshList clears and refills this same instance.
     */
    private final List<Ombookpage> list;
    private final BaseFragment tocPageFragment;
    /**
     * May be null, in which case no row is highlighted.
     */
    private final Ombookpage selectPage;
    /**
     * Supplies each page's display number through getPageNumber(page).getDisplayPageIndex().
     */
    private final OMbookBaseManager mangaer;
    /**
     * Only its pending-evaluation flag is read, and only for assignment pages.
     */
    private final Ombookchapter ombookchapter;


    public TOCPageAdaptor(BaseActivity context, final List<Ombookpage> list, BaseFragment menuFragment, Ombookpage selectPage, OMbookBaseManager mangaer, Ombookchapter ombookchapter) {
        this.context = context;
        this.list = list;
        this.tocPageFragment = menuFragment;
        this.selectPage = selectPage;
        this.mangaer = mangaer;
        this.ombookchapter = ombookchapter;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents in place and rebinds every row. Any exception is logged and not
     * rethrown.
     */
    public void refreshList(List<Ombookpage> pages) {
        try {
            if (list != null)
                list.clear();
            list.addAll(pages);
            notifyDataSetChanged();

        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        try {
            holder.updataData(list.get(position), position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Shares the chapter rows' layout; this holder only uses the name, the type tag and the
        // icon.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_toc_row, viewGroup, false);
        return new SSViewHolder(view);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final AppFontTextView navItemName, tType;
        final ImageView imgViewIcon;

        SSViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.navItemName = itemView.findViewById(R.id.navItemName);
            this.tType = itemView.findViewById(R.id.ttype);
            this.imgViewIcon = itemView.findViewById(R.id.imgViewIcon);
        }

        public void updataData(final Ombookpage page, int displayPageIndex) {

            if (page.getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
                navItemName.setText(context.getString(R.string.quiz));
            } else if (page.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
                navItemName.setText(context.getString(R.string.assignment));
            } else {
                // For example, a page whose display index is 3 and whose title is "Intro" shows
                // "3.  Intro".
                navItemName.setText(mangaer.getPageNumber(page).getDisplayPageIndex() + ".  " + page.getPtitle());
            }

            // Types that are not listed, as well as NOTES, fall back to the document icon.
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
            } else if (page.getPtype() == OMBookPageType.PDF.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_pdf);
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);
            }

            // ttype is compared as a string. The "3" (practice) case also replaces the type icon
            // with the microphone.
            if ("0".equalsIgnoreCase(page.getTtype())) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.reference));
                tType.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_reference));
            } else if ("2".equalsIgnoreCase(page.getTtype())) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.exercise));
                tType.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_exercise));
            } else if ("3".equalsIgnoreCase(page.getTtype())) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.practice));
                tType.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_practice));
                imgViewIcon.setImageResource(R.drawable.ic_mic_black_24dp);
            } else if (ombookchapter.isPendingevaluation() && page.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.pending_evaluation));
                tType.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_pending_evaluation));
            } else {
                // Hidden with GONE so that a recycled row does not keep another page's tag.
                tType.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_OMBOOKPAGE", page);
                    final Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // The result carries only the tapped page, under KEY_OMBOOKPAGE, and finishing
                    // the activity delivers it to whoever started it.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                }
            });

            // Highlight the currently selected page
            if (selectPage != null && selectPage.getPno().equalsIgnoreCase(page.getPno()) && selectPage.getCid().equalsIgnoreCase(page.getCid())) {

                // Both page number and chapter id have to match, ignoring case, so a page with the
                // same number in another chapter is not highlighted.
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow));
            } else {

                // Resets recycled rows that were highlighted before.
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }
}
