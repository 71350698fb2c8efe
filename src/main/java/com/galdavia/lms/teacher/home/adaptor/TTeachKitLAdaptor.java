/*
 * RecyclerView adapter that shows one row per course in the given list, inflating the course row
 * layout and filling each row's title through its view holder.
 */
package com.galdavia.lms.teacher.home.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.teacher.TCourse;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class TTeachKitLAdaptor extends RecyclerView.Adapter<TTeachKitLAdaptor.SSViewHolder> {

    private final List<TCourse> list;
    private final BaseActivity context;

    /**
     * The list is kept by reference, so changes the caller makes later appear after a notify call.
     */
    public TTeachKitLAdaptor(BaseActivity context, List<TCourse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {
        // A failure while binding is printed, and the row keeps whatever a recycled holder last
        // showed.
        try {
            holder.updataData(list.get(position), position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the row's layout params come from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_t_course_list, parent, false);
        return new SSViewHolder(view);
    }


    class SSViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final AppFontTextView tvTitle;
        final AppFontTextView tType;
        final ImageView imgViewIcon;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tvTitle = rootView.findViewById(R.id.tvTitle);
            tType = rootView.findViewById(R.id.ttype);
            imgViewIcon = rootView.findViewById(R.id.imgViewIcon);
        }

        /**
         * Only the title is set here; pos receives the one-based row number.
         */
        public void updataData(TCourse kit, int pos) {
            tvTitle.setText(kit.getTitle());
        }
    }
}
