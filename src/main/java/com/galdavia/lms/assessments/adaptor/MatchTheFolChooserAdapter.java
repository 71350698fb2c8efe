/*
 * Fills a chooser list of options for a match-the-following question, shown inside a
 * MaterialDialog. On each bind it scans the values of QMatchTheFolAdapter's selected answer map.
 * An option whose oid already appears there is drawn in another grey and ignores taps. Tapping any
 * other option calls the listener's onSuccess with that option, plus the index, holder and dialog
 * given to the constructor. Because the map is read during binding, a row reflects the selections
 * made before it was bound.
 */
package com.galdavia.lms.assessments.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.listener.MatchTheFolListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Option;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;
import java.util.Map;

public class MatchTheFolChooserAdapter
        extends RecyclerView.Adapter<MatchTheFolChooserAdapter.SSViewHolder> {

    private final List<Option> list;
    private final BaseActivity context;
    /**
     * dialog, vh and index are never used here except to be handed back unchanged to the listener
     * on a tap.
     */
    private final MaterialDialog dialog;

    private final MatchTheFolListener listener;

    private final QMatchTheFolAdapter.SSViewHolder vh;
    private final QMatchTheFolAdapter qMatchTheFolAdapter;
    private final int index;

    public MatchTheFolChooserAdapter(BaseActivity context, List<Option> list,
                                     MatchTheFolListener listener, MaterialDialog dialog,
                                     QMatchTheFolAdapter.SSViewHolder vh, int index,
                                     QMatchTheFolAdapter qMatchTheFolAdapter) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.dialog = dialog;
        this.index = index;
        this.vh = vh;
        this.qMatchTheFolAdapter = qMatchTheFolAdapter;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(SSViewHolder holder, int position) {

        try {
            final Option optionRes = list.get(position);

            boolean finalSelected = false;

            // Only the map's values are compared; keys are read just for printing. Example: with
            // values 12 and 15, an option with oid 15 counts as already chosen.
            for (Map.Entry<Integer, Integer> entry : qMatchTheFolAdapter.getSelectedAnswerMap()
                    .entrySet()) {
                System.out.println(entry.getKey() + "/" + entry.getValue());

                if (optionRes.getOid() == entry.getValue()) {
                    finalSelected = true;
                    break;
                }
            }

            if (finalSelected) {
                holder.navItemName.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            } else {
                holder.navItemName.setTextColor(ContextCompat.getColor(context, R.color.color_dark_grey));
            }

            holder.navItemName.setText(optionRes.getAnswer());

            // A final copy is needed so the anonymous click listener can capture the flag for this
            // row.
            final boolean finalSelected1 = finalSelected;
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Already chosen options do nothing when tapped, and nothing happens at
                        // all when no listener was given.
                        if (!finalSelected1) {
                            listener.onSuccess(optionRes, index, vh, dialog);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public SSViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the layout_ attributes on the layout's root are not applied, and
        // RecyclerView gives the row default layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_eoc, null);
        return new SSViewHolder(itemView);
    }

    public class SSViewHolder
            extends RecyclerView.ViewHolder {

        /**
         * The whole item view is the tap target.
         */
        final View rootView;
        final AppFontTextView navItemName;

        SSViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            navItemName = itemView.findViewById(R.id.navItemName);
        }
    }
}
