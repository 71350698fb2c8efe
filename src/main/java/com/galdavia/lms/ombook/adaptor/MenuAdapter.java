/*
 * Shows a list of MenuModule entries as icon-and-label rows in a RecyclerView; tapping any row
 * hides the View passed in at construction, and the tap does nothing else.
 */
package com.galdavia.lms.ombook.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.MenuModule;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.SSViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read the caller's own
     * list, and changes to it need a RecyclerView notify call to show.
     */
    private final List<MenuModule> list;
    private final BaseActivity context;
    /**
     * The one view that every row's click hides; all rows share it.
     */
    private final View view;

    public MenuAdapter(BaseActivity context, List<MenuModule> menuList, View view) {
        this.context = context;
        this.list = menuList;
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final SSViewHolder holder, int i) {
        // Any exception while binding is printed and swallowed, so the row may be left partly
        // bound but the list keeps drawing.
        try {
            final MenuModule menuModule = list.get(i);
            holder.navItemName.setText(menuModule.getName());
            holder.imgViewIcon.setImageResource(menuModule.getRid());
            // Each bind sets a fresh listener, so a recycled holder never keeps the handler of its
            // previous row.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public SSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, null);
        return new SSViewHolder(view);
    }

    class SSViewHolder extends RecyclerView.ViewHolder {
        final AppFontTextView navItemName;
        final View rootView;
        final ImageView imgViewIcon;

        SSViewHolder(View view) {
            super(view);
            rootView = view;
            navItemName = view.findViewById(R.id.navItemName);
            imgViewIcon = view.findViewById(R.id.imgViewIcon);
        }
    }
}
