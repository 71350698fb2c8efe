/*
 * Binds a list of practice recordings to rows that show title, status and formatted recorded time.
 * Tapping a row opens that recording's detail screen for the course given to the constructor. The
 * adapter keeps the list reference it receives and reads it at bind time, so row count and
 * contents follow that list.
 */
package com.galdavia.lms.practice.repordings.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Practicerecording;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;

import java.util.List;

public class PracticeRecordingListAdaptor extends RecyclerView.Adapter<PracticeRecordingListAdaptor.SMAViewHolder> {

    private final List<Practicerecording> list;
    private final BaseActivity context;
    private final Course course;


    public PracticeRecordingListAdaptor(BaseActivity context, List<Practicerecording> list, Course course) {
        this.context = context;
        this.list = list;
        this.course = course;
    }

    class SMAViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        private final AppFontTextView tvTitle;
        private final AppFontTextView tvStatus;
        private final AppFontTextView tvRecordedOn;


        SMAViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvTitle = (AppFontTextView) rootView.findViewById(R.id.tvTitle);
            tvStatus = (AppFontTextView) rootView.findViewById(R.id.tvStatus);
            tvRecordedOn = (AppFontTextView) rootView.findViewById(R.id.tvRecordedOn);
        }


        /**
         * Reads the record at this position when the row is bound. The click listener is replaced
         * on each bind and captures that record, so a recycled row always opens the item it
         * currently shows.
         */
        private void updataData(int position) {

            final Practicerecording practicerecording = list.get(position);
            tvTitle.setText(practicerecording.getTitle());
            tvStatus.setText(practicerecording.getStatusinfo());
            // The recording timestamp is formatted by DateTimeUtil with the activity as context.
            tvRecordedOn.setText(DateTimeUtil.getTimeAndDateFromTimeStamp(context, practicerecording.getRecordedon()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the recording id, its title and the course title, so course must be
                    // non-null when a row is clicked.
                    ScreenLauncher.launchPracticeRecordingnDetail(context, course, practicerecording.getPrid(), practicerecording.getTitle(),
                            course.getTitle());
                }
            });
        }
    }


    @Override
    public PracticeRecordingListAdaptor.SMAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_recording_list, parent, false);
        return new PracticeRecordingListAdaptor.SMAViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(PracticeRecordingListAdaptor.SMAViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed. The row can then be partly updated
        // or still show its previously bound item.
        try {
            holder.updataData(position);
        } catch (Exception e) {
            SMALog.e("", e);
            e.printStackTrace();
        }

    }
}
