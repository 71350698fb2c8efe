/*
 * Names each server path the app calls and builds full URLs on three hosts. getURL joins a path to
 * the school's LMS base, and getGaldaViaURL joins it to the directory base. For the two entries
 * built with the vimeo flag, getEndpoint itself joins the path to the Vimeo base. Every base is
 * read at call time, not when the enum loads, so a changed preference or system property applies
 * to the next call. The %s placeholders in some paths pass through join unchanged and are not
 * filled here.
 */
package com.galdavia.network;

import com.galdavia.util.SMAAppPreference;

/**
 * Every endpoint the app calls. {@link #getURL()} is on the school's LMS server (preference
 * PREF_LMS_URL, stored by the school check), {@link #getGaldaViaURL()} on the central school
 * directory. Where the directory and Vimeo live is a setting: the system properties
 * {@code galdavia.directory.url} and {@code galdavia.vimeo.url}.
 */
public enum APIEndpoint {
    DOMAIN_VERIFY("api/v1/domain/verify/"),
    APP_STATUS("api/v1/app/status/"),
    LOGIN("api/v1/login/"),
    LOGOUT("api/v1/logout/"),
    SOCIAL_LOGIN("api/v1/social/login/"),
    REGISTER("api/v1/register/"),
    REGISTER_WITH_OTP("api/v1/otp/register/"),
    OTP_SEND("api/v1/otp/send/"),
    OTP_VERIFY("api/v1/otp/verify/"),
    RESET_PASSWORD("api/v1/password/reset/"),
    CHANGE_PASSWORD("api/v1/password/change/"),
    USER_COURSES("api/v1/user/courses/"),
    ACTIVATE_PACK_COURSE("api/v1/pack/course/activate/"),
    Overview("api/v1/course/overview/"),
    COURSE_SCHEDULE_DETAILS("api/v1/course/schedule/"),
    JOIN_CLASS("api/v1/course/class/join/"),
    TEACHER_NOTE("api/v1/course/teacher/notes/"),
    COURSE_PLAN_LISTING("api/v1/course/plan/"),
    COURSE_PLAN_DETAIL("api/v1/course/plan/detail/"),
    GET_BATCH_RESOURCE("api/v1/batch/resources/"),
    DISCUSSION_LISTING("api/v1/discussion/list/"),
    DISCUSSION_DETAIL("api/v1/discussion/detail/"),
    DISCUSSION_NEW("api/v1/discussion/new/"),
    DISCUSSION_REPLY("api/v1/discussion/reply/"),
    DISCUSSION_DELETE_COMMENT("api/v1/discussion/comment/delete/"),
    PRACTICE_RECORDING_LISTING("api/v1/practice/recordings/"),
    PRACTICE_RECORDING_DETAIL("api/v1/practice/recording/detail/"),
    PRACTICE_RECORDING_SUBMIT("api/v1/practice/recording/submit/"),
    PRACTICE_RECORDING_WITH_DRAW("api/v1/practice/recording/withdraw/"),
    UPLOAD_PRACTICE_RECORDING("api/v1/practice/recording/upload/"),
    OMBOOK("api/v1/ombook/"),
    MULTIPLE_OMBOOK("api/v1/ombook/multiple/"),
    SELECT_OMBOOK("api/v1/ombook/select/"),
    OMBOOK_ASSESSMENT_DEATIL("api/v1/ombook/assessment/"),
    CHECK_ANSWER("api/v1/ombook/answer/check/"),
    UPDATE_CONTENT_ACCESS("api/v1/ombook/content/access/"),
    /**
     * A format pattern: one %s placeholder that survives joining.
     */
    SCORM_URL("scorm/page/%s/"),
    ASSESSMENT_LIST("api/v1/assessment/list/"),
    ASSESSMENT("api/v1/assessment/"),
    ASSESSMENT_DETAILS("api/v1/assessment/details/"),
    TAKE_QUIZ("api/v1/quiz/take/"),
    SUBMIT_QUIZ("api/v1/quiz/submit/"),
    RESET_QUIZ_ATTEMPT("api/v1/quiz/attempt/reset/"),
    UPLOAD_QUIZ_FILE_RESPONSE("api/v1/quiz/file/upload/"),
    /**
     * Four %s placeholders, which formatting fills in order.
     */
    UPLOAD_QUIZ_AUDIO_RECORDING("api/v1/quiz/audio/upload/%s/%s/%s/%s/"),
    DELETE_FILE_RESPONSE_OPTION("api/v1/quiz/file/delete/"),
    CATALOG_LIST("api/v1/catalog/"),
    CATALOG_COURSE_LIST("api/v1/catalog/courses/"),
    GET_SUB_CATEGORY_COURSES("api/v1/catalog/subcategory/courses/"),
    CATALOG_COURSE_DETAILS("api/v1/catalog/course/detail/"),
    CATALOG_COURSE_TOC("api/v1/catalog/course/toc/"),
    /**
     * The whole path is a placeholder. getURL gives the LMS base followed by %s, and getEndpoint
     * gives %s alone.
     */
    CATALOG_ENROLL("%s"),
    BLOG_LIST("api/v1/blog/list/"),
    BLOG_DETAILS("api/v1/blog/detail/"),
    GAMIFICATION_LEADERBOARD("api/v1/gamification/leaderboard/"),
    PUSHNOTIFICATION("api/v1/notifications/"),
    UPDATENOTIFICATION("api/v1/notification/update/"),
    CLEARNOTIFICATION("api/v1/notification/clear/"),
    T_INSTRUCTOR_COURSE("api/v1/teacher/courses/"),
    T_COURSE_BATCH("api/v1/teacher/course/batches/"),
    T_COURSE_BATCH_TOPIC("api/v1/teacher/batch/topics/"),
    T_MARK_TOPIC_COVERED("api/v1/teacher/batch/topic/covered/"),
    T_COURSE_BATCH_STUDENT("api/v1/teacher/batch/students/"),
    T_LEARNER_PROGRESS("api/v1/teacher/learner/progress/"),
    T_GET_OBSERVATION("api/v1/teacher/observation/"),
    T_SUBMIT_OBSERVATION("api/v1/teacher/observation/submit/"),
    T_UPLOAD_OBSERVATION_FILE("api/v1/teacher/observation/file/upload/"),
    T_COURSE_BATCH_CLASS("api/v1/teacher/batch/classes/"),
    T_COURSE_BATCH_STUDENT_ATTENDANCE("api/v1/teacher/batch/class/attendance/"),
    T_MARK_STUDENT_ATTENDANCE("api/v1/teacher/batch/class/attendance/mark/"),
    T_OMBOOK_LISTING("api/v1/teacher/ombooks/"),
    T_TEACHKITS("api/v1/teacher/teachkits/"),
    T_TEACHKIT_DETAILS("api/v1/teacher/teachkit/detail/"),
    T_TEACHKIT_SAVE_LOG("api/v1/teacher/teachkit/log/"),
    GET_BATCH_NOTE("api/v1/teacher/batch/notes/"),
    SAVE_BATCH_NOTE("api/v1/teacher/batch/note/save/"),
    /**
     * With the vimeo flag set, getEndpoint already returns a full URL. getURL and getGaldaViaURL
     * still join the bare path to their own bases.
     */
    VIMEO_CONFIG_PUBLIC_URL("video/%s/config", true),
    VIMEO_CONFIG_PRIVATE_URL("videos/", true);

