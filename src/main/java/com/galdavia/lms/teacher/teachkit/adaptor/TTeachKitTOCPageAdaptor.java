/*
 * RecyclerView adapter that lists teach kit pages as numbered table-of-contents rows, each with an
 * icon chosen by page type. Tapping a row puts that page in the result intent under
 * KEY_TEACHKIT_PAGE and finishes the hosting activity, so whatever started the activity for a
 * result receives the choice. The row whose page number matches the given selected page is tinted
 * light yellow. refreshList replaces the contents of the same list object that was passed to the
 * constructor.
 */
package com.galdavia.lms.teacher.teachkit.adaptor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.teacher.TTeachkitpage;
import com.galdavia.lms.teacher.teachkit.fragment.TTeahKitTOCFragment;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.util.List;

public class TTeachKitTOCPageAdaptor extends RecyclerView.Adapter<TTeachKitTOCPageAdaptor.SSViewHolder> {

    private final BaseActivity context;
    private final List<TTeachkitpage> list;
    private final TTeahKitTOCFragment tocPageFragment;
    /**
     * The page currently open in the reader; it may be null, in which case no row is highlighted.
     */
    private final Ombookpage selectPage;

    public TTeachKitTOCPageAdaptor(BaseActivity context, List<TTeachkitpage> list, TTeahKitTOCFragment tocPageFragment,Ombookpage selectPage) {
        this.context = context;
        this.list = list;
        this.tocPageFragment = tocPageFragment;
        this.selectPage=selectPage;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the held list and copies the new items into it, so the list the caller first passed
     * in changes too; a null argument makes addAll throw, and that exception is only logged.
     */
    public void refreshList(List<TTeachkitpage> list) {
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

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        try {
            // Numbers are 1-based for display: position 0 is shown as item 1.
            holder.updataData(list.get(position), position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the View using the  layout XML file just created
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_toc_row, parent, false);

        return new SSViewHolder(view);
    }

    // Holds the views of a single TOC row
    class SSViewHolder extends RecyclerView.ViewHolder {

        final View rootView;

        final AppFontTextView navItemName;
        final AppFontTextView tType;
        final ImageView imgViewIcon;
        private final ImageView imgProgress;
        private final View progressBar;


        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            navItemName = rootView.findViewById(R.id.navItemName);
            tType = rootView.findViewById(R.id.ttype);
            imgViewIcon = rootView.findViewById(R.id.imgViewIcon);
            imgProgress = rootView.findViewById(R.id.imgProgress);
            progressBar=rootView.findViewById(R.id.progressBar);

        }

        /**
         * Rebinds every view on each call, because a recycled holder keeps the icon, visibility,
         * click listener and background of the row it last showed.
         */
        public void updataData(final TTeachkitpage page, int number) {

            // For example, number 3 and title Intro give the text "3.  Intro", with two spaces
            // after the dot.
            navItemName.setText(String.valueOf(number) + ".  " + page.getPtitle());
            // Each page type maps to one drawable; NOTES shares the document icon, and any type
            // not listed here also falls back to the document icon.
            if (page.getPtype() == OMBookPageType.START.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_information);
            } else if (page.getPtype() == OMBookPageType.AUDIO.getType()) {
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
            }else if (page.getPtype() == OMBookPageType.PDF.getType()) {
                imgViewIcon.setImageResource(R.drawable.ic_file_pdf);
            }else {
                imgViewIcon.setImageResource(R.drawable.ic_file_document);
            }

            // The type label and both progress views are hidden on every bind, so these rows never
            // show type text or progress.
            tType.setVisibility(View.GONE);
            imgProgress.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            // The listener captures this row's page as final, so a recycled holder gets a fresh
            // listener for its new page on each bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_TEACHKIT_PAGE", page);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    // The result is set on the adapter's activity, not on the fragment; finish
                    // then returns RESULT_OK with the chosen page to the caller.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                }
            });

            // Page numbers are compared without regard to case; an empty or null selected number
            // matches no row, and a null number on the row's page makes equalsIgnoreCase return
            // false.
            if(selectPage!=null && !TextUtils.isEmpty(selectPage.getPno()) && selectPage.getPno().equalsIgnoreCase(page.getPno())){
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_yellow));
            }else{
                // The white branch is needed to clear a yellow background left on a recycled row.
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }
}
