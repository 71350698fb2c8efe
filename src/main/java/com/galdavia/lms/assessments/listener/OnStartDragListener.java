/*
 * Asks the owner to begin dragging the given RecyclerView row.
 */
package com.galdavia.lms.assessments.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener
{
    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