    /**
     * Read on every URL build. When a property is unset, the default written at its use applies.
     */
    public static final String DIRECTORY_URL_PROPERTY = "galdavia.directory.url";
    public static final String VIMEO_URL_PROPERTY = "galdavia.vimeo.url";

    private final String endpoint;
    private final boolean vimeo;

    /**
     * Entries built through this constructor are not Vimeo endpoints.
     */
    APIEndpoint(String endpoint) {
        this(endpoint, false);
    }

    APIEndpoint(String endpoint, boolean vimeo) {
        this.endpoint = endpoint;
        this.vimeo = vimeo;
    }

    /**
     * The path of the endpoint (also the key of its cache group); for the Vimeo endpoints the
     * whole URL.
     */
    public String getEndpoint() {
        // The default Vimeo base ends in a slash, so join appends the path without adding another
        // one.
        return vimeo ? join(System.getProperty(VIMEO_URL_PROPERTY, "https://player.vimeo.com/"), endpoint) : endpoint;
    }

    /** The endpoint on the school's LMS server. */
    public String getURL() {
        // The base is read from preferences on each call. A base B stored without a trailing slash
        // gives B/api/v1/login/ for LOGIN.
        return join(SMAAppPreference.getFromPref("PREF_LMS_URL", ""), endpoint);
    }

    /** The endpoint on the central school directory. */
    public String getGaldaViaURL() {
        // When the property is unset, a fixed local default base is used.
        return join(System.getProperty(DIRECTORY_URL_PROPERTY, "http://localhost:8080/"), endpoint);
    }

    private static String join(String base, String path) {
        // Adds a slash only when the base lacks one: bases B and B/ both give B/api/v1/login/ for
        // LOGIN. Only the end of the base is checked, not the start of the path.
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
