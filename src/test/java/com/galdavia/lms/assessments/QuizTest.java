/*
 * Robolectric tests that take quizzes and assignments as the student from start to end. They
 * answer choice, blank, file and audio questions, submit or save for later, review a submitted
 * attempt and open a question resource full screen. Shared helpers walk the flow in order:
 * startQuiz opens an assessment's details and then its start button, next moves one page, and
 * finish keeps paging until the summary's Submit or Resume Later button shows and then clicks it.
 * File answers go through fileQuestion and uploadPhoto, which feed a picked file back as an
 * activity result. Results are checked through toasts, the Sugar ORM database and the records the
 * test server stored.
 */
package com.galdavia.lms.assessments;

import static com.galdavia.lms.assessments.AssessmentsTest.clickText;
import static com.galdavia.lms.assessments.AssessmentsTest.openAssessments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.activity.QuizActivity;
import com.galdavia.lms.assessments.fragment.ResourceFullScreenFragment;
import com.galdavia.lms.assessments.fragment.ViewQuestionAnswerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** D3-D7: taking a quiz, file and audio answers, reviewing an attempt, a resource full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class QuizTest {

    /** FileProvider keeps the roots of the first test's data dir in a static cache: each test starts without it. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so reflection is needed, and get(null) reads it without
        // an instance.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** From the assessment list to the first question of the assessment's new (or open) attempt. */
    static Activity startQuiz(AppHost host, String title) {
        // Logs in and opens the assessments tab first, for tests that do not need the home
        // activity again afterwards.
        return startQuiz(host, openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD), title);
    }

    /** Opens the assessment's details from the list on the home screen, then its start (or resume) button. */
    static Activity startQuiz(AppHost host, Activity home, String title) {
        clickText(home, title);
        // The details screen is in front after the title click; its start button opens the
        // attempt.
        host.settle().findViewById(R.id.btnStart).performClick();
        Activity quiz = host.settle();
        assertEquals(QuizActivity.class, quiz.getClass());
        return quiz;
    }

    static void next(AppHost host, Activity quiz) {
        quiz.findViewById(R.id.next_).performClick();
        host.settle();
    }

    /** Next until the summary page, then its Submit (or Resume Later) button. */
    static void finish(AppHost host, Activity quiz, int button) {
        // At most 12 Next clicks, so the loop ends even if the button never appears.
        for (int i = 0; i < 12 && !visible(quiz, button); i++) next(host, quiz);
        quiz.findViewById(button).performClick();
        host.settle();
    }

    static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown is true only when the view and every ancestor are visible and attached, so a
        // button on a hidden page does not count.
        return v != null && v.isShown();
    }

    @Test
    public void submittedQuizIsScoredRightAndWrongFromTheStoredAnswers() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity quiz = startQuiz(host, "Chapter quiz: matter");
            // clickText reaches the option's clickable view, which selects it; this first answer
            // earns 1 mark.
            clickText(quiz, "Stone");             // right (1 mark)
            next(host, quiz);
            clickText(quiz, "Iron");              // wrong: Oxygen and Steam are the gases
            next(host, quiz);
            finish(host, quiz, R.id.quizSubmit);
            // One right answer out of the quiz's 13 marks; the other pages add nothing.
            assertEquals("Submitted: you scored 1/13", ShadowToast.getTextOfLatestToast());
            // Submitting also closes the quiz activity.
            assertTrue(quiz.isFinishing());
        }
    }

    /** A blanks question with its first blank filled and its second left empty counts as attempted. */
    @Test
    public void partlyFilledBlanksCountAsAttempted() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity quiz = startQuiz(host, "Chapter quiz: matter");
            for (int i = 0; i < 4; i++) next(host, quiz); // question 5: "Water freezes into ____ and boils into ____."
            // Only touchable views are scanned, and the first EditText among them is taken as the
            // first blank.
            for (View v : quiz.getWindow().getDecorView().getTouchables()) {
                if (v instanceof EditText) { // the first blank
                    ((EditText) v).setText("ice");
                    break;
                }
            }
            // Moving on saves the page, so the database row for question 4015 is already updated
            // when it is read below.
            next(host, quiz);
            assertEquals("Attempted", com.orm.SugarRecord.find(com.galdavia.lms.db.Question.class, "qid = ?", "4015").get(0).getAttemptstat());
        }
    }

    @Test
    public void resumeLaterKeepsTheAnswersForTheNextVisit() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            // Both visits start from the same home activity, so the second startQuiz resumes the
            // attempt saved here.
            Activity quiz = startQuiz(host, home, "Chapter quiz: matter");
            clickText(quiz, "Stone");
            next(host, quiz);
            finish(host, quiz, R.id.quizResumeLater);
            assertEquals("Your answers are saved; resume the attempt later", ShadowToast.getTextOfLatestToast());
            assertTrue(quiz.isFinishing());
            Activity resumed = startQuiz(host, home, "Chapter quiz: matter");
            // The option is found by its text and must come back checked from the saved answer.
            CompoundButton stone = (CompoundButton) AppHost.find(resumed.getWindow().getDecorView(), "Stone");
            assertNotNull(host.screen(), stone);
            assertTrue(stone.isChecked());
        }
    }

    /** Starts (or resumes) the assignment and goes to its page 3 (a file answer, option 23, two files). */
    static Activity fileQuestion(AppHost host, Activity home) {
        // Storage permissions are granted up front so the file page does not stop at a permission
        // request.
        shadowOf(host.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity quiz = startQuiz(host, home, "Assignment: my experiment");
        next(host, quiz);
        next(host, quiz);
        return quiz;
    }

    /** Uploads a photo picked from the phone into the first file slot that shows Upload. */
    static Activity uploadPhoto(AppHost host, Activity quiz, String name) throws Exception {
        clickText(quiz, "Upload");
        // The Upload click starts a picker for a result; the test takes that intent instead of a
        // real chooser.
        ShadowActivity.IntentForResult pick = shadowOf(quiz).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(quiz.getCacheDir(), name);
        // Four bytes are written so the picked file exists and has content.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(quiz).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.settle();
        assertEquals(quiz.getString(R.string.file_saved), ShadowToast.getTextOfLatestToast());
        return quiz;
    }

    /** The texts of the file slots, from "File 1" on (each slot: its label, the file it holds, then the next slot's button). */
    static String fileSlots(Activity quiz) {
        java.util.List<String> texts = AppHost.texts(quiz.getWindow().getDecorView());
        // Everything from the first slot label to the end of the screen's texts, as a list string
        // like "[File 1, View first.png, ...]".
        return texts.subList(texts.indexOf(quiz.getString(R.string.file, 1)), texts.size()).toString();
    }

    /** D4: two files saved with "resume later" come back each in its own slot; a file deleted is not submitted. */
    @Test
    public void fileAnswerIsUploadedAndDeleted() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            Activity quiz = uploadPhoto(host, fileQuestion(host, home), "first.png");
            uploadPhoto(host, quiz, "second.png");
            // Back on the quiz asks for confirmation; the positive button leaves with the answers
            // saved.
            quiz.onBackPressed();
            ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
            host.settle();
            assertTrue(quiz.isFinishing());
            // Reopening the same attempt must rebuild both slots from the saved answer.
            quiz = fileQuestion(host, home);
            String slots = fileSlots(quiz);
            assertTrue(slots, slots.startsWith("[File 1, View first.png, Download Submission, Delete, File 2, View second.png,"));
            // The first Delete shown belongs to slot 1, which holds first.png.
            clickText(quiz, quiz.getString(R.string.delete));
            host.settle();
            assertEquals(quiz.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
            // Deleting frees slot 1, so its Upload button shows again while second.png stays in
            // slot 2.
            assertTrue(host.screen(), host.shows("Upload"));
            slots = fileSlots(quiz);
            assertTrue(slots, slots.startsWith("[File 1, Delete, File 2, View second.png,") && !slots.contains("first.png"));
            // submitted, the answer holds only the file left
            finish(host, quiz, R.id.quizSubmit);
            String records = host.server.records("quiz_records");
            assertTrue(records, records.contains("second.png") && !records.contains("first.png"));
        }
    }

    @Test
    public void submittedFileAnswerIsStoredUnderItsOptionId() throws Exception {
        try (AppHost host = new AppHost()) {
            // The full chain runs here: login, the assessments tab, assignment page 3, then one
            // uploaded file.
            Activity quiz = uploadPhoto(host, fileQuestion(host, openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD)), "setup.png");
            finish(host, quiz, R.id.quizSubmit);
            assertTrue(quiz.isFinishing());
            String records = host.server.records("quiz_records");
            // (?s) lets .* span line breaks; the answer under opt_id 23 may have any quote-free
            // prefix before the file name, as long as it ends in setup.png.
            assertTrue(records, records.matches("(?s).*\\{\"opt_id\":23,\"answer\":\"[^\"]*setup.png\".*"));
        }
    }

    @Test
    public void submittedAttemptIsReviewedWithTheCorrectAnswer() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = openAssessments(host, AppHost.STUDENT, AppHost.STUDENT_PASSWORD);
            Activity quiz = startQuiz(host, home, "Chapter quiz: matter");
            // Juice is wrong; the review below must still show Stone as the right answer.
            clickText(quiz, "Juice");             // wrong
            next(host, quiz);
            finish(host, quiz, R.id.quizSubmit);
            clickText(home, "Chapter quiz: matter");
            Activity details = host.settle();
            // Opens the attempts list on the details screen, then the first attempt by its
            // formatted label.
            clickText(details, "Attempts");
            host.settle();
            clickText(details, details.getString(R.string.attempt_number, 1));
            Activity review = host.settle();
            String screen = host.screen();
            assertTrue(screen, screen.contains("Incorrect"));
            // tvViewAnswer opens the correct answer, shown in ViewQuestionAnswerFragment.
            review.findViewById(R.id.tvViewAnswer).performClick();
            Activity answer = host.settle();
            assertTrue(host.screen(), host.screen().contains(ViewQuestionAnswerFragment.class.getSimpleName()));
            CompoundButton stone = (CompoundButton) AppHost.find(answer.getWindow().getDecorView(), "Stone");
            // In the answer view the right option is checked, not the learner's choice.
            assertTrue(stone.isChecked());
        }
    }

    @Test
    public void questionResourceOpensFullScreen() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity quiz = startQuiz(host, "Chapter quiz: matter");
            for (int i = 0; i < 7; i++) next(host, quiz); // page 8: the picture question, its options audio clips
            // The first shown play button is tapped; hidden ones from other pages are skipped.
            for (View v : quiz.getWindow().getDecorView().getTouchables()) if (v.getId() == R.id.play && v.isShown()) { v.performClick(); break; }
            host.settle();
            // The clip plays in a dialog fragment added with the tag dialog_playback; its
            // recording_item argument holds the clip's address.
            androidx.fragment.app.Fragment player = ((FragmentActivity) quiz).getSupportFragmentManager().findFragmentByTag("dialog_playback");
            assertNotNull(host.screen(), player);
            String clip = ((com.galdavia.lms.recorder.module.RecordingItem) player.getArguments().getParcelable("recording_item")).getFilePath();
            // Question media are served by the test server, so the path is its base URL plus the
            // audio file's path.
            assertTrue(clip, clip.startsWith(host.server.baseUrl()) && clip.endsWith("/media/audio/liquid.mp3"));
            android.widget.ImageView play = player.getView().findViewById(R.id.play);
            // A pause icon on the play button means that playback has started.
            assertEquals(R.drawable.ic_pause_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
            View full = quiz.findViewById(R.id.fullscreenContainer);
            // findViewById returns the first match anywhere in the tree; the loop replaces it with
            // a shown container, and the last shown one wins.
            for (View v : quiz.getWindow().getDecorView().getTouchables()) if (v.getId() == R.id.fullscreenContainer && v.isShown()) full = v;
            full.performClick();
            Activity screen = host.settle();
            // The resource opens inside the same QuizActivity rather than in a new screen.
            assertEquals(QuizActivity.class, screen.getClass());
            assertTrue(host.screen(), host.screen().contains(ResourceFullScreenFragment.class.getSimpleName()));
        }
    }

    /** The microphone is a device: the test writes the "recorded" audio where the recorder would have. */
    @Test
    public void audioAnswerIsRecordedAndUploaded() throws Exception {
        try (AppHost host = new AppHost()) {
            shadowOf(host.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            Activity quiz = startQuiz(host, "Assignment: my experiment");
            for (int i = 0; i < 3; i++) next(host, quiz);    // page 4: record a short explanation
            clickText(quiz, quiz.getString(R.string.record));
            Activity recorder = host.settle();
            // Tapping Record opens a separate recorder activity with a RecordingFragment.
            assertTrue(host.screen(), host.screen().contains("RecordingFragment"));
            recorder.findViewById(R.id.tapToStartRecording).performClick();
            host.settle();
            // A second tap on the container stops the recording.
            recorder.findViewById(R.id.recorderContainer).performClick();   // stop
            host.settle();
            Object fragment = ((FragmentActivity) recorder).getSupportFragmentManager().getFragments().get(0);
            // The fragment keeps its RecordingManager in a private field, which is read by
            // reflection to learn the output path.
            java.lang.reflect.Field f = fragment.getClass().getDeclaredField("recordingManager");
            f.setAccessible(true);
            String file = ((com.galdavia.lms.ombook.manager.RecordingManager) f.get(fragment)).getFileId();
            new File(file).getParentFile().mkdirs();
            // The path must exist before saving: parent folders are created, then a few bytes are
            // written.
            Files.write(new File(file).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            recorder.findViewById(R.id.tvSaveRecording).performClick();
            host.settle();
            assertEquals(recorder.getString(R.string.record_saved), ShadowToast.getTextOfLatestToast());
            assertTrue(recorder.isFinishing());
            // The recorder's result is passed back to the quiz by hand through receiveResult, with
            // the intent, code and data the recorder finished with.
            shadowOf(quiz).receiveResult(recorder.getIntent(), shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
            host.settle();
            // A saved recording turns the Record button into Record again.
            assertNotNull(host.screen(), AppHost.find(quiz.getWindow().getDecorView(), quiz.getString(R.string.record_again)));
        }
    }
}
