/*
 * Static helpers that open the app's screens, dialogs, background services and a few external
 * apps. Most screen launchers put extras into a Bundle and start one of a handful of shared host
 * activities. The "SCREEN_TYPE" int, taken from the ScreenType enum, tells the host which screen
 * to show. Launchers that start for a result deliver the reply to whichever activity or fragment
 * made the call, keyed by a request code from IPreferenceConstants or the literal 109. The
 * fragment-dialog helpers look up a fixed tag first, so a second call while one is showing does
 * nothing. No state is kept between calls, but every extras key here must match the string the
 * receiving screen reads.
 */
package com.galdavia.lms.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.activity.QuizActivity;
import com.galdavia.lms.assessments.fragment.QuizDetailFragment;
import com.galdavia.lms.base.SyncCourseDataService;
import com.galdavia.lms.base.UploadLogService;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.OfflineContentType;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.base.enums.ScreenType;
import com.galdavia.lms.base.enums.SearchType;
import com.galdavia.lms.base.enums.UserType;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.blogs.BlogActivity;
import com.galdavia.lms.catalog.CategoryActivity;
import com.galdavia.lms.catalog.TransparentActivity;
import com.galdavia.lms.catalog.fragment.EnrollChooser;
import com.galdavia.lms.courseplan.activity.CoursePlanActivity;
import com.galdavia.lms.db.Course;
import com.galdavia.lms.db.Courseschedule;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.VimeoVideo;
import com.galdavia.lms.db.teacher.TBatch;
import com.galdavia.lms.db.teacher.TCourse;
import com.galdavia.lms.db.teacher.TTeachkitpage;
import com.galdavia.lms.discussions.activity.DiscussionActivity;
import com.galdavia.lms.exo.COPlayerActivity;
import com.galdavia.lms.exo.QualitySelectionFragment;
import com.galdavia.lms.exo.VimeoQualityListener;
import com.galdavia.lms.gamification.GamificationActivity;
import com.galdavia.lms.home.activities.CourseActivity;
import com.galdavia.lms.home.activities.HomeActivity;
import com.galdavia.lms.home.activities.TabActivityActivity;
import com.galdavia.lms.login.DomainChoserActivity;
import com.galdavia.lms.login.activity.LoginActivity;
import com.galdavia.lms.login.fragment.CountryDailogFragment;
import com.galdavia.lms.login.listener.CountryChangeListener;
import com.galdavia.lms.offline.OfflineService;
import com.galdavia.lms.offline.TeachkitOfflineService;
import com.galdavia.lms.ombook.activity.CourseDetailTocActivity;
import com.galdavia.lms.ombook.activity.InterActiveVideoActivity;
import com.galdavia.lms.ombook.activity.OmbookActivity;
import com.galdavia.lms.ombook.fragment.AnnotationFragment;
import com.galdavia.lms.ombook.fragment.OMBookFragment;
import com.galdavia.lms.ombook.videos.YoutubeVideoActivity;
import com.galdavia.lms.practice.repordings.activity.PracticeRecordingActivity;
import com.galdavia.lms.recorder.fragment.MP3PlayerFragment;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.lms.search.activity.SearchActivity;
import com.galdavia.lms.settings.activity.SettingsActivity;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.lms.teacher.batches.activity.TBatchActivity;
import com.galdavia.lms.teacher.batches.activity.TBatchHomeActivity;
import com.galdavia.lms.teacher.home.activity.TBatchDetailCollapsingToolbarActivity;
import com.galdavia.lms.teacher.home.activity.THomeActivity;
import com.galdavia.lms.teacher.home.data.SearchLandingItem;
import com.galdavia.lms.teacher.staffnotes.fragments.TAddBatchNoteDialogFragment;
import com.galdavia.lms.teacher.staffnotes.listener.AddBatchNoteListener;
import com.galdavia.lms.teacher.teachkit.activity.TTeachkitActivity;
import com.galdavia.lms.teacher.teachkit.fragment.TeachKitDetailFragment;
import com.galdavia.network.model.response.CatalogCourseDetailResponse;
import com.galdavia.network.model.response.CatalogListResponse;
import com.galdavia.network.model.response.ChapterJson;
import com.galdavia.network.model.response.GamificationResponse;
import com.galdavia.network.model.response.Lpages;
import com.galdavia.network.model.response.teacher.AssessmentPlan;
import com.galdavia.util.AppUtil;
import com.galdavia.util.IPreferenceConstants;
import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;
import com.galdavia.util.SMAPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and only static methods, so callers use it without creating an instance.
 */
public class ScreenLauncher {
    /**
     * Returns to the login screen from any Context, not only a BaseActivity. The new-task and
     * clear-task flags let it be called from outside an activity. They also wipe the back stack,
     * so Back cannot return to a signed-in screen.
     */
    public static void launchACDLoginActivity(Context context){
        // A null context would fail when the Intent is built, so the call is dropped instead.
        if(context==null){
            return;
        }
        Bundle bundle=new Bundle();
        Intent intent = new Intent(context,LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        bundle.putInt("SCREEN_TYPE", ScreenType.LOGIN.getType());
        // setFlags replaces every flag set so far, including the NO_ANIMATION flag added just
        // above.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NO_ANIMATION is added again here because the setFlags call before it wiped out the
        // earlier one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    
    /**
     * Opens SettingsActivity on the about-us screen, with the caller's string passed as the
     * toolbar title.
     */
    public static void launchAboutUsActivity(BaseActivity baseActivity, String title) {
        Intent intent = new Intent(baseActivity, SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.ABOUT_US.getType());
        intent.putExtras(bundle);
        
        baseActivity.startActivity(intent);
    }

    
    /**
     * Shows the batch-note dialog for one batch. The listener argument is never passed to the
     * dialog, so the dialog cannot report a saved note through it.
     */
    public static void launchAddBatchNoteDialog(final BaseActivity baseActivity, final int batchId,
                                                final AddBatchNoteListener addBatchNoteListener) {
        try {
            // The "dialog_batch_note" tag is how a dialog that is already showing gets found.
            // Reusing the same tag in the show call below is what makes this check work.
            Fragment saveNoteFragment = baseActivity.getSupportFragmentManager().findFragmentByTag(
                    "dialog_batch_note");
            if (saveNoteFragment != null) {
                SMALog.d("SaveBatchNoteDialog already playing "
                        + saveNoteFragment);
                return;
            }
            // newInstance is called on a throwaway instance; the fragment it returns is the one
            // that gets shown. Any failure in the lookup or in show(), for example during a state
            // change, is caught and logged instead of crashing the caller.
            new TAddBatchNoteDialogFragment().newInstance(batchId)
                    .show(baseActivity.getSupportFragmentManager().beginTransaction(),
                            "dialog_batch_note");
        } catch (Exception e) {
            SMALog.e("exception", e);
        }
    }

    
    /**
     * Opens QuizActivity on the assessment detail screen. The plan id is stored under
     * "KEY_ASSIGNMENTKIT_ID", the same key launchQuestionAnswer uses for a quiz id.
     */
    public static void launchAssessmentDetail(BaseActivity baseActivity, int courseId, int subcourseId, int gradeId, int assessmentPlanId, String classHeader, String subHeader) {

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_SUBCOURSE_ID", subcourseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_ASSIGNMENTKIT_ID", assessmentPlanId);
        bundle.putInt("SCREEN_TYPE", ScreenType.ASSESSMENT_DETAILS.getType());
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);

        Intent intent = new Intent(baseActivity, QuizActivity.class);
        intent.putExtras(bundle);

        baseActivity.startActivity(intent);
    }

    
    /**
     * Same extras as launchAssessmentDetail, minus the plan id, with the list screen type.
     * QuizActivity hosts both screens.
     */
    public static void launchAssessmentList(BaseActivity baseActivity, int courseId, int subcourseId, int gradeId, String classHeader, String subHeader) {

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_SUBCOURSE_ID", subcourseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("SCREEN_TYPE", ScreenType.ASSESSMENT_LIST.getType());
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);

