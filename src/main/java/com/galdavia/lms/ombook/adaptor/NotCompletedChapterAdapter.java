/*
 * Lists chapters that are not yet completed, each row showing the chapter title and, when the
 * chapter awaits evaluation, a coloured pending badge. Tapping a row hands that chapter to the
 * ModuleCompletionListener and then dismisses the MaterialDialog passed in, so the dialog is
 * closed only after the listener has been told.
 */
package com.galdavia.lms.ombook.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Ombookchapter;
import com.galdavia.lms.ombook.listener.ModuleCompletionListener;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class NotCompletedChapterAdapter extends RecyclerView.Adapter<NotCompletedChapterAdapter.SSViewHolder> {

    private final List<Ombookchapter> list;
    private final BaseActivity context;
    private final ModuleCompletionListener listener;
    /**
     * May be null; a tap then still reaches the listener, but nothing is dismissed.
     */
    private final MaterialDialog dialog;

    public NotCompletedChapterAdapter(BaseActivity context, List<Ombookchapter> chapterList, ModuleCompletionListener listener, MaterialDialog dialog) {
        this.context = context;
        this.list = chapterList;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final SSViewHolder holder, int i) {
        try {
            final Ombookchapter ombookchapter = list.get(i);
            holder.navItemName.setText(ombookchapter.getTitle());
            // The badge is set on both branches because holders are recycled: without the GONE
            // branch, a row reused from a pending chapter would keep showing the badge.
            if(ombookchapter.isPendingevaluation()){
                holder.ttype.setVisibility(View.VISIBLE);
                holder.ttype.setText(context.getString(R.string.pending_evaluation));
                holder.ttype.setBackgroundColor(ContextCompat.getColor(context, R.color.pending_evaluation));
            }else{
                holder.ttype.setVisibility(View.GONE);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap does nothing at all, not even dismissing the dialog;
                    // with both set, the listener runs first and the dialog closes afterwards.
                    if (listener != null) {
                        listener.onClickIncompleteModule(ombookchapter);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_eoc, null);
        return new SSViewHolder(view);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        final AppFontTextView navItemName;
        final AppFontTextView ttype;
        final View rootView;
        SSViewHolder(View view) {
            super(view);
            rootView =  view;
            navItemName = view.findViewById(R.id.navItemName);
            ttype = view.findViewById(R.id.ttype);
        }
    }
}
