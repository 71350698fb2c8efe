/*
 * Lists class recording URLs as numbered rows, and tapping a row opens its URL in an in-app iframe
 * web screen. The row title is a string resource formatted with the row's position plus one, so
 * the first URL is numbered 1. The same subtitle goes to every opened screen. Binding errors are
 * logged and printed rather than thrown.
 */
package com.galdavia.lms.home.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.util.List;

public class ClassRecordingAdapter extends RecyclerView.Adapter<ClassRecordingAdapter.SMAViewHolder> {

    private final BaseActivity context;
    /**
     * Recording URLs; their order sets the number shown in each row.
     */
    private final List<String> list;
    /**
     * Passed unchanged to the web screen for every row.
     */
    private final String subtitle;

    public ClassRecordingAdapter(BaseActivity context, List<String> list, String  subtitle) {
        this.context = context;
        this.list = list;
        this.subtitle = subtitle;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(ClassRecordingAdapter.SMAViewHolder holder, int position) {
        try {
            holder.updataData(list.get(position));
        } catch (Exception e) {
            SMALog.e("",e);
            e.printStackTrace();
        }
    }

    @Override
    public ClassRecordingAdapter.SMAViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_recording, parent, false);
        return new ClassRecordingAdapter.SMAViewHolder(view);
    }

    class SMAViewHolder extends  RecyclerView.ViewHolder {
        final View rootView;
        private final AppFontTextView tvClassRecording;
        SMAViewHolder(View view) {
            super(view);
            rootView = view;
            tvClassRecording = view.findViewById(R.id.tvClassRecording);
        }

        private void updataData(String url) {
            // getLayoutPosition is read at bind time, so position 0 gives the format argument 1,
            // and position 2 gives 3.
            String title = context.getString(R.string.class_recording, getLayoutPosition() + 1);
            tvClassRecording.setText(title);
            // The listener is replaced on each bind, so a recycled row opens the URL it now shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the title computed at bind time as the web screen's title.
                    ScreenLauncher.launchIFrameWebActivity(context, title, subtitle, url);
                }
            });
        }
    }
}
