/*
 * Callback for a list row click, with the row position and a long-press flag.
 */
package com.galdavia.lms.Notification.Notificationinterface;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
