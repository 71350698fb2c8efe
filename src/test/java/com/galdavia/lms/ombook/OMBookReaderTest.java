package com.galdavia.lms.ombook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.AppHost;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.activity.QuizActivity;
import com.galdavia.lms.base.enums.OMBookPageType;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.exo.COPlayerActivity;
import com.galdavia.lms.db.Chaptertimespend;
import com.galdavia.lms.home.UiSteps;
import com.galdavia.lms.ombook.activity.OmbookActivity;
import com.galdavia.lms.ombook.fragment.PracticePageFragment;
import com.galdavia.lms.ombook.fragment.TOCFragment;
import com.galdavia.lms.ombook.fragment.TOCPageFragment;
import com.galdavia.lms.ombook.fragment.TOCTabFragment;
import com.galdavia.lms.ombook.manager.RecordingManager;
import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The student's OMBook reader (C1-C9) against the stub LMS server. */
@RunWith(RobolectricTestRunner.class)
public class OMBookReaderTest {

    /** C1: the chapters menu lists the chapters, a chapter its pages; the page picked opens in the reader. */
    @Test
    public void tocChapterThenPageOpensThatPageInTheReader() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            assertEquals("101", r.current().getPid());
            shadowOf(r.activity).clickMenuItem(R.id.menu_chapters);
            Activity toc = host.settle();
            assertNotNull(host.screen(), AppHost.fragment(toc, TOCFragment.class));
            assertTrue(host.screen(), host.screen().contains("2.  The living world"));
            Reader.clickRow(toc.findViewById(R.id.recyclerView), 1);
            Activity pagesScreen = host.settle();
            assertNotNull(host.screen(), AppHost.fragment(pagesScreen, TOCPageFragment.class));
            assertTrue(host.screen(), host.screen().contains("Sorting game"));
            Reader.clickRow(pagesScreen.findViewById(R.id.recyclerView), 1);
            host.closeFinished();
            host.closeFinished();
            assertEquals(r.activity, host.current());
            assertEquals("202", r.current().getPid());
        }
    }

    private static long seconds(String progress, int chapter) {
        return Long.parseLong(progress.replaceAll("(?s).*?\"chap_" + chapter + "\":(\\d+).*", "$1"));
    }

    /** Back out of the reader; the stub's progress once it shows {@code until} (or after 5 s). */
    private static String leave(Reader r, String until) throws Exception {
        r.activity.onBackPressed();
        r.host.closeFinished();
        String progress = "";
        for (int i = 0; i < 50 && !progress.matches(until); i++) {
            Thread.sleep(100);
            r.host.settle();
            progress = r.host.server.records("progress");
        }
        System.out.println("progress " + progress);
        return progress;
    }

    /**
     * C2: reading pages of two chapters then leaving sends each chapter's own seconds and the last page; the course opens
     * again on that page, the module's time shows the synced total, and leaving again sends only the new seconds. Seconds
     * of a chapter that was not left stay on the phone, even when the answer names that chapter's total, until it is left.
     */
    @Test
    public void leavingTheReaderSendsLastPageAndTimeSpent() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            r.show("102");
            Thread.sleep(1100);
            long chapter1 = seconds(leave(r, "(?s).*\"pid\":\"102\".*\"chap_1\".*"), 1);
            host.tap(UiSteps.SCIENCE);
            r = new Reader(host);
            assertEquals("102", r.current().getPid());
            Thread.sleep(2100);
            r.show("201");
            Thread.sleep(4100);
            String progress = leave(r, "(?s).*\"pid\":\"201\".*");
            assertTrue(progress, progress.contains("\"last_access\":{\"chapter_id\":\"2\",\"pid\":\"201\"},\"time_spent\":{\"chap_1\":" + chapter1 + ",\"chap_2\":"));
            long chapter2 = seconds(progress, 2);
            // page 102's seconds stay with chapter 1 (sent with that chapter), page 201's go to chapter 2
            host.settle();
            Chaptertimespend unsent = SugarRecord.find(Chaptertimespend.class, "cid = ? and ombookid = ?", "1", "201").get(0);
            assertTrue(progress + " chapter 1: " + unsent.getTimespend(), unsent.getTimespend() >= 2 && chapter2 >= 4 && chapter2 < 6);
            // the phone takes the server's total and starts counting again from 0, so the seconds are not sent twice
            Chaptertimespend synced = SugarRecord.find(Chaptertimespend.class, "cid = ? and ombookid = ?", "2", "201").get(0);
            assertEquals(chapter2, synced.getServertimespend());
            host.tap(UiSteps.SCIENCE);
            long reopened = System.currentTimeMillis();
            r = new Reader(host);
            assertEquals("201", r.current().getPid());
            String module = AppHost.texts(r.show(null, OMBookPageType.MCC_TIME.getType()).getView()).toString();
            java.util.regex.Matcher time = java.util.regex.Pattern.compile("Time spent so far: (\\d+):(\\d+)").matcher(module);
            assertTrue(module, time.find());
            long shown = Long.parseLong(time.group(1)) * 60 + Long.parseLong(time.group(2));
            assertTrue(module + " synced " + chapter2, shown >= chapter2 && shown < 2 * chapter2);
            Thread.sleep(1100);
            progress = leave(r, "(?s).*\"chap_2\":(?!" + chapter2 + "[,}]).*");
            long added = seconds(progress, 2) - chapter2;
            assertTrue(progress + " read again " + (System.currentTimeMillis() - reopened) + " ms", added >= 1 && added < chapter2);
            // leaving from chapter 1 sends its seconds kept on the phone
            host.tap(UiSteps.SCIENCE);
            r = new Reader(host);
            r.show("101");
            progress = leave(r, "(?s).*\"chap_1\":(?!" + chapter1 + "[,}]).*");
            assertTrue(progress, seconds(progress, 1) - chapter1 >= 2);
        }
    }

    /** The OMBook choosers showing: the course home's, then the More tab's. */
    private static List<MaterialDialog> choosers() {
        List<MaterialDialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()) shown.add((MaterialDialog) d);
        }
        return shown;
    }

    private static void pick(AppHost host, MaterialDialog chooser, String title) {
        View list = chooser.getWindow().getDecorView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        host.tap(AppHost.find(list, title));
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        host.settle();
    }

    /** The pick is stored, no chooser is left, and the course home's reader and contents tab show the chosen book. */
    private static void showsChosenBook(AppHost host, int ombookId, String firstPage, String chapter) {
        String selections = host.server.records("selections");
        assertTrue(selections, selections.contains("\"ombook_id\":" + ombookId));
        assertTrue(choosers().isEmpty());
        assertEquals(firstPage, new Reader(host).current().getPid());
        RecyclerView contents = Reader.layOut(AppHost.fragment(host.current(), TOCTabFragment.class).getView().findViewById(R.id.recyclerView));
        assertTrue(host.screen(), AppHost.texts(contents).toString().contains(chapter));
    }

    /**
     * B5: a course whose learner reads one of two OMBooks asks which one (course home and More tab); a pick in the chooser
     * on top (the More tab's) is stored, closes both choosers and opens that book; reopened, it asks no more.
     */
    @Test
    public void pickOneCourseOpensTheChosenBook() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn("kiran@demo.galdavia.test", "kiran123");
            host.tap("Reading Circle");
            List<MaterialDialog> choosers = choosers();
            assertEquals(2, choosers.size());
            assertEquals("[Stories, Poems]", String.valueOf(choosers.get(0).getItems()));
            assertEquals("[Stories, Poems]", String.valueOf(choosers.get(1).getItems()));
            pick(host, choosers.get(1), "Poems");
            showsChosenBook(host, 203, "3101", "Rhythm");
            host.current().onBackPressed();
            host.closeFinished();
            host.tap("Reading Circle");
            showsChosenBook(host, 203, "3101", "Rhythm");
        }
    }

    /**
     * B5: Cancel in the chooser on top closes the course, leaves no chooser and stores no pick; reopened, a pick in the
     * course home's chooser, under the More tab's, is stored, opens that book and closes the other chooser.
     */
    @Test
    public void pickOneCourseStoresThePickOfTheCourseHome() throws Exception {
        try (AppHost host = new AppHost()) {
            host.startLoggedIn("kiran@demo.galdavia.test", "kiran123");
            host.tap("Reading Circle");
            Activity course = host.current();
            choosers().get(1).getActionButton(DialogAction.NEGATIVE).performClick();
            assertTrue(course.isFinishing());
            host.closeFinished();
            assertTrue(choosers().isEmpty());
            assertFalse(host.server.records("selections").contains("\"ombook_id\""));
            host.tap("Reading Circle");
            pick(host, choosers().get(0), "Stories");
            showsChosenBook(host, 202, "2101", "Characters");
        }
    }

    /** Swiping back onto a chapter's "mark as complete" page turns to the page before it, with that page's title and number. */
    @Test
    public void swipingBackOntoTheCompletionPageShowsThePageBefore() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            r.show("107");
            String number = AppHost.text(r.activity, R.id.txtvPageNumber);
            r.show("201");
            r.show(null, OMBookPageType.MCC_CHECKBOX.getType());
            ViewPager pager = r.reader.getView().findViewById(R.id.viewpager);
            assertEquals("107", r.pages().get(pager.getCurrentItem()).getPid());
            assertEquals("107", r.current().getPid());
            assertEquals("Notes: key words", String.valueOf(((AppCompatActivity) r.activity).getSupportActionBar().getTitle()));
            assertEquals(number, AppHost.text(r.activity, R.id.txtvPageNumber));
        }
    }

    /** C3: a Vimeo page asks Vimeo for the video's files and plays the chosen MP4 in the player screen. */
    @Test
    public void vimeoPagePlaysTheMp4FromTheVimeoConfig() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            OMBookPageBaseFragment page = r.show("104");
            page.getView().findViewById(R.id.thumbnail).performClick();
            Activity player = host.settle();
            assertEquals(host.screen(), COPlayerActivity.class, player.getClass());
            String url = player.getIntent().getStringExtra("KEY_OMBOOK_URL");
            System.out.println("video url " + url + " " + player.getIntent().getExtras());
            assertTrue(url, url.startsWith(host.server.baseUrl()) && url.contains("/media/vimeo/76979871-"));
        }
    }

    /** C3: an MP4 page plays its own file. */
    @Test
    public void mp4PagePlaysItsFile() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            r.show("105").getView().findViewById(R.id.thumbnail).performClick();
            Activity player = host.settle();
            assertEquals(host.screen(), COPlayerActivity.class, player.getClass());
            assertTrue(player.getIntent().getStringExtra("KEY_OMBOOK_URL").endsWith("/media/videos/boiling.mp4"));
        }
    }

    /** C4 and C5: the interactive video page loads its page from the school's server; the audio page shows its player. */
    @Test
    public void interactiveAndAudioPages() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            WebView web = r.show("207").getView().findViewById(R.id.webview);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url != null && url.startsWith("http://127.0.0.1") && url.endsWith("/media/interactive/pond.html"));
            OMBookPageBaseFragment audio = r.show("106");
            assertTrue(host.screen(), AppHost.texts(audio.getView()).contains("Podcast: particles"));
        }
    }

    /** C5: the audio page's player gets the file ready; Play plays it and pauses it again. */
    @Test
    public void audioPagePlaysAndPauses() throws Exception {
        try (AppHost host = new AppHost()) {
            View page = new Reader(host, 101).show("106").getView();
            ImageView play = page.findViewById(R.id.play);
            assertTrue(play.isEnabled());
            assertEquals(R.drawable.ic_play_circle_outline_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
            play.performClick();
            host.settle();
            assertEquals(R.drawable.ic_pause_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
            String time = ((TextView) page.findViewById(R.id.tvTime)).getText().toString();
            assertFalse(time, time.startsWith("00:00"));
            play.performClick();
            host.settle();
            assertEquals(R.drawable.ic_play_circle_outline_black_24dp, shadowOf(play.getDrawable()).getCreatedFromResId());
        }
    }

    private static void answer(Reader r, String pid, int option) {
        OMBookPageBaseFragment q = r.show(pid);
        if (option >= 0) {
            Reader.clickRow(q.getView().findViewById(R.id.optionRecyclerView), option);
        }
        q.getView().findViewById(R.id.btVerify).performClick();
        r.host.settle();
    }

    /** C6: a right answer is shown as correct with its score, a wrong one as incorrect with the right answer. */
    @Test
    public void inBookQuestionIsCheckedRightAndWrong() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            assertTrue(host.screen(), AppHost.texts(r.show("301").getView()).containsAll(java.util.Arrays.asList("Ice", "Milk", "Steam")));
            answer(r, "301", 1);
            OMBookPageBaseFragment q = r.show("301");
            System.out.println("answer " + AppHost.texts(q.getView()));
            assertEquals("Correct", ((android.widget.TextView) q.getView().findViewById(R.id.tvOMBAnswerType)).getText().toString());
            answer(r, "302", 0);
            q = r.show("302");
            System.out.println("answer " + AppHost.texts(q.getView()));
            assertEquals("Incorrect", ((android.widget.TextView) q.getView().findViewById(R.id.tvOMBAnswerType)).getText().toString());
        }
    }

    /** C6: at a school without offline books a typed answer goes to the server as typed, quotes and backslash too. */
    @Test
    public void inBookTypedAnswerIsSentAsTyped() throws Exception {
        try (AppHost host = AppHost.withSeed(s -> ((org.codehaus.jackson.node.ObjectNode) s.path("school").path("site_details")).put("offline_ombook", false))) {
            Reader r = new Reader(host, 101);
            ((TextView) r.show("303").getView().findViewById(R.id.navItemName)).setText("It is \"lighter\", 9\\10 as dense");
            answer(r, "303", -1);
            assertEquals(host.app().getString(R.string.question_submitted), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(host.server.records("book_answers"), host.server.records("book_answers").contains("\"6\":\"It is \\\"lighter\\\", 9\\\\10 as dense\""));
        }
    }

    /** C6: checking without choosing asks for an answer and checks nothing. */
    @Test
    public void inBookQuestionWithoutAnAnswerIsNotChecked() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            answer(r, "301", -1);
            assertEquals(host.app().getString(R.string.please_select_answer), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(android.view.View.GONE, r.show("301").getView().findViewById(R.id.ombAnswerContainer).getVisibility());
        }
    }

    /** C7: the chapter-quiz page shows the quiz and its attempts; Start (after the introduction) opens the quiz. */
    @Test
    public void chapterQuizPageStartsTheQuiz() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            OMBookPageBaseFragment quiz = r.show(null, OMBookPageType.MCC_QUIZ.getType());
            System.out.println("quiz page " + AppHost.texts(quiz.getView()));
            assertTrue(AppHost.texts(quiz.getView()).toString(), AppHost.texts(quiz.getView()).contains("Chapter quiz: matter"));
            quiz.getView().findViewById(R.id.startQuiz).performClick();
            Dialog intro = ShadowDialog.getLatestDialog();
            assertTrue(intro.isShowing());
            ((com.afollestad.materialdialogs.MaterialDialog) intro).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
            Activity quizScreen = host.settle();
            assertEquals(host.screen(), QuizActivity.class, quizScreen.getClass());
        }
    }

    /** C8: the practice page records the student (the microphone is a stand-in) and uploads the recording. */
    @Test
    public void practicePageRecordsAndUploads() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            shadowOf(host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            r.show("304").getView().findViewById(R.id.startRecording).performClick();
            Activity practice = host.settle();
            assertEquals(host.screen(), OmbookActivity.class, practice.getClass());
            PracticePageFragment page = AppHost.fragment(practice, PracticePageFragment.class);
            practice.findViewById(R.id.tapToStartRecording).performClick();
            Field f = PracticePageFragment.class.getDeclaredField("recordingManager");
            f.setAccessible(true);
            File file = new File(((RecordingManager) f.get(page)).getFileId());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
            }
            practice.findViewById(R.id.recorderContainer).performClick();
            practice.findViewById(R.id.tvSaveRecording).performClick();
            String records = "";
            for (int i = 0; i < 50 && !records.contains("\"practice_id\":\"11\""); i++) {
                Thread.sleep(100);
                host.settle();
                records = host.server.records("practice");
            }
            assertTrue(records, records.contains("\"practice_id\":\"11\""));
            host.settle();
            assertEquals(host.app().getString(R.string.record_saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** C9: the annotation menu shows the page's annotation. */
    @Test
    public void annotationMenuShowsThePageNote() throws Exception {
        try (AppHost host = new AppHost()) {
            Reader r = new Reader(host, 101);
            r.show("101");
            shadowOf(r.activity).clickMenuItem(R.id.menu_annotation);
            host.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            WebView web = dialog.findViewById(R.id.webview);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Teacher tip: start with an ice cube."));
        }
    }
}
