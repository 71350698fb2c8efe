/*
 * Callback taking no arguments; HomeActivity passes one to GamificationDialog to select the
 * profile tab.
 */
package com.galdavia.lms.gamification.listener;

public interface OnCloseListener {
    void onClosed();
}
