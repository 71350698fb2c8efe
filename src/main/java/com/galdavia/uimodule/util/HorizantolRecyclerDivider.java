package com.galdavia.uimodule.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of the given width (px) after every item of a horizontal list but the last.
 */
public class HorizantolRecyclerDivider extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizantolRecyclerDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, space, 0);
        }
    }
}
