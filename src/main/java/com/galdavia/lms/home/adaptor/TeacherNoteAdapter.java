/*
 * Binds teacher notes to rows that show each note's start time as a formatted date and time, its
 * note text, and a cancelled label only for cancelled notes. onCreateViewHolder inflates a row
 * against its parent. onBindViewHolder looks up the note by position and hands it to
 * SMAViewHolder.updataData. The activity passed in supplies the strings and the date formatting.
 */
package com.galdavia.lms.home.adaptor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.db.Teachernote;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class
TeacherNoteAdapter extends RecyclerView.Adapter<TeacherNoteAdapter.SMAViewHolder> {
    private final List<Teachernote> list;
    private final Activity context;

    public TeacherNoteAdapter(Activity context, List<Teachernote> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SMAViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so a failing note leaves the reused
        // row with whatever it showed before.
        try {
            Teachernote teachernote = list.get(position);
            holder.updataData(teachernote);
        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }
    }

    @Override
    public SMAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_notes, parent, false);
        return new SMAViewHolder(view);
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        private final AppFontTextView tvStatus;
        private final View llTeacherNotes;
        private final AppFontTextView tvTeacherNotesValue;
        private AppFontTextView tvDateValue;

        SMAViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvStatus = (AppFontTextView) rootView.findViewById(R.id.tvStatus);
            this.llTeacherNotes = rootView.findViewById(R.id.llTeacherNotes);
            this.tvDateValue = (AppFontTextView) rootView.findViewById(R.id.tvDateValue);
            this.tvTeacherNotesValue = (AppFontTextView) rootView.findViewById(R.id.tvTeacherNotesValue);
        }


        private void updataData(final Teachernote teachernote) {
            // The start time goes through Long.valueOf before it is formatted with the activity as
            // context.
            tvDateValue.setText(DateTimeUtil.getTimeAndDateFromTimeStamp(context, Long.valueOf(teachernote.getStarttime())));
            // The status text is reset on every bind, and its visibility is set in both branches.
            // Rows are reused, so a label shown or hidden for an earlier note would otherwise
            // carry over.
            tvStatus.setText(context.getString(R.string.canceled));
            if (teachernote.iscancelled()) {
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }
            tvTeacherNotesValue.setText(teachernote.getTeachernotes());
        }


    }
}
