/*
 * Callback receiving the newly shown book page and an int seek position.
 */
package com.galdavia.lms.ombook.listener;

import com.galdavia.lms.db.Ombookpage;

public interface OMBookPageChangeListener {
    void onPageChanged(Ombookpage ombookpage, int seekedTo);
}
