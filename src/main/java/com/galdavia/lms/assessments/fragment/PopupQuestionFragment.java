/*
 * Declares a single-pane activity whose createFragment returns null, so it supplies no fragment of
 * its own.
 */
package com.galdavia.lms.assessments.fragment;

import androidx.fragment.app.Fragment;

import com.galdavia.lms.base.activity.SinglePaneActivity;

public class PopupQuestionFragment extends SinglePaneActivity {

    @Override
    public Fragment createFragment() {
        return null;
    }
}
