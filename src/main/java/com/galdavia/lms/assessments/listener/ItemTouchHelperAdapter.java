package com.galdavia.lms.assessments.listener;

/**
 * Interface for enabling drag and drop
 */
public interface ItemTouchHelperAdapter {

    /**
     * Both positions are adapter indices; return true once the item has moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);

}
