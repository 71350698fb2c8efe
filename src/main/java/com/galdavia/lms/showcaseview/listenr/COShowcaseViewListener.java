/*
 * Callback contract the showcase manager uses to report each button click and the end of a tour,
 * together with shared int codes and preference key strings.
 */
package com.galdavia.lms.showcaseview.listenr;

public interface COShowcaseViewListener {
    int NEXT_SHOWCASE_VIEW = 0;
    int FINISH_SHOWCASE_VIEW = 1;

    /**
     * Preference key names; the manager takes a key string in its constructor and stores false
     * under it when a tour ends.
     */
    String PREF_CH_HOME = "PREF_CH_HOME";
    String PREF_CH_COURSE_DETAILS = "PREF_CH_COURSE_DETAILS";
    String PREF_CH_OMBOOK = "PREF_CH_OMBOOK";
    String PREF_CH_QUIZ = "PREF_CH_QUIZ";
    String PREF_CH_PROFILE = "PREF_CH_PROFILE";
    String PREF_CH_ASSESSMENTS = "PREF_CH_ASSESSMENTS";
    String PREF_CH_ASSESSMENTS_DETAILS = "PREF_CH_ASSESSMENTS_DETAILS";
    String PREF_CH_DISUSSION_LIST = "PREF_CH_DISUSSION_LIST";

    void onFinishShowcaseView();
    /**
     * Called on each click while the current step exists, before the step index moves.
     */
    void onNextShowcaseView();
}