        Intent intent = new Intent(baseActivity, QuizActivity.class);
        intent.putExtras(bundle);

        baseActivity.startActivity(intent);
    }

    
    /**
     * Starts recording from the quiz detail fragment, so the result reaches that fragment under
     * REQUEST_UPLOAD_QUIZ_AUDIO_RECORDING. OmbookActivity hosts the recorder.
     */
    public static void launchAudioRecordingScreen(QuizDetailFragment quizDetailFragment, String filterScreen, String question, int questionId, int quizRecordType, int quizSubmissionType, int answerType) {
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE", ScreenType.AUDIO_RECORDING.getType());
        bundle.putInt("KEY_QUESTION_ID", questionId);
        bundle.putInt("KEY_QUIZRECORDID", quizRecordType);
        bundle.putInt("KEY_SUBMITTIONTYPE", quizSubmissionType);
        bundle.putInt("KEY_SUBMISSIONNO", answerType);
        // The question argument goes under "KEY_PAGE_TITLE" and filterScreen goes under
        // "KEY_QUESTION". The reading screen gets them under these keys, whatever the parameter
        // names say.
        bundle.putString("KEY_PAGE_TITLE", question);
        bundle.putString("KEY_QUESTION", filterScreen);

        Intent intent = new Intent(quizDetailFragment.getContext(), OmbookActivity.class);
        intent.putExtras(bundle);

        // The Intent is built from getContext(), so the fragment must still be attached when this
        // runs.
        quizDetailFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_UPLOAD_QUIZ_AUDIO_RECORDING);
    }

    
    /**
     * putParcelableArrayList needs LearnerBadges to be Parcelable. The whole list travels inside
     * the Intent, so a very large list makes the transaction bigger.
     */
    public static void launchBadgeListingActivity(BaseActivity baseActivity, ArrayList<GamificationResponse.LearnerBadges> badge) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, GamificationActivity.class);

        bundle.putInt("SCREEN_TYPE", ScreenType.BADGE_LISTING.getType());
        bundle.putParcelableArrayList("KEY_BADGE_LIST", badge);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the teacher's batch home screen. Both objects are Serializable and are rebuilt on the
     * other side, so changes made there do not reach the caller's objects.
     */
    public static void launchBatch(BaseActivity baseActivity, TCourse tCourse, TBatch tBatch) {

        Intent intent = new Intent(baseActivity, TBatchHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TCOURSE", tCourse);
        bundle.putSerializable("T_BATCH", tBatch);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_BATCH.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens TBatchActivity on the course batch detail screen for the given teacher course.
     */
    public static void launchBatchDetail(BaseActivity baseActivity, TCourse tcourse) {
        Intent intent = new Intent(baseActivity, TBatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TCOURSE", tcourse);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_COURSE_BATCH_DEATIL.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    
    /**
     * Uses the same extras and screen type as launchBatchDetail, but the host is the
     * collapsing-toolbar activity.
     */
    public static void launchBatchDetailCollapsingToolbar(BaseActivity activity, TCourse tcourse) {
        Intent intent = new Intent(activity, TBatchDetailCollapsingToolbarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TCOURSE", tcourse);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_COURSE_BATCH_DEATIL.getType());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    /**
     * QuizActivity also hosts the batch resource list. The extras follow the
     * course/subcourse/grade pattern of the assessment launchers.
     */
    public static void launchBatchResourceList(BaseActivity baseActivity, int courseId, int subcourseId, int gradeId, String title, String subHeader) {

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_SUBCOURSE_ID", subcourseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("SCREEN_TYPE", ScreenType.BATCH_RESOURCE_LIST.getType());
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_SUB_TITLE", subHeader);

        Intent intent = new Intent(baseActivity, QuizActivity.class);
        intent.putExtras(bundle);

        baseActivity.startActivity(intent);
    }

    
    /**
     * Blog details are shown by the collapsing-toolbar activity, not by BlogActivity. The id is a
     * long, under "KEY_ID".
     */
    public static void launchBlogDetailsActivity(BaseActivity baseActivity, long blogId, String title) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, TBatchDetailCollapsingToolbarActivity.class);

        bundle.putInt("SCREEN_TYPE", ScreenType.BLOG_DETAILS.getType());
        bundle.putLong("KEY_ID", blogId);
        bundle.putString("KEY_TITLE", title);
        bundle.putBoolean("KEY_IS_LIST_SCREEN", true);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the blog list in BlogActivity. No ids are passed, so the list screen decides what to
     * load.
     */
    public static void launchBlogLisitngActivity(BaseActivity baseActivity) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, BlogActivity.class);

        bundle.putInt("SCREEN_TYPE", ScreenType.BLOG_LISTING.getType());
        bundle.putBoolean("KEY_IS_LIST_SCREEN", true);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Plays a video full-screen or windowed, with auto-play on. Passing a null VimeoVideo is how
     * launchIFrameWebActivity plays a plain URL.
     */
    public static void launchCOPlayerActivity(BaseActivity baseActivity, String url, String title, boolean isFullscreen, VimeoVideo vimeoVideo) {

        Intent intent = new Intent(baseActivity, COPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_VIMEO_VIDEO", vimeoVideo);
        bundle.putString("KEY_OMBOOK_URL", url);
        // The title is stored under "KEY_THUMBNAIL", so the player reads it from that key.
        bundle.putString("KEY_THUMBNAIL", title);
        // An empty extension and prefer_extension_decoders set to false are the fixed player
        // settings for every launch made here.
        bundle.putString("extension", "");
        bundle.putBoolean("prefer_extension_decoders", false);
        bundle.putBoolean("AUTO_PLAY", true);
        bundle.putBoolean("IS_INLINE", false);
        bundle.putBoolean("IS_FULLSCREEN", isFullscreen);
        bundle.putInt("SCREEN_TYPE", ScreenType.CO_PLAYER.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    
    /**
     * Variant used from a fragment: the position, in milliseconds as the long suggests, goes under
     * "VIDEO_CURRENT_POSITION". The result comes back to the fragment under
     * REQUEST_CODE_VIDEO_CURRENT_POSITION, so the fragment can read the position the player
     * reports.
     */
    public static void launchCOPlayerActivityWithResult(BaseFragment fragment, String url, boolean isFullscreen, long videoCurrentPosition) {

        Intent intent = new Intent(fragment.getActivity(), COPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_OMBOOK_URL", url);
        bundle.putString("extension", "");
        bundle.putBoolean("prefer_extension_decoders", false);
        bundle.putBoolean("AUTO_PLAY", true);
        bundle.putBoolean("IS_FULLSCREEN", isFullscreen);
        bundle.putLong("VIDEO_CURRENT_POSITION", videoCurrentPosition);
        bundle.putInt("SCREEN_TYPE", ScreenType.CO_PLAYER.getType());
        intent.putExtras(bundle);
        // The Intent uses getActivity(), so the fragment must be attached or the Intent has no
        // context.
        fragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_VIDEO_CURRENT_POSITION);
    }

    
    /**
     * Resets the task to HomeActivity on the catalog screen. The clear-task flags drop every other
     * activity, and finish() closes the caller explicitly.
     */
    public static void launchCatalog(final BaseActivity baseActivity) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, HomeActivity.class);
        bundle.putInt("SCREEN_TYPE", ScreenType.CATALOG.getType());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        baseActivity.startActivity(intent);
        baseActivity.finish();
    }

    
    /**
     * Category browsing and the enroll flows all start for result with request code 109. The
     * caller's onActivityResult must tell them apart by other means if it needs to.
     */
    public static void launchCategoryCourse(BaseActivity baseActivity, long categoryId, String title) {

        Intent intent = new Intent(baseActivity, CategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_CATEGORY_ID", categoryId);
        bundle.putString("KEY_CATEGORY_NAME", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.CATALOG_COURSE.getType());

        intent.putExtras(bundle);
        baseActivity.startActivityForResult(intent, 109);
    }

    
    /**
     * The course detail of a catalog category is shown in the collapsing-toolbar activity.
     * Category id and course id are both longs.
     */
    public static void launchCategoryCourseDetail(BaseActivity baseActivity, long categoryId, String title, long courseId) {
        Intent intent = new Intent(baseActivity, TBatchDetailCollapsingToolbarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_CATEGORY_ID", categoryId);
        bundle.putLong("KEY_COURSE_ID", courseId);
        bundle.putString("KEY_CATEGORY_NAME", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.CATALOG_COURSE_DETAILS.getType());

        intent.putExtras(bundle);
        baseActivity.startActivityForResult(intent, 109);
    }

    
    /**
     * Lists catalog courses by title only, with no category id.
     */
    public static void launchCategoryCourseListing(BaseActivity baseActivity, String title) {

        Intent intent = new Intent(baseActivity, CategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CATEGORY_NAME", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.CATALOG_COURSE_LISTING.getType());

        intent.putExtras(bundle);
        baseActivity.startActivityForResult(intent, 109);
    }

    
    /**
     * Opens change-password and finishes the caller without clearing the task, so activities below
     * the caller stay on the stack.
     */
    public static void launchChangePasswordActivity(BaseActivity baseActivity) {

        Intent intent = new Intent(baseActivity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE", ScreenType.CHANGE_PASSWORD.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
        baseActivity.finish();
    }

    
    /**
     * Attendance for one scheduled class. The result goes to the calling fragment under
     * REQUEST_CODE_CLASS_ATTENDANCE.
     */
    public static void launchClassAttendance(BaseFragment baseFragment, int courseId, int gradeId, int sceduleId) {
        Intent intent = new Intent(baseFragment.getActivity(), TBatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COURSE_ID", courseId);

        bundle.putInt("KEY_GRADE_ID", gradeId);

        bundle.putInt("KEY_SCHEDULE_ID", sceduleId);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_CLASS_ATTENDANCE.getType());
        intent.putExtras(bundle);
        baseFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_CLASS_ATTENDANCE);
    }

    
    /**
     * Accepts a plain Activity. The whole schedule object is serialized under "KEY_SCHEDULE" for
     * the recordings list.
     */
    public static void launchClassRecordingListActivity(Activity activity, Courseschedule courseschedule) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SCHEDULE", courseschedule);
        bundle.putInt("SCREEN_TYPE", ScreenType.CLASS_RECORDINGS.getType());
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    /**
     * Shows the country picker with the current selection passed in as text. The "dialog_country"
     * tag keeps it to one instance at a time.
     */
    public static void launchCountryDailog(final FragmentActivity activity, String selstatetext, final CountryChangeListener changeListener) {
        try {
            Fragment saveNoteFragment = activity.getSupportFragmentManager().findFragmentByTag(
                    "dialog_country");
            if (saveNoteFragment != null) {
                SMALog.d("CountryDailogFragment already playing "
                        + saveNoteFragment);
                return;
            }
            CountryDailogFragment newFragment = new CountryDailogFragment()
                    .newInstance(selstatetext);
            // The listener is set on the instance before show(), so the dialog has it when it is
            // first displayed.
            newFragment.setListener(changeListener);
            newFragment.show(activity.getSupportFragmentManager().beginTransaction(),
                    "dialog_country");
        } catch (Exception e) {
            SMALog.e("exception", e);
        }
    }

    
    /**
     * course must be non-null, because ispackcourse() is called on it while the extras are built.
     */
    public static void launchCourseDetail(BaseActivity baseActivity, Course course) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_DETAIL.getType());
        bundle.putBoolean("KEY_IS_PACK_COURSE", course.ispackcourse());
        Intent intent = new Intent(baseActivity, CourseDetailTocActivity.class);
        intent.putExtras(bundle);
        // REORDER_TO_FRONT brings a running CourseDetailTocActivity forward instead of stacking a
        // second copy. The new extras are delivered to that existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        baseActivity.startActivity(intent);
    }

    
    /**
     * The course overview is hosted by TabActivityActivity, with header and subheader as the
     * toolbar texts.
     */
    public static void launchCourseOverView(BaseActivity baseActivity, Course course, String header, String subheader) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_OVERVIEW.getType());
        bundle.putString("KEY_TITLE", header);
        bundle.putString("KEY_SUB_TITLE", subheader);
        Intent intent = new Intent(baseActivity, TabActivityActivity.class);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens one course plan by id in CoursePlanActivity. launchCoursePlanList opens the list in
     * the same host.
     */
    public static void launchCoursePlanDetail(BaseActivity baseActivity, Course course, int coursePlanId, String header, String subHeader) {

        Intent intent = new Intent(baseActivity, CoursePlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_PLAN_DETAILS.getType());
        bundle.putInt("KEY_COURSE_PLAN_ID", coursePlanId);
        bundle.putString("KEY_TITLE", header);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    
    /**
     * Plan list for a course. It differs from the detail launcher only by screen type and the
     * missing plan id.
     */
    public static void launchCoursePlanList(BaseActivity baseActivity, Course course, String header, String subHeader) {
        Intent intent = new Intent(baseActivity, CoursePlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_PLAN.getType());
        bundle.putString("KEY_TITLE", header);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the settings screen for removing downloaded content.
     */
    public static void launchDeleteOfflineContentActivity(final BaseActivity baseActivity, final String title) {
        Intent intent = new Intent(baseActivity, SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.DELETE_OFFLINE_CONTENT.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Detail, list and new-discussion launchers share DiscussionActivity and always send
     * IS_FILTERED as false. Detail and new also pass a thread id.
     */
    public static void launchDiscussionDetail(BaseActivity baseActivity, Course course, String classHeader, String subHeader, int discussionThreadId) {
        Intent intent = new Intent(baseActivity, DiscussionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.DISCUSSION_DETAIL.getType());
        bundle.putBoolean("IS_FILTERED", false);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        bundle.putInt("KEY_DISCUSSION_THREAD_ID", discussionThreadId);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Discussion list for a course, unfiltered, with no thread id.
     */
    public static void launchDiscussionList(BaseActivity baseActivity, Course course, String classHeader, String subHeader) {
        Intent intent = new Intent(baseActivity, DiscussionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.DISCUSSION_LISTING.getType());
        bundle.putBoolean("IS_FILTERED", false);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the new-discussion screen. It carries a thread id just like the detail launcher.
     */
    public static void launchDiscussionNew(BaseActivity baseActivity, Course course, String classHeader, String subHeader, int discussionThreadId) {
        Intent intent = new Intent(baseActivity, DiscussionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.DISCUSSION_NEW.getType());
        bundle.putBoolean("IS_FILTERED", false);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        bundle.putInt("KEY_DISCUSSION_THREAD_ID", discussionThreadId);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the domain chooser with no extras.
     */
    public static void launchDomainActivity(BaseActivity baseActivity, boolean finishCurrent) {
        baseActivity.startActivity(new Intent(baseActivity,
                DomainChoserActivity.class));
        // The caller is finished only when finishCurrent is false. Passing true keeps the current
        // screen on the back stack.
        if (!finishCurrent)
            baseActivity.finish();
    }

    
    /**
     * Starts search from an activity, so the result reaches that activity under REQUEST_SEARCH.
     * The enum is passed as a Serializable extra.
     */
    public static void launchDomainSearch(BaseActivity baseActivity, SearchType SearchType) {
        Intent intent = new Intent(baseActivity, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The search screen reads this key to learn which list started the search. The same key is
        // used in launchSearch and launchTCourseFromSearch.
        intent.putExtra("SEARCH_FROM_KEY", SearchType);
        baseActivity.startActivityForResult(intent, IPreferenceConstants.REQUEST_SEARCH);
    }

    
    /**
     * Opens a mail composer through a chooser, addressed to one recipient. The device id becomes
     * the message body.
     */
    public static void launchEmailActivity(FragmentActivity activity, String deviceid, String email, String subject) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The mailto: data URI with ACTION_SENDTO limits the chooser to apps that handle mail
            // addresses.
            emailIntent.setData(Uri.parse("mailto:" + email));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            // mail_subject is a format string; the caller's subject fills its placeholder.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(
                    R.string.mail_subject, subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, deviceid);
            // Any failure, such as no app able to handle the intent, is caught and logged, so the
            // caller gets no signal.
            activity.startActivity(Intent.createChooser(emailIntent,
                    activity.getString(R.string.send_mail)));
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    
    /**
     * Opens the enroll screen for one URL inside CategoryActivity under request code 109. The URL
     * goes under the lowercase "url" key that the web-based launchers also use.
     */
    public static void launchEnroll(BaseActivity baseActivity, String url, String title) {

        Intent intent = new Intent(baseActivity, CategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE", ScreenType.ENROLL.getType());
        bundle.putString("KEY_CATEGORY_NAME", title);
        bundle.putString("url", url);
        intent.putExtras(bundle);

        baseActivity.startActivityForResult(intent, 109);
    }

    
    /**
     * Chooses how to enroll. A null list does nothing, a single option opens it directly, and any
     * other size, zero included, shows a chooser dialog.
     */
    public static void launchEnrollDailog(final BaseActivity baseActivity, String title, List<CatalogCourseDetailResponse.Data.Enroll> enrolls) {
        if (enrolls != null) {
            if (enrolls.size() == 1) {
                // With one option the URL comes from index 0 and no dialog is shown.
                launchEnroll(baseActivity, enrolls.get(0).getUrl(), title);
            } else {
                // EnrollChooser builds the option views. The MaterialDialog wraps them with its
                // built-in scrolling turned on by the true argument.
                EnrollChooser enrollChooser = new EnrollChooser(baseActivity,
                        title, enrolls);
                MaterialDialog.Builder dailog = new MaterialDialog.Builder(
                        baseActivity);
                dailog.customView(enrollChooser.getViews(), true);
                // The shown dialog is handed back to the chooser, so picking an option can close
                // it.
                enrollChooser.setDailog(dailog.show());

            }
        }
    }

    
    /**
     * Opens the forgot-password screen in LoginActivity and leaves the caller running.
     */
    public static void launchForgotPasswordActivity(BaseActivity baseActivity) {

        Intent intent = new Intent(baseActivity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE", ScreenType.FORGOT_PASSWORD.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Chooses the home screen by the stored user type and then resets the task. isRefresh travels
     * to the new home screen under "KEY_IS_REFRESH".
     */
    public static void launchHomeActivity(BaseActivity baseActivity, boolean isRefresh) {
        Intent intent;
        // An empty stored type, as when the preference is unset, skips both role checks and leads
        // to HomeActivity with no screen type.
        String Type= SMAPreference.getFromPref("PREF_USER_TYPE", "");
        Bundle bundle = new Bundle();
         // Teachers get THomeActivity on the course list. The match ignores case, so "TEACHER" and
         // "teacher" both count.
         if(!TextUtils.isEmpty(Type)&& UserType.TEACHER.getType().equalsIgnoreCase(Type)){
             intent = new Intent(baseActivity, THomeActivity.class);
             bundle.putInt("SCREEN_TYPE", ScreenType.T_COURSE_LIST.getType());
        }
        else{
            intent = new Intent(baseActivity, HomeActivity.class);
        }
        // Guests, matched without case, get HomeActivity on the catalog. Any other non-empty type
        // gets HomeActivity with no screen type, so the host picks its default.
        if(!TextUtils.isEmpty(Type)&&UserType.GUEST.getType().equalsIgnoreCase(Type)){
            bundle.putInt("SCREEN_TYPE", ScreenType.CATALOG.getType());
        }
        bundle.putBoolean("KEY_IS_REFRESH", isRefresh);
        intent.putExtras(bundle);
        // Clearing the task and finishing the caller leaves the new home screen as the only
        // activity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        baseActivity.startActivity(intent);
        baseActivity.finish();
    }

    
    /**
     * Picks a player by URL. A link containing ".mp4", in any case, plays natively; anything else,
     * null or empty included, opens the recordings web screen in CourseActivity.
     */
    public static void launchIFrameWebActivity(BaseActivity baseActivity, String header, String subHeader, String url) {

        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains(".mp4")) {
            ScreenLauncher.launchCOPlayerActivity(baseActivity, url, null, true, null);
            return;
        }
        Intent intent = new Intent(baseActivity, CourseActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("KEY_TITLE", header);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        bundle.putString("url", url);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.CLASS_RECORDINGS_PLAY.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    
    /**
     * Opens an interactive video by URL in its own activity.
     */
    public static void launchInteractiveVideoActivity(BaseActivity baseActivity, String url) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, InterActiveVideoActivity.class);
        bundle.putInt("SCREEN_TYPE", ScreenType.INTERACTIVE_VIDEO.getType());
        bundle.putString("url", url);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Same task reset as launchACDLoginActivity, but it needs a BaseActivity and also finishes it.
     * No NO_ANIMATION flag is set here.
     */
    public static void launchLoginActivity(BaseActivity baseActivity) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, LoginActivity.class);
        bundle.putInt("SCREEN_TYPE", ScreenType.LOGIN.getType());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
        baseActivity.finish();
    }

    
    /**
     * Plays a recording in a dialog, unless there is no network and the file cannot be played
     * offline.
     */
    public static void launchMP3Player(BaseActivity baseActivity, RecordingItem recordingItem) {
        try {
            // The "dialog_playback" tag prevents a second player from opening while one is shown.
            Fragment mp3Fragment = baseActivity.getSupportFragmentManager().findFragmentByTag(
                    "dialog_playback");
            if (mp3Fragment != null) {
                SMALog.d("launchMP3Player already playing "
                        + mp3Fragment);
                return;
            }
            // Without network, playback is blocked for a remote path (one starting with "http") or
            // when offline support is off. For example, no network with a local file and offline
            // support on is allowed. Any network connection always allows playback.
            boolean isabletoplay = false;
            // Without network only local recordings can be played, and only when offline support is on
            if (!AppUtil.isNetworkAvailable(baseActivity)
                    && (recordingItem.getFilePath().startsWith("http")
                    || !SettingManager.getInstance().isOfflineSupport())) {

            } else {
                isabletoplay = true;
            }
            if (isabletoplay) {
                new MP3PlayerFragment().newInstance(recordingItem).show(baseActivity.getSupportFragmentManager().beginTransaction(),
                        "dialog_playback");
            } else {
                // The blocked case shows the no-network message along with the file path, instead
                // of opening the player.
                baseActivity.showOfflineErrorMessage(baseActivity.getString(
                        R.string.no_network), recordingItem.getFilePath());
            }
        } catch (Exception e) {
            SMALog.e("exception", e);
        }
    }

    
    /**
     * Opens the multiple-book screen for a course. "KEY_IS_START" is set to true, like the TOC
     * launcher.
     */
    public static void launchMultipleOMBookActivity(BaseActivity baseActivity, Course course, String title) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, CourseActivity.class);
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.MULTIPLE_OMBOOK.getType());
        bundle.putString("KEY_PAGE_TITLE", title);
        bundle.putBoolean("KEY_IS_START", true);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the learner's course list in CourseActivity, flagged as a list screen.
     */
    public static void launchMyCourseActivity(BaseActivity baseActivity) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, CourseActivity.class);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.MY_COURSE_LIST.getType());
        bundle.putBoolean("KEY_IS_LIST_SCREEN", true);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    
    /**
     * Opens a book from a fragment and reports back under REQUEST_CODE_COURSEDETAIL_REFRESH. The
     * extra bundle may be null.
     */
    public static void launchOMBookActivity(BaseFragment baseFragment, Course COURSE, Bundle bundle, boolean resumeButtonVisble, int ombookId, int subcourseId, int ombookVersion) {

        // A new Bundle is used in both cases, so the keys added below never appear in the caller's
        // bundle. A null bundle just means no extra keys.
        bundle = bundle == null ? new Bundle() : new Bundle(bundle);
        bundle.putSerializable("KEY_COURSE",
                COURSE);
        bundle.putInt("SCREEN_TYPE", ScreenType.OMBOOK.getType());
        bundle.putBoolean("RESUME_OMBOOK", resumeButtonVisble);
        bundle.putInt("KEY_OMBOOK_ID", ombookId);
        bundle.putInt("KEY_SUBCOURSE_ID", subcourseId);
        bundle.putInt("KEY_OMBOOK_VERSION", ombookVersion);

        Intent intent = new Intent(baseFragment.getActivity(), OmbookActivity.class);

        intent.putExtras(bundle);
        baseFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_COURSEDETAIL_REFRESH);

    }

    
    /**
     * The TOC of a book, started from a fragment with the same refresh request code as
     * launchOMBookActivity, so both results land in the same handler.
     */
    public static void launchOMBookTOCActivity(BaseFragment baseFragment, Course course, int ombookId, int subcourseId, int ombookVersion, String pageTitle) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseFragment.getActivity(), OmbookActivity.class);

        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE", ScreenType.TOC.getType());
        bundle.putInt("KEY_OMBOOK_ID", ombookId);
        bundle.putInt("KEY_SUBCOURSE_ID", subcourseId);
        bundle.putInt("KEY_OMBOOK_VERSION", ombookVersion);
        bundle.putString("KEY_PAGE_TITLE", pageTitle);
        bundle.putBoolean("KEY_IS_START", true);
        intent.putExtras(bundle);
        baseFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_COURSEDETAIL_REFRESH);

    }

    
    /**
     * Opens a student observation for a teacher. The assessment plan is serialized in whole. The
     * result comes back under code 109.
     */
    public static void launchObservation(BaseActivity baseActivity, int gradeId, int studentId, AssessmentPlan assessmentPlan) {
        Intent intent = new Intent(baseActivity, TBatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_OBSERVATION.getType());
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_STUDENT_ID", studentId);
        bundle.putSerializable("KEY_ASSESSMENTPLAN", assessmentPlan);
        intent.putExtras(bundle);
        baseActivity.startActivityForResult(intent, 109);
    }

    
    /**
     * Asks TeachkitOfflineService to handle teachkit content for a course and grade. The content
     * type decides the action and must be non-null, because getType() is called on it.
     */
    public static void launchOfflineTeachkitService(final BaseActivity baseActivity, final int courseId, final int gradeId, final int teachkitId, final boolean isforceDelete, final OfflineContentType offlineContentType) {
        // The log reports OfflineService's static running flag. It is only logged and does not
        // stop this start request.
        SMALog.d("  launchOfflineService running "
                + OfflineService.isIntentServiceRunning);

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_TEACHKIT_ID", teachkitId);
        bundle.putBoolean("KEY_FORCE_DELETE", isforceDelete);
        bundle.putInt("KEY_TYPE", offlineContentType.getType());

        final Intent intent = new Intent(baseActivity, TeachkitOfflineService.class);
        intent.putExtras(bundle);
        // startService queues the Intent whether or not the service is already running. Repeated
        // calls each deliver their own extras.
        baseActivity.startService(intent);
    }

    
    /**
     * Opens a practice page, with the page object serialized under "KEY_OMBOOKPAGE".
     */
    public static void launchPracticePageActivity(BaseActivity baseActivity, Ombookpage ombookpage) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, OmbookActivity.class);

        bundle.putSerializable("KEY_OMBOOKPAGE",
                ombookpage);
        bundle.putInt("SCREEN_TYPE", ScreenType.PRACTICE_PAGE.getType());

        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens one practice recording by id for a course.
     */
    public static void launchPracticeRecordingnDetail(BaseActivity baseActivity, Course course, int recordingId, String classHeader, String subHeader) {

        Intent intent = new Intent(baseActivity, PracticeRecordingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE",
                course);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.PRACTICE_RECORDING_DETAILS.getType());
        bundle.putInt("KEY_PRACTICE_RECORDING_ID", recordingId);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    
    /**
     * List of practice recordings for a course, hosted by the same activity as the detail screen.
     */
    public static void launchPracticeRecoringList(BaseActivity baseActivity, Course course, String classHeader, String subHeader) {
        Intent intent = new Intent(baseActivity, PracticeRecordingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE",
                course);
        bundle.putInt("SCREEN_TYPE", ScreenType.PRACTICE_RECORDING_LIST.getType());
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Shows a preview page in TransparentActivity. It reuses the "KEY_OMBOOKPAGE" key with an
     * Lpages object instead of an Ombookpage.
     */
    public static void launchPreview(final FragmentActivity activity, Lpages page) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_OMBOOKPAGE", page);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_PREVIEW_TOC_PAGE.getType());
        Intent intent = new Intent(activity, TransparentActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    /**
     * Shows the courses of a pack. The caller's bundle must be non-null here; unlike
     * launchOMBookActivity there is no null check.
     */
    public static void launchPreviewPackCourse(final FragmentActivity activity, Bundle bundle, ArrayList<CatalogCourseDetailResponse.PackCourseList> packcourselist) {
        // Copying first means the course list and screen type are not written into the caller's
        // bundle.
        bundle = new Bundle(bundle);
        bundle.putSerializable("KEY_COURSE_LIST", packcourselist);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_DETAIL_PACK_COURSE.getType());
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    
    /**
     * Preview TOC of a catalog course. The id is a long under "KEY_COURSE_ID".
     */
    public static void launchPreviewTOC(final FragmentActivity activity, long mId, String title) {

        Bundle bundle = new Bundle();
        bundle.putLong("KEY_COURSE_ID", mId);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_DETAIL_TOC.getType());
        bundle.putString("KEY_CATEGORY_NAME", title);
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    
    /**
     * Opens one chapter of the preview TOC, serialized under "KEY_OMBOOK_CHAPTER".
     */
    public static void launchPreviewTOCPage(final FragmentActivity activity, ChapterJson chapterJson) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_OMBOOK_CHAPTER", chapterJson);
        bundle.putInt("SCREEN_TYPE", ScreenType.COURSE_DETAIL_TOC_PAGE.getType());
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    /**
     * Shows the video quality picker once per tag. The listener is set before show() so the choice
     * can be reported.
     */
    public static void launchQualityDailog(final FragmentActivity activity, final VimeoQualityListener vimeoQualityListener) {
        try {
            Fragment saveNoteFragment = activity.getSupportFragmentManager().findFragmentByTag(
                    "dialog_video_quality");
            if (saveNoteFragment != null) {
                SMALog.d("QualitySelectionFragment already playing "
                        + saveNoteFragment);
                return;
            }

            QualitySelectionFragment newFragment = new QualitySelectionFragment().newInstance();
            newFragment.setListener(vimeoQualityListener);
            newFragment.show(activity.getSupportFragmentManager().beginTransaction(),
                    "dialog_video_quality");
        } catch (Exception e) {
            SMALog.e("exception", e);
        }
    }

    
    /**
     * Opens the answer view for one question. The grade and quiz ids come from the question
     * object, which must be non-null.
     */
    public static void launchQuestionAnswer(BaseActivity baseActivity, Question question, int quizRecordType, String classHeader, String subHeader, int quizSubmissionType) {

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_GRADE_ID", question.getGradeid());
        bundle.putInt("KEY_ASSIGNMENTKIT_ID", question.getQuizid());
        bundle.putInt("SCREEN_TYPE", ScreenType.VIEW_QUESTION_ANSWER.getType());
        // These empty titles are overwritten by the later puts of classHeader and subHeader,
        // because a Bundle keeps only the last value per key.
        bundle.putString("KEY_TITLE", "");
        bundle.putString("KEY_SUB_TITLE", "");

        bundle.putInt("KEY_QUIZ_RECORD_TYPE", quizRecordType);
        // The quiz id is stored under both "KEY_QUIZ_ID" and "KEY_ASSIGNMENTKIT_ID", so readers of
        // either key see the same value.
        bundle.putInt("KEY_QUIZ_ID", question.getQuizid());
        bundle.putInt("KEY_QUIZ_SUBMISSION_TYPE", quizSubmissionType);
        bundle.putSerializable("KEY_QUESTION", question);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);


        Intent intent = new Intent(baseActivity, QuizActivity.class);
        intent.putExtras(bundle);

        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the app's store page, trying the market: scheme first.
     */
    public static void launchRateApp(Context context) {
        final String appName = context.getPackageName();
        // The package name of the running app is the store id, so no id needs to be configured.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + appName));
        // NO_HISTORY keeps the store page off the back stack. NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            // Devices with no handler for market: links fall back to the web store page. This
            // second start is not inside the try, so a failure here propagates to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    
    /**
     * Opens a resource full-screen in QuizActivity. The page type goes under "KEY_PAGE_TYPE" so
     * the host can tell how to render the URL.
     */
    public static void launchResourceFullScreen(BaseActivity baseActivity, String url, int pageType, String classHeader, String question) {

        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE", ScreenType.RESOURCE_FULL_SCREEN.getType());
        bundle.putInt("KEY_PAGE_TYPE", pageType);
        bundle.putString("KEY_PAGE_URL", url);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_QUESTION", question);
        Intent intent = new Intent(baseActivity, QuizActivity.class);
        intent.putExtras(bundle);

        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens a course's class schedule in CourseActivity, unfiltered.
     */
    public static void launchSchedule(BaseActivity baseActivity, Course course, String classHeader, String subHeader) {
        Intent intent = new Intent(baseActivity, CourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_COURSE", course);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.COURSE_SCHEDULE.getType());
        bundle.putBoolean("IS_FILTERED", false);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Fragment variant of launchDomainSearch: the result goes to the fragment under
     * REQUEST_SEARCH.
     */
    public static void launchSearch(BaseFragment baseFragment, SearchType SearchType) {
        Intent intent = new Intent(baseFragment.getActivity(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("SEARCH_FROM_KEY", SearchType);
        baseFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_SEARCH);

    }

    
    /**
     * Shares a store link through the system chooser. A null context does nothing.
     */
    public static void launchShareApp(Context context) {
        if (context == null)
            return;

        // labelRes is the app label's string id from the manifest, used as the share subject.
        int stringId = context.getApplicationInfo().labelRes;
        String packageName = context.getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(stringId));
        String text = context.getString(R.string.app_share_text)
                + " " + SMAAppPreference.getFromPref("site_name", "") + " app at :";
        String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + " " + storeUrl);
        context.startActivity(Intent.createChooser(sendIntent,
                context.getString(R.string.share_app)));
    }

    
    /**
     * Opens in-app sign-up with the email prefilled under "KEY_EMAIL".
     */
    public static void launchSignupActivity(BaseActivity baseActivity, String email) {
        Intent intent = new Intent(baseActivity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EMAIL", email);
        bundle.putInt("SCREEN_TYPE", ScreenType.SIGNUP.getType());
        intent.putExtras(bundle);

        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens a sign-up URL in an external app. Any failure to parse or start is logged and
     * swallowed.
     */
    public static void launchSignupActivityURL(BaseActivity baseActivity, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            baseActivity.startActivity(browserIntent);
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    
    /**
     * Opens staff notes for a grade in TBatchActivity.
     */
    public static void launchStaffListingScreen(BaseActivity activity, int mGradeId) {
        Intent intent = new Intent(activity, TBatchActivity.class);
        Bundle bundle = new Bundle();
        // The int grade id is boxed and stored with putSerializable, unlike the putInt used by the
        // other launchers.
        bundle.putSerializable("KEY_GRADE_ID", mGradeId);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_STAFF_NOTES.getType());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    /**
     * Shows the annotation view for one id in a MaterialDialog. The OmbookActivity Intent built
     * here is never started.
     */
    public static void launchStringDailog(final BaseActivity baseActivity, String sendId, boolean isNoteAvailable) {

        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE", ScreenType.ANNOTATION.getType());
        Intent intent = new Intent(baseActivity, OmbookActivity.class);
        intent.putExtras(bundle);
        // AnnotationFragment is built directly with a constructor and only its views are used
        // inside the dialog. isNoteAvailable is passed to it unchanged.
        AnnotationFragment annotationFragment = new AnnotationFragment(baseActivity, sendId, isNoteAvailable);
        MaterialDialog.Builder dailog = new MaterialDialog.Builder(
                baseActivity);
        dailog.customView(annotationFragment.getViews(), true);
        // No tag check is done, so two quick calls show two dialogs.
        dailog.show();
    }

    
    /**
     * Opens one student's progress within a grade, starting for result with code 109.
     */
    public static void launchStudentProgress(BaseActivity activity, int gradeId, int studentId) {
        Intent intent = new Intent(activity, TBatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_BATCH_STUDENT_PROGRESS.getType());
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_STUDENT_ID", studentId);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 109);
    }

    
    /**
     * Courses within a sub-category. Unlike launchCategoryCourse, it uses startActivity without a
     * result.
     */
    public static void launchSubCategoryCourse(BaseActivity baseActivity, long categoryId, String title) {

        Intent intent = new Intent(baseActivity, CategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_CATEGORY_ID", categoryId);
        bundle.putString("KEY_CATEGORY_NAME", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.SUB_CATEGORY_COURSE.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Passes the fetched catalog response under "KEY_CATEGORY", so the sub-category list can build
     * its rows from the data already loaded.
     */
    public static void launchSubCategoryListing(BaseActivity baseActivity, long categoryId, String title, CatalogListResponse.CCatalogRes res) {
        Intent intent = new Intent(baseActivity, CategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_CATEGORY_ID", categoryId);
        bundle.putString("KEY_CATEGORY_NAME", title);
        bundle.putSerializable("KEY_CATEGORY", res);
        bundle.putInt("SCREEN_TYPE", ScreenType.SUB_CATEGORY_LIST.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens the teacher course list filtered by a search label. exactSearch tells the list whether
     * to require an exact match.
     */
    public static void launchTCourseFromSearch(BaseActivity baseActivity, SearchLandingItem groupLandingItem, boolean exactSearch) {

        Intent intent = new Intent(baseActivity, THomeActivity.class);
        Bundle bundle = new Bundle();
        // The search source is fixed to T_COURSES here, whatever search started it.
        bundle.putSerializable("SEARCH_FROM_KEY",
                SearchType.T_COURSES);
        bundle.putString("KEY_SEARCH_STRING", groupLandingItem.getLable());
        bundle.putBoolean("KEY_EXACT_SEARCH", exactSearch);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_COURSE_LIST.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Opens a book in teacher mode by course, grade and book ids, with no result.
     */
    public static void launchTOMBookActivity(BaseActivity baseActivity, int courseId, int gradeId, int ombookId) {

        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE", ScreenType.T_OMBOOK_VIEW.getType());
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_OMBOOK_ID", ombookId);

        Intent intent = new Intent(baseActivity, OmbookActivity.class);

        intent.putExtras(bundle);
        baseActivity.startActivity(intent);

    }

    
    /**
     * Opens THomeActivity on the teacher course search screen.
     */
    public static void launchTSearchActivity(BaseActivity baseActivity) {

        Intent intent = new Intent(baseActivity, THomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_COURSE_SEARCH.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Teacher TOC launched from a fragment. The keys are written straight into the caller's
     * bundle, so it must be non-null and the caller sees them afterwards.
     */
    public static void launchTTOC(BaseFragment baseFragment, int courseId, int gradeId, int ombookId, Bundle bundle) {
        Intent intent = new Intent(baseFragment.getActivity(), OmbookActivity.class);

        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_OMBOOK_ID", ombookId);
        bundle.putInt("SCREEN_TYPE", ScreenType.T_TOC.getType());
        intent.putExtras(bundle);
        // The result returns to the fragment under REQUEST_CODE_OMBOOKPAGE, not the refresh code
        // used by the learner TOC.
        baseFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_OMBOOKPAGE);

    }

    
    /**
     * Starts a quiz only when the network is available. isNetworkConnectionAvailable(true)
     * decides, and a false result ends the call before anything is built.
     */
    public static void launchTakeQuiz(BaseActivity baseActivity, int courseId, int gradeId, int ombookId, String chapterId, int quizId, String classHeader, String subHeader, QuizType quizState, int quizRecordType, boolean isombook, BaseFragment fragment) {
        if(!baseActivity.isNetworkConnectionAvailable(true)){
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_COURSE_ID", courseId);
            bundle.putInt("KEY_GRADE_ID", gradeId);
            bundle.putInt("KEY_OMBOOK_ID", ombookId);
            bundle.putString("KEY_CHAPTER_ID", chapterId);
            bundle.putInt("KEY_QUIZ_ID", quizId);
            bundle.putInt("KEY_QUIZ_RECORD_TYPE", quizRecordType);
            bundle.putInt("SCREEN_TYPE", ScreenType.TAKE_QUIZ.getType());
            bundle.putString("KEY_TITLE", classHeader);
            bundle.putString("KEY_SUB_TITLE", subHeader);
            bundle.putBoolean("KEY_IS_OMBOOK", isombook);
            bundle.putSerializable("KEY_QUIZ_STATE", quizState);


            Intent intent = new Intent(baseActivity, QuizActivity.class);

            intent.putExtras(bundle);
            // The Intent uses the activity as context, but it is started from the given fragment,
            // so REQUEST_QUIZ results reach that fragment. A null fragment throws and is caught
            // and logged below.
            fragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_QUIZ);

        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    
    /**
     * Opens the course filter. The current selection, any Serializable, goes under
     * "KEY_SELECTED_COURSE_STATUS", and the result returns to the fragment under
     * REQUEST_COURSE_FILTER.
     */
    public static void launchTakeQuizFilterActivity(BaseFragment baseFragment, String filterScreen, Serializable sort, String classHeader, String subHeader) {
        Intent intent = new Intent(baseFragment.getActivity(), CourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("FILTER_SCREEN", filterScreen);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.COURSE_FILTER.getType());
        bundle.putSerializable("KEY_SELECTED_COURSE_STATUS",
                sort);
        bundle.putString("KEY_TITLE", classHeader);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        intent.putExtras(bundle);
        baseFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_COURSE_FILTER);
    }

    
    /**
     * Identical to launchTakeQuiz except that the fragment must be an OMBookFragment, so the quiz
     * result reaches the book screen.
     */
    public static void launchTakeQuizOMBook(BaseActivity baseActivity, int courseId, int gradeId, int ombookId, String chapterId, int quizId, String classHeader, String subHeader, QuizType quizState, int quizRecordType, boolean isombook, OMBookFragment fragment) {
        if(!baseActivity.isNetworkConnectionAvailable(true)){
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_COURSE_ID", courseId);
            bundle.putInt("KEY_GRADE_ID", gradeId);
            bundle.putInt("KEY_OMBOOK_ID", ombookId);
            bundle.putString("KEY_CHAPTER_ID", chapterId);
            bundle.putInt("KEY_QUIZ_ID", quizId);
            bundle.putInt("KEY_QUIZ_RECORD_TYPE", quizRecordType);
            bundle.putInt("SCREEN_TYPE", ScreenType.TAKE_QUIZ.getType());
            bundle.putString("KEY_TITLE", classHeader);
            bundle.putString("KEY_SUB_TITLE", subHeader);
            bundle.putBoolean("KEY_IS_OMBOOK", isombook);
            bundle.putSerializable("KEY_QUIZ_STATE", quizState);


            Intent intent = new Intent(baseActivity, QuizActivity.class);

            intent.putExtras(bundle);
            fragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_QUIZ);

        } catch (Exception e) {
            SMALog.e(e);
        }

    }

    
    /**
     * Opens a teachkit detail. The courseId parameter is stored under "KEY_TEACHKIT_ID", so the
     * receiver treats it as a teachkit id.
     */
    public static void launchTeachKitDetail(BaseActivity activity, int courseId) {
        Intent intent = new Intent(activity, TTeachkitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("SCREEN_TYPE",
                ScreenType.T_TEACHKIT_DEATAIL.getType());
        bundle.putInt("KEY_TEACHKIT_ID", courseId);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    /**
     * Opens one teachkit page from the detail fragment. The hide-instruction flag is passed
     * through, and the result returns under REQUEST_CODE_TEACHKIT_PAGE.
     */
    public static void launchTeachKitTOC(TeachKitDetailFragment teachKitDetailFragment, int teachKitID, TTeachkitpage teachkitpage, boolean isHideInstruction) {

        Intent intent = new Intent(teachKitDetailFragment.getActivity(), TTeachkitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TEACHKIT_ID", teachKitID);
        bundle.putSerializable("KEY_TEACHKIT_PAGE",
                teachkitpage);
        bundle.putBoolean("KEY_T_HIDE_INSTRCTION", isHideInstruction);
        bundle.putInt("SCREEN_TYPE",
                ScreenType.TOC_PAGES.getType());
        intent.putExtras(bundle);
        teachKitDetailFragment.startActivityForResult(intent, IPreferenceConstants.REQUEST_CODE_TEACHKIT_PAGE);
    }

    
    /**
     * Opens teacher notes for a course and grade in CourseActivity. isomBook goes under
     * "KEY_IS_OMBOOK", the same key the quiz launchers use.
     */
    public static void launchTeacherNotes(BaseActivity activity, int courseId, int gradeId, String header, String subHeader, boolean isomBook) {

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("SCREEN_TYPE", ScreenType.TEACHER_NOTES.getType());
        bundle.putString("KEY_TITLE", header);
        bundle.putString("KEY_SUB_TITLE", subHeader);
        bundle.putBoolean("KEY_IS_OMBOOK", isomBook);


        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    
    /**
     * Opens the terms-of-service screen in SettingsActivity with the given title.
     */
    public static void launchTermsOfServicesActivity(BaseActivity baseActivity, String title) {
        Intent intent = new Intent(baseActivity, SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.TERMS_SERVICES.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Starts the course-data sync on every call. The log upload starts only when no sync time is
     * stored or more than one day has passed since it.
     */
    public static void launchUploadOfflineCourseDataService(Context context) {
        try {
            context.startService(new Intent(context, SyncCourseDataService.class));

            // 0 is the default, so a missing "LAST_LOG_SYNCED" value reads as never synced.
            long lastSeen = SMAPreference.getFromPref("LAST_LOG_SYNCED", 0l);

            // diff is the time past the one-day mark. A sync 25 hours ago gives about +1 hour and
            // uploads; one 2 hours ago gives about -22 hours and skips.
            long diff = (System.currentTimeMillis()) - (lastSeen + DateUtils.DAY_IN_MILLIS);
            SMALog.d("launchUploadOfflineCourseDataService diff " + diff);
            // This method never writes "LAST_LOG_SYNCED", so the upload keeps firing on each call
            // until that time is stored.
            if (diff > 0 || lastSeen == 0) {
                SMALog.d("launchUploadOfflineCourseDataService uloading ");
                context.startService(new Intent(context, UploadLogService.class));
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    
    /**
     * Opens the profile screen in SettingsActivity with the given title.
     */
    public static void launchUserProfile(BaseActivity baseActivity, String title) {
        Intent intent = new Intent(baseActivity, SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putInt("SCREEN_TYPE", ScreenType.USER_PROFILE.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Loads a URL in SettingsActivity's web screen, under the shared "url" key.
     */
    public static void launchWebActivity(BaseActivity baseActivity, String title, String url) {
        Intent intent = new Intent(baseActivity, SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("url", url);
        bundle.putInt("SCREEN_TYPE", ScreenType.WEB_URL.getType());
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Sends only the URL. No "SCREEN_TYPE" is set, because YoutubeVideoActivity is not one of the
     * shared hosts.
     */
    public static void launchYoutubeVideoActivity(BaseActivity baseActivity, String url) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(baseActivity, YoutubeVideoActivity.class);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    
    /**
     * Overload that targets a single page. The page id string goes under "KEY_PAGE_ID" and the
     * caller's screen type under "KEY_SCREEN_TYPE", a different key from the usual "SCREEN_TYPE".
     * No force-delete flag is sent.
     */
    public static void launchOfflineTeachkitService(final BaseActivity baseActivity, final int courseId, final int gradeId, final int teachkitId, final String ombookId, final OfflineContentType offlineContentType, final int screenType) {
        SMALog.d("  launchOfflineService running "
                + OfflineService.isIntentServiceRunning);

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_COURSE_ID", courseId);
        bundle.putInt("KEY_GRADE_ID", gradeId);
        bundle.putInt("KEY_TEACHKIT_ID", teachkitId);
        bundle.putInt("KEY_SCREEN_TYPE", screenType);
        bundle.putString("KEY_PAGE_ID", ombookId);
        bundle.putInt("KEY_TYPE", offlineContentType.getType());

        final Intent intent = new Intent(baseActivity, TeachkitOfflineService.class);
        intent.putExtras(bundle);
        baseActivity.startService(intent);
    }

    
    /**
     * Overload for any FragmentActivity with no course or grade. The id string goes under
     * "KEY_CHAPTER_ID" and the force-delete flag is sent. As with the other overloads, the content
     * type must be non-null.
     */
    public static void launchOfflineTeachkitService(final FragmentActivity baseActivity, final int teachkitId, final String ombook_id, final boolean forceDelete, final OfflineContentType offlineContentType) {
        SMALog.d("  launchOfflineService running "
                + OfflineService.isIntentServiceRunning);

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TEACHKIT_ID", teachkitId);
        bundle.putString("KEY_CHAPTER_ID", ombook_id);
        bundle.putBoolean("KEY_FORCE_DELETE", forceDelete);
        bundle.putInt("KEY_TYPE", offlineContentType.getType());


        final Intent intent = new Intent(baseActivity, TeachkitOfflineService.class);
        intent.putExtras(bundle);
        baseActivity.startService(intent);
    }


}
