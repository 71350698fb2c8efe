package com.galdavia.lms.base.listener;

/**
 * Retry from the "no network" view.
 */
public interface NoNetworkListener {

    /**
     * Called when the user asks to retry after a network failure.
     */
    void onNoNetworkError();
}
