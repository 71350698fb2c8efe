/*
 * Robolectric tests of a course's Discussions module, reached through UiSteps.openModule with the
 * seeded student. They cover starting a thread, replying, deleting one's own reply, and sending a
 * new reply after editing an earlier one. Each test drives the screens through AppHost taps and
 * checks what is shown; the last test also reads the stub server's stored discussion records.
 */
package com.galdavia.lms.discussions;

import static com.galdavia.lms.home.UiSteps.openModule;
import static com.galdavia.lms.home.UiSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;

import org.codehaus.jackson.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B14: a course's discussions: list, new thread, detail, reply, delete one's own reply. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class DiscussionsTest {

    @Test
    public void aNewThreadNeedsATitleAndThenHeadsTheList() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity list = openModule(host, "Discussions");
            assertTrue(host.screen(), host.shows("Welcome!"));
            assertTrue(host.screen(), host.shows("Why does steam burn more than water?"));
            // The fab opens the new-thread form, which host.current() then returns.
            host.tap(list.findViewById(R.id.fab));
            Activity form = host.current();
            ((TextView) form.findViewById(R.id.etComments)).setText("Is it boiling when bubbles rise?");
            // Posting with a comment but no title keeps the form open and sets the title field's
            // error to R.string.required formatted with that field's hint.
            host.tap(form.findViewById(R.id.btnPost));
            TextView title = form.findViewById(R.id.input_text);
            assertEquals(form.getString(R.string.required, title.getHint()), String.valueOf(title.getError()));
            ((TextView) form.findViewById(R.id.input_text)).setText("Boiling point");
            host.tap(form.findViewById(R.id.btnPost));
            // A valid post finishes the form. closeFinished() and resumeTop() then bring the list
            // back to the front before it is checked for the new title.
            assertTrue(form.isFinishing());
            host.closeFinished();
            host.resumeTop();
            assertTrue(host.screen(), host.shows("Boiling point"));
        }
    }

    @Test
    public void replyingAndDeletingOnesOwnReplyShowInTheThread() throws Exception {
        try (AppHost host = new AppHost()) {
            openModule(host, "Discussions");
            Activity detail = host.tap("Welcome!");
            assertTrue(host.screen(), host.shows("Hello, I am Meera."));
            ((TextView) detail.findViewById(R.id.etMessage)).setText("I am Asha, I like magnets.");
            host.tap(detail.findViewById(R.id.btnSendMessage));
            assertTrue(host.screen(), host.shows("I am Asha, I like magnets."));
            assertFalse("only one's own replies can be deleted", row(host, "Hello, I am Meera.").findViewById(R.id.rlDelete).isShown());
            // The seeded ice and salt reply belongs to the logged-in student, so its delete
            // control is the one tapped.
            host.tap(row(host, "Hi! I liked the ice and salt experiment.").findViewById(R.id.rlDelete));
            assertFalse(host.screen(), host.shows("Hi! I liked the ice and salt experiment."));
            // Closing the detail and opening the thread again shows that the new reply and the
            // deletion hold after a fresh open of the thread.
            detail.finish();
            host.closeFinished();
            host.resumeTop();
            host.tap("Welcome!");
            assertTrue(host.screen(), host.shows("I am Asha, I like magnets."));
            assertFalse(host.screen(), host.shows("Hi! I liked the ice and salt experiment."));
        }
    }

    @Test
    public void aReplyAfterAnEditIsAddedNotSavedOverTheEditedOne() throws Exception {
        // the stub offers Edit only on a reply that was edited before: Asha's seed reply is
        try (AppHost host = AppHost.withSeed(s -> ((ObjectNode) s.path("discussions").get(0).path("comments").get(0)).put("edited", true))) {
            openModule(host, "Discussions");
            Activity detail = host.tap("Welcome!");
            // Edit puts the reply into etMessage. The first send saves the edit; the second send
            // must add a new reply.
            host.tap(row(host, "Hi! I liked the ice and salt experiment.").findViewById(R.id.rlEdit));
            ((TextView) detail.findViewById(R.id.etMessage)).setText("Hi! I liked the ice and salt test.");
            host.tap(detail.findViewById(R.id.btnSendMessage));
            ((TextView) detail.findViewById(R.id.etMessage)).setText("I am Asha, I like magnets.");
            host.tap(detail.findViewById(R.id.btnSendMessage));
            // The server records must hold both texts, so the second send did not overwrite the
            // edited reply.
            String thread = host.server.records("discussions");
            assertTrue(thread, thread.contains("Hi! I liked the ice and salt test.") && thread.contains("I am Asha, I like magnets."));
            assertTrue(host.screen(), host.shows("Hi! I liked the ice and salt test.") && host.shows("I am Asha, I like magnets."));
        }
    }
}
