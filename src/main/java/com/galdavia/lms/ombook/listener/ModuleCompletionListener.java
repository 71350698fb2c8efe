/*
 * Callbacks for marking a module complete or incomplete, from a click or from JavaScript, and for
 * completing the course.
 */
package com.galdavia.lms.ombook.listener;

import com.galdavia.lms.db.Ombookchapter;

public interface ModuleCompletionListener {


    void onClickCompleteModule(Ombookchapter ombookchapter);

    void onClickIncompleteModule(Ombookchapter ombookchapter);
    void onJavaScriptClickCompleteModule(String moduleId);

    void onClickCourseComplete();
}
