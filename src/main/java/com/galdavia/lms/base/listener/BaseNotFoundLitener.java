package com.galdavia.lms.base.listener;

/**
 * Called when a list has nothing for the current filter.
 */
public interface BaseNotFoundLitener {

    /**
     * Called when the list's current filter matches nothing, so the screen shows its empty state.
     */
    void onFilterNotFound();
}
