/*
 * Binds a list of FAQ entries to RecyclerView rows, one row per entry, each showing a question and
 * its answer. onCreateViewHolder inflates the item layout and caches its views in SSViewHolder.
 * onBindViewHolder then asks that holder to fill those views from the list item at the bound
 * position. The list is held by reference, so the row count and contents follow whatever the
 * passed list holds at bind time.
 */
package com.galdavia.lms.overview.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Overviewfaq;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class OverviewFAQAdaptor  extends RecyclerView.Adapter<OverviewFAQAdaptor.SSViewHolder> {
    private final BaseActivity context;

    private final List<Overviewfaq> list;

    public OverviewFAQAdaptor(BaseActivity context, List<Overviewfaq> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Any exception while binding is printed and swallowed. A failing row keeps whatever text its
     * recycled views last showed instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(final SSViewHolder holder, final int position) {
        try {
            holder.updataData(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View customView = inflater.inflate(R.layout.item_overview_faq, parent, false);

        // Return a new holder instance
        return new SSViewHolder(customView);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
         final AppFontTextView navItemNameQuestion;
         final AppFontTextView navItemName;
        final ImageView imgViewIcon;

        SSViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            navItemNameQuestion = itemView.findViewById(R.id.navItemNameQuestion);
            navItemName = itemView.findViewById(R.id.navItemName);
            imgViewIcon = itemView.findViewById(R.id.imgViewIcon);;
        }

        /**
         * Reads the entry at pos from the outer adapter's list and sets only the two text views;
         * the icon view is looked up but not changed here.
         */
        public void updataData(int pos) {
           Overviewfaq overviewfaq = list.get(pos);
           navItemName.setText(overviewfaq.getAnswer());
           navItemNameQuestion.setText(overviewfaq.getQuestion());
         }

        }

}
