/*
 * Checks the practice recordings module under the w400dp-h2400dp qualifier. One test submits a
 * not-submitted recording through a confirmation dialog, then withdraws it, checking the status
 * text and the submit button each time. The other opens a reviewed recording and checks its
 * feedback text, that there is no withdraw button, and that playback opens. Both reach the list
 * through UiSteps.openModule and find rows by their titles.
 */
package com.galdavia.lms.practice;

import static com.galdavia.lms.home.UiSteps.openModule;
import static com.galdavia.lms.home.UiSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/** B15: the learner's practice recordings: list, detail, submit, withdraw, play. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PracticeRecordingsTest {

    @Test
    public void submittingThenWithdrawingARecordingChangesItsStatus() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Practice Recordings");
            // Both tests rely on the stub server's starting states: "matter" not submitted and
            // "cells" reviewed.
            assertTrue(host.screen(), AppHost.texts(row(host, "Read aloud: matter")).contains("Not submitted"));
            assertTrue(host.screen(), AppHost.texts(row(host, "Read aloud: cells")).contains("Reviewed"));
            Activity detail = host.tap("Read aloud: matter");
            host.tap(detail.findViewById(R.id.submit));
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            host.settle();
            assertEquals(host.screen(), "Review pending", ((android.widget.TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
            // isShown is false when the view or any of its ancestors is not visible.
            assertFalse(detail.findViewById(R.id.submit).isShown());
            host.tap(detail.findViewById(R.id.withdrawSubmission));
            // Withdrawing needs no dialog: the status is read right after the tap.
            assertEquals(host.screen(), "Not submitted", ((android.widget.TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
            assertTrue(detail.findViewById(R.id.submit).isShown());
        }
    }

    @Test
    public void aReviewedRecordingShowsTheFeedbackCannotBeWithdrawnAndPlays() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Practice Recordings");
            Activity detail = host.tap("Read aloud: cells");
            assertTrue(host.screen(), host.shows("Clear voice, slow down a little."));
            // The button must be GONE; INVISIBLE would fail this check.
            assertEquals(View.GONE, detail.findViewById(R.id.withdrawSubmission).getVisibility());
            host.tap(detail.findViewById(R.id.llFeedback));
            // Playback is a fragment tagged "dialog_playback" in the detail activity's support
            // fragment manager.
            assertNotNull(((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("dialog_playback"));
        }
    }
}
