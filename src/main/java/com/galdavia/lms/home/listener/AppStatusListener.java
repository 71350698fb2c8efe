/*
 * Receives the saved-settings result, namely a hard-refresh flag plus catalog and blog switches.
 */
package com.galdavia.lms.home.listener;

public interface AppStatusListener{
    void onSettingSaved(boolean mHardRefresh, boolean appCourseCatalogEnabled, boolean appBlogEnabled);
}
