/*
 * Choice callbacks for the remind-upgrade prompt: upgrade now, or later.
 */
package com.galdavia.lms.home.listener;

public interface AppUpgradeReminderDelegate {
    void onNow();
    void onLater();
}
