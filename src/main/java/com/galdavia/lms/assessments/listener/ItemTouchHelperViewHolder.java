package com.galdavia.lms.assessments.listener;

/**
 * Interface for enabling drag and drop
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the drag or swipe starts; onItemClear undoes its visual change.
     */
    void onItemSelected();

    void onItemClear();
}
