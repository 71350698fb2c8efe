/*
 * Callbacks for choosing and activating OM books and pack courses. They cover one, several or no
 * books found, pack courses loaded, a pack activated, a course removed, and showing progress or
 * messages.
 */
package com.galdavia.lms.home.listener;

import androidx.annotation.NonNull;

import com.galdavia.lms.base.listener.BaseListener;
import com.galdavia.lms.db.Ombook;
import com.galdavia.lms.db.PackCourse;

import java.util.List;

public interface OMBookChooserListener extends BaseListener {
    void onCourseRemoved(String message);

    void showMessage(String message);

    void onSuccessPackActivation();
    void onSuccessSelectOMBookFromList(@NonNull List<Ombook> ombookList);
    void onSingleOMBook();

    void onSuccessMultipleOMBook(@NonNull List<Ombook> ombookList);
    void onSuccessPackCourse(@NonNull List<PackCourse>  packCourseList);

    void showProgrss();

    void onNoOMBook();
}
