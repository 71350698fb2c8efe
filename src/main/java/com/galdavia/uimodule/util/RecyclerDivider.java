/*
 * Decorates a vertical RecyclerView: getItemOffsets reserves dividerHeight px below every row
 * except the last adapter item, and onDraw paints a light grey bar across the padded width under
 * the same rows. Both use the same position test, so space and line stay in step.
 */
package com.galdavia.uimodule.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height (px) under every row of a vertical list but the last.
 */
public class RecyclerDivider extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    /**
     * Created and coloured once in the constructor, so onDraw allocates nothing per frame.
     */
    private final Paint paint = new Paint();

    public RecyclerDivider(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        paint.setColor(Color.parseColor("#E0E0E0"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, as for a view being removed, and the last item get no gap; with 5 items,
        // positions 0 to 3 get one.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The bars span the list's width inside its horizontal padding, not each child's own
        // width.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same rule as getItemOffsets, so no bar is painted under the last item or under a
            // view without an adapter position.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
