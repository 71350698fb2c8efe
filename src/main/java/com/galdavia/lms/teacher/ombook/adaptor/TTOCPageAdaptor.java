/*
 * Lists the pages of one chapter as table-of-contents rows and returns the tapped page to the
 * hosting activity as its result. The adapter holds the page list, the current page, a manager
 * that gives display page numbers, and the chapter. Each view holder reads these shared fields
 * when it is bound. Binding picks a title, an icon and an optional tag label from the page's ptype
 * and ttype, highlights the row that matches the current page, and installs a click listener that
 * finishes the activity with that page.
 */
package com.galdavia.lms.teacher.ombook.adaptor;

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

public class TTOCPageAdaptor extends RecyclerView.Adapter<TTOCPageAdaptor.SSViewHolder> {

    private final BaseActivity context;
    private final List<Ombookpage> list;
    private final BaseFragment tocPageFragment;
    /**
     * May be null, in which case no row is highlighted. When set, a row matches it when both pno
     * and cid are equal, ignoring case.
     */
    private final Ombookpage selectPage;
    /**
     * Used only to turn a page into its display page index for the row title.
     */
    private final OMbookBaseManager mangaer;
    /**
     * Read only for its pending-evaluation flag, which tags assignment rows.
     */
    private final Ombookchapter ombookchapter;

    public TTOCPageAdaptor(BaseActivity context,
                           List<Ombookpage> tOCPageRowViewModels, BaseFragment presenter, Ombookpage selectedPage, OMbookBaseManager manager, Ombookchapter chapter) {
        this.context = context;
        this.list = tOCPageRowViewModels;
        this.tocPageFragment = presenter;
        this.selectPage = selectedPage;
        this.mangaer = manager;
        this.ombookchapter = chapter;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents of the held list in place rather than swapping the reference, then
     * redraws every row. Any exception is logged and swallowed, so the list can be left cleared or
     * partly filled.
     */
    public void refreshList(List<Ombookpage> tOCPageViewModels) {
        try {
            if (list != null) {
                list.clear();
            }
            list.addAll(tOCPageViewModels);
            notifyDataSetChanged();
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        try {
            // Binds the page at this adapter position and passes a one-based index, so position 0
            // gives index 1.
            holder.updataData(list.get(position), position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_toc_row, viewGroup, false);
        return new SSViewHolder(view);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        ImageView imgViewIcon;
        AppFontTextView navItemName, tType;
        final View rootView;

        SSViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            navItemName = (AppFontTextView) rootView
                    .findViewById(R.id.navItemName);
            tType = (AppFontTextView) rootView
                    .findViewById(R.id.ttype);
            imgViewIcon = (ImageView) rootView
                    .findViewById(R.id.imgViewIcon);
        }

        /**
         * Every visual property is set on each call, because holders are reused for other pages
         * while scrolling.
         */
        public void updataData(final Ombookpage ombookpage, final int index) {
            // Quiz and assignment rows show only a localized label. Every other row shows the
            // display index, a dot, two spaces and the title, so index 4 and title "Fractions"
            // give "4.  Fractions".
            if (ombookpage.getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
                navItemName.setText(context.getString(R.string.quiz));
            } else if (ombookpage.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
                navItemName.setText(context.getString(R.string.assignment));
            } else {
                navItemName.setText(String.valueOf(mangaer.getPageNumber(ombookpage).getDisplayPageIndex()) + ".  " + ombookpage.getPtitle());
            }

            // The icon is chosen by ptype. NOTES and any unmatched type fall back to the document
            // icon.
            if (ombookpage.getPtype() == OMBookPageType.AUDIO.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_music);
            } else if (ombookpage.getPtype() == OMBookPageType.VIDEO.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_video);
            } else if (ombookpage.getPtype() == OMBookPageType.PPT.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_powerpoint);
            } else if (ombookpage.getPtype() == OMBookPageType.WEBPAGES.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_web);
            } else if (ombookpage.getPtype() == OMBookPageType.DOCUMENTS.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);
            } else if (ombookpage.getPtype() == OMBookPageType.IMAGE.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_image);
            } else if(ombookpage.getPtype() == OMBookPageType.NOTES.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);

            } else if(ombookpage.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_assignment_black_24dp);
            } else if(ombookpage.getPtype() == OMBookPageType.MCC_QUIZ.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_quiz_black_24dp);
            } else if (ombookpage.getPtype() == OMBookPageType.PDF.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_pdf);
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);
            }

            // ttype is compared as a string. "0" shows the reference tag, "2" the exercise tag,
            // and "3" the practice tag. This step runs after the icon choice, so its icon change
            // wins.
            if ("0".equalsIgnoreCase(ombookpage.getTtype())) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.reference));
                tType.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.colorAccent));
            } else if ("2".equalsIgnoreCase(ombookpage.getTtype())) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.exercise));
                tType.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.dark_gray));
            } else if ("3".equalsIgnoreCase(ombookpage.getTtype())) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.practice));
                tType.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.yellow_normal));
                // Overrides the ptype-based icon chosen above for practice rows.
                imgViewIcon.setImageResource(R.drawable.ic_mic_black_24dp);
            } else if (ombookchapter.isPendingevaluation() && ombookpage.getPtype() == OMBookPageType.MCC_ASSIGNMENT.getType()) {
                tType.setVisibility(View.VISIBLE);
                tType.setText(context.getString(R.string.pending_evaluation));
                tType.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.pending_evaluation));
            } else {
                // Hiding the tag here clears any label left on a reused holder by a previous row.
                tType.setVisibility(View.GONE);
            }

            // Return the chosen page to the calling activity
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The caller reads the chosen page back from the result extras under
                    // "KEY_OMBOOKPAGE", as a Serializable.
                    Bundle b = new Bundle();
                    b.putSerializable("KEY_OMBOOKPAGE", ombookpage);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(b);
                    // The result must be set before finish so that it is delivered to the activity
                    // that started this one.
                    context.setResult(Activity.RESULT_OK, returnIntent);
                    context.finish();
                }
            });

            // Both branches set a color so that a reused holder does not keep a stale highlight.
            if (selectPage != null && selectPage.getPno().equalsIgnoreCase(ombookpage.getPno()) && selectPage.getCid().equalsIgnoreCase(ombookpage.getCid())) {
                itemView.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.light_yellow));
            } else {

                itemView.setBackgroundColor(ContextCompat
                        .getColor(context, R.color.white));
            }
        }


    }

}
