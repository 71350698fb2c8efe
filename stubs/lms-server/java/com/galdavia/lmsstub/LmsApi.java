package com.galdavia.lmsstub;

import com.galdavia.lmsstub.LmsStubServer.Fail;
import com.galdavia.lmsstub.LmsStubServer.Raw;
import com.galdavia.lmsstub.LmsStubServer.Req;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static com.galdavia.lmsstub.LmsStubServer.html;
import static com.galdavia.lmsstub.LmsStubServer.path;
import static com.galdavia.lmsstub.Store.*;
import static com.galdavia.network.APIEndpoint.*;

/** The handlers of the stub LMS server: one for each APIEndpoint that an API class calls. */
final class LmsApi {
    private static final int DUE = 0, CORRECT = 1, INCORRECT = 2, NOT_ATTEMPTED = 4;
    /** Where the enrolment (payment) pages live: the app puts this path into CATALOG_ENROLL ("%s"). */
    static final String ENROLL_PATH = "/api/v1/catalog/enroll/";
    private final LmsStubServer s;

    LmsApi(LmsStubServer s) {
        this.s = s;
    }

    void register() {
        s.onOpen(DOMAIN_VERIFY, r -> school(r.s("app_code")));
        s.onOpen(APP_STATUS, this::appStatus);
        s.onOpen(LOGIN, this::login);
        s.onOpen(LOGOUT, r -> {
            s.sessions.remove(r.session());
            return o("msg", "Logged out");
        });
        s.onOpen(SOCIAL_LOGIN, this::socialLogin);
        s.onOpen(REGISTER, r -> addUser(r, r.s("pemail")));
        s.onOpen(REGISTER_WITH_OTP, this::registerWithOtp);
        s.onOpen(OTP_SEND, this::otpSend);
        s.onOpen(OTP_VERIFY, this::otpVerify);
        s.onOpen(RESET_PASSWORD, this::resetPassword);
        s.on(CHANGE_PASSWORD, this::changePassword);

        s.on(USER_COURSES, this::userCourses);
        s.on(MULTIPLE_OMBOOK, this::multipleOmbook);
        s.on(ACTIVATE_PACK_COURSE, this::activatePack);
        s.on(SELECT_OMBOOK, this::selectOmbook);
        s.on(Overview, this::overview);
        s.on(COURSE_SCHEDULE_DETAILS, r -> schedules(batch(r.uid(), r.l("course_id"), r.l("grade_id")), r.uid()));
        s.on(JOIN_CLASS, this::joinClass);
        s.on(TEACHER_NOTE, this::teacherNotes);
        s.on(COURSE_PLAN_LISTING, this::coursePlans);
        s.on(COURSE_PLAN_DETAIL, this::coursePlan);
        s.on(GET_BATCH_RESOURCE, this::resources);
        s.on(DISCUSSION_LISTING, r -> o("discussions_list", discussions(r)));
        s.on(DISCUSSION_DETAIL, this::discussionDetail);
        s.on(DISCUSSION_NEW, this::discussionNew);
        s.on(DISCUSSION_REPLY, this::discussionReply);
        s.on(DISCUSSION_DELETE_COMMENT, this::discussionDelete);
        s.on(PRACTICE_RECORDING_LISTING, this::recordings);
        s.on(PRACTICE_RECORDING_DETAIL, r -> o("record_details", recordingDetail(recording(r, r.l("practice_record_id")))));
        s.on(PRACTICE_RECORDING_SUBMIT, r -> submitRecording(r, true));
        s.on(PRACTICE_RECORDING_WITH_DRAW, r -> submitRecording(r, false));
        s.on(UPLOAD_PRACTICE_RECORDING, this::uploadRecording);

        s.on(OMBOOK, this::ombook);
        s.on(OMBOOK_ASSESSMENT_DEATIL, this::ombookAssessment);
        s.on(CHECK_ANSWER, this::checkAnswer);
        s.on(UPDATE_CONTENT_ACCESS, this::updateContentAccess);
        s.onPrefix("/" + SCORM_URL.getEndpoint().replace("%s/", ""), true, r -> html("<h1>SCORM package " + r.rest.replace("/", "") + "</h1><p>Lesson complete.</p>"));

        s.on(ASSESSMENT_LIST, this::assessmentList);
        s.on(ASSESSMENT, this::assessment);
        s.on(ASSESSMENT_DETAILS, this::assessmentDetails);
        s.on(TAKE_QUIZ, this::takeQuiz);
        s.on(SUBMIT_QUIZ, this::submitQuiz);
        s.on(RESET_QUIZ_ATTEMPT, this::resetAttempt);
        // a file response answers with filedata and its delete url (filedata_url), not with a recording url;
        // the app numbers its file slots from 1 here ("index"), and from 0 where it reads them back (submission)
        s.on(UPLOAD_QUIZ_FILE_RESPONSE, r -> {
            ObjectNode res = (ObjectNode) uploadAnswer(r, r.l("qid"), r.l("qrid_far"), String.valueOf(r.l("index") - 1));
            res.remove("url");
            return res;
        });
        // question id, quiz record id, submission type, submission number: in the path (format arguments) or as fields
        s.onPrefix(path(UPLOAD_QUIZ_AUDIO_RECORDING).replace("%s/", ""), false, r -> {
            String[] a = (r.rest + "///").split("/", -1);
            return uploadAnswer(r, r.p.containsKey("qid") ? r.l("qid") : num(a[0]), r.p.containsKey("qrid") ? r.l("qrid") : num(a[1]),
                    r.p.containsKey("submission") ? r.s("submission") : a[3]);
        });
        s.on(DELETE_FILE_RESPONSE_OPTION, this::deleteAnswerFile);
        s.onPrefix("/lms/questions/get_json/", true, this::questionJson);

        s.on(CATALOG_LIST, r -> catalog(r, null, 0));
        s.on(CATALOG_COURSE_LIST, r -> catalog(r, "category", r.l("id")));
        s.on(GET_SUB_CATEGORY_COURSES, r -> catalog(r, "sub_category", r.l("id")));
        s.on(CATALOG_COURSE_DETAILS, this::catalogDetail);
        s.on(CATALOG_COURSE_TOC, r -> o("chapter_list", chapters(ombookOf(course(r.l("course_id"))), true)));
        s.onPrefix(ENROLL_PATH, false, this::enroll);
        s.on(BLOG_LIST, r -> o("blog_list", blogs()));
        s.on(BLOG_DETAILS, this::blog);
        s.onPrefix("/" + txt(s.db.path("school").path("site_details").path("site_setting"), "mobile_embed_blog_url"), true, r -> {
            StringBuilder page = new StringBuilder("<h1>Blog</h1>");
            for (JsonNode b : blogs()) page.append("<h2>").append(txt(b, "title")).append("</h2><p>").append(txt(b, "date")).append("</p>");
            return html(page.toString());
        });
        s.on(GAMIFICATION_LEADERBOARD, this::leaderboard);
        s.on(PUSHNOTIFICATION, this::notifications);
        s.on(UPDATENOTIFICATION, this::updateNotifications);
        s.on(CLEARNOTIFICATION, r -> {
            long uid = id(notificationUser(r));
            Store.removeIf(s.col("notifications"), x -> lng(x, "user_id") == uid);
            return o("msg", "Notifications cleared");
        });

        s.on(T_INSTRUCTOR_COURSE, this::teacherCourses);
        s.on(T_COURSE_BATCH, this::teacherBatches);
        s.on(T_COURSE_BATCH_TOPIC, r -> o("topic_subtopics", topics(teacherBatch(r))));
        s.on(T_MARK_TOPIC_COVERED, this::markTopics);
        s.on(T_COURSE_BATCH_STUDENT, this::students);
        s.on(T_LEARNER_PROGRESS, this::learnerProgress);
        s.on(T_GET_OBSERVATION, this::observation);
        s.on(T_SUBMIT_OBSERVATION, this::submitObservation);
        s.on(T_UPLOAD_OBSERVATION_FILE, this::uploadObservationFile);
        s.on(T_COURSE_BATCH_CLASS, r -> o("schedules", schedules(teacherBatch(r), 0)));
        s.on(T_COURSE_BATCH_STUDENT_ATTENDANCE, this::attendance);
        s.on(T_MARK_STUDENT_ATTENDANCE, this::markAttendance);
        s.on(T_OMBOOK_LISTING, this::teacherOmbooks);
        s.on(T_TEACHKITS, this::teachkits);
        s.on(T_TEACHKIT_DETAILS, this::teachkit);
        s.on(T_TEACHKIT_SAVE_LOG, r -> {
            s.insert("teachkit_logs", o("user_id", r.uid(), "json", r.json("json"), "received", now()));
            return o("delete_log", true);
        });
        s.on(GET_BATCH_NOTE, r -> o("batch_comments", staffNotes(teacherBatch(r))));
        s.on(SAVE_BATCH_NOTE, this::saveStaffNote);

        s.onPrefix(path(VIMEO_CONFIG_PUBLIC_URL).replace("_/config", ""), true, this::vimeoConfig);
        s.onPrefix(path(VIMEO_CONFIG_PRIVATE_URL), true, this::vimeoVideo);
        s.onPrefix("/media/", true, r -> s.file(r.ex.getRequestURI().getPath()));
        s.onPrefix("/static/", true, r -> s.file(r.ex.getRequestURI().getPath()));
    }

    // ---------------------------------------------------------------- common

    static long num(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(JsonNode n, String field) {
        return n.path(field).asLong();
    }

    static int num(JsonNode n, String field) {
        return n.path(field).asInt();
    }

    ObjectNode courseOf(JsonNode n) {
        return course(lng(n, "course_id"));
    }

    String thumb(JsonNode c) {
        return s.url(txt(c, "thumbnail"));
    }

    static String name(JsonNode u) {
        return u == null ? "" : (txt(u, "first_name") + " " + txt(u, "last_name")).trim();
    }

    static boolean teacher(JsonNode u) {
        return "teacher".equalsIgnoreCase(txt(u, "usertype"));
    }

    ObjectNode user(long id) {
        return s.byId("users", id);
    }

    String photo(JsonNode u) {
        return u == null ? "" : s.url(txt(u, "photo"));
    }

    ObjectNode course(long id) {
        ObjectNode c = s.byId("courses", id);
        if (c == null) throw new Fail("There is no course " + id);
        return c;
    }

    ObjectNode ombookOf(ObjectNode c) {
        List<Long> ids = longs(c.path("ombooks"));
        return ids.isEmpty() ? null : s.byId("ombooks", ids.get(0));
    }

    List<ObjectNode> batchesOf(long uid) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode b : s.all("batches")) if (has(b.path("students"), uid) || has(b.path("teachers"), uid)) list.add(b);
        return list;
    }

    /** The user's batch of the course (a pack's batch for a course of the pack); refuses when there is none. */
    ObjectNode batch(long uid, long courseId, long batchId) {
        for (ObjectNode b : batchesOf(uid)) {
            long bc = lng(b, "course_id");
            if ((batchId <= 0 || id(b) == batchId) && (courseId <= 0 || bc == courseId || has(course(bc).path("pack"), courseId))) return b;
        }
        throw new Fail("You are not enrolled in this course");
    }

    ObjectNode teacherBatch(Req r) {
        long uid = r.uid();
        ObjectNode b = batch(uid, r.l("course_id"), r.p.containsKey("bid") ? r.l("bid") : r.l("batch_id"));
        if (!has(b.path("teachers"), uid)) throw new Fail("Only the batch's teacher can do this");
        return b;
    }

    List<ObjectNode> students(ObjectNode b) {
        List<ObjectNode> list = new ArrayList<>();
        for (long id : longs(b.path("students"))) if (user(id) != null) list.add(user(id));
        return list;
    }

    static long courseParam(Req r) {
        return r.l("sub_course_id") > 0 ? r.l("sub_course_id") : r.l("course_id");
    }

    // ---------------------------------------------------------------- directory and account

    ObjectNode school(String code) {
        JsonNode sc = s.db.path("school");
        if (!txt(sc, "access_code").equals(code.trim())) throw new Fail("No school has the access code " + code);
        if (!sc.path("enabled").asBoolean(true)) throw new Fail("This school's account is disabled");
        return add(pick(sc, "site_name", "owner_name", "cms_domain", "site_details"), "lms_domain", s.base);
    }

    Object appStatus(Req r) {
        JsonNode app = s.db.path("app");
        int version = r.i("version_code"), sdk = r.i("sdk_version");
        int upgrade = version == 0 ? 0 : version < num(app, "min_version_code") ? 2 : version < num(app, "latest_version_code") ? 1 : 0;
        ObjectNode school;
        try {
            school = add(school(r.s("access_code")), "status", 1);
        } catch (Fail f) {
            school = o("status", 0, "error_description", f.getMessage());
        }
        return o("app_status", add(pick(app, "app_version", "clear_local_storage"), "version_code", app.path("latest_version_code"), "status", 1,
                "upgrade_type", upgrade, "upgrade_msg", upgrade == 0 ? "" : txt(app, "upgrade_msg"),
                "device_support", sdk == 0 || sdk >= num(app, "min_sdk") ? 1 : 0), "school_status", school);
    }

    ObjectNode findUser(String login) {
        String l = login.trim();
        for (ObjectNode u : s.all("users")) {
            if (!l.isEmpty() && (l.equalsIgnoreCase(txt(u, "username")) || l.equalsIgnoreCase(txt(u, "email_id"))
                    || l.equals(txt(u, "phone")) || l.equals(txt(u, "calling_code") + txt(u, "phone")))) return u;
        }
        return null;
    }

    ObjectNode loginResponse(ObjectNode u, String sid) {
        return add(pick(u, "username", "usertype", "first_name", "last_name", "email_id", "phone", "gender", "date_of_birth", "city", "state",
                "country", "pincode", "timezone", "password_changed"), "user_id", id(u), "session_id", sid, "name", name(u), "photo", photo(u),
                "active", u.path("active").asInt(1) == 1);
    }

    Object login(Req r) {
        ObjectNode u = findUser(r.s("username"));
        if (u == null || !r.s("password").equals(txt(u, "password"))) throw new Fail("The user name or password is incorrect");
        if (u.path("active").asInt(1) != 1) throw new Fail("This account is not active");
        return loginResponse(u, s.newSession(u));
    }

    Object socialLogin(Req r) {
        String backend = r.s("backend").toLowerCase();
        backend = backend.equals("1") ? "google" : backend.equals("2") ? "facebook" : backend; // the app's SocailLoginType ids
        for (ObjectNode u : s.all("users")) {
            if (!r.s("id").isEmpty() && r.s("id").equals(txt(u.path("social"), backend))) return loginResponse(u, s.newSession(u));
        }
        throw new Fail("No account is linked to this " + backend + " login");
    }

    ObjectNode addUser(Req r, String email) {
        String username = r.s("username");
        if (username.isEmpty() || r.s("password").isEmpty()) throw new Fail("User name and password are required");
        if (findUser(username) != null) throw new Fail("An account with this user name already exists");
        ObjectNode u = s.insert("users", o("username", username, "password", r.s("password"), "usertype", "student", "first_name", r.s("firstname"),
                "last_name", r.s("lastname"), "email_id", email.isEmpty() && username.contains("@") ? username : email, "phone", r.s("phone"),
                "calling_code", r.s("calling_code"), "date_of_birth", r.s("id_dob_birthDay"), "parent_email", r.s("pemail"), "photo", "",
                "password_changed", 0, "active", 1, "timezone", "Asia/Kolkata", "points", o("monthly", 0, "yearly", 0, "total", 0), "level", 1, "badges", arr()));
        return loginResponse(u, s.newSession(u));
    }

    Object otpSend(Req r) {
        String username = r.s("username"), purpose = r.s("otp_purpose").toLowerCase();
        ObjectNode u = findUser(username);
        if (purpose.equals("login") && u == null) throw new Fail("No account found for " + username);
        if (purpose.equals("register") && u != null) throw new Fail("An account with this user name already exists");
        String code = String.format("%06d", s.random.nextInt(1000000));
        ObjectNode otp = s.insert("otps", o("username", username, "purpose", purpose, "code", code, "verified", false));
        s.send(username, code);
        return o("otp_id", id(otp), "otp_msg", "A one-time password was sent to " + username);
    }

    ObjectNode checkOtp(Req r) {
        ObjectNode otp = s.byId("otps", r.l("otp_id"));
        if (otp == null || !txt(otp, "username").equalsIgnoreCase(r.s("username")) || !txt(otp, "code").equals(r.s("otp"))) {
            throw new Fail("The OTP is incorrect");
        }
        return otp;
    }

    Object otpVerify(Req r) {
        ObjectNode otp = checkOtp(r);
        otp.put("verified", true);
        if (!txt(otp, "purpose").equals("login")) return o("otp_id", id(otp), "otp_status", "verified");
        ObjectNode u = findUser(r.s("username"));
        return add(loginResponse(u, s.newSession(u)), "otp_id", id(otp));
    }

    Object registerWithOtp(Req r) {
        ObjectNode otp = checkOtp(r);
        if (!otp.path("verified").asBoolean() || !txt(otp, "purpose").equals("register")) throw new Fail("Verify the OTP first");
        s.remove("otps", otp);
        return addUser(r, r.s("email"));
    }

    Object resetPassword(Req r) {
        ObjectNode u = findUser(r.s("email"));
        if (u == null) throw new Fail("No account found for " + r.s("email"));
        String temp = "tmp" + (100000 + s.random.nextInt(900000));
        u.put("password", temp);
        u.put("password_changed", 1);
        String to = txt(u, "email_id").isEmpty() ? txt(u, "username") : txt(u, "email_id");
        s.send(to, temp);
        return o("sendto", to, "msg", "A temporary password was sent to " + to);
    }

    Object changePassword(Req r) {
        ObjectNode u = r.user();
        if (r.p.containsKey("old_password") && !r.s("old_password").equals(txt(u, "password"))) throw new Fail("The current password is incorrect");
        if (r.s("password").isEmpty()) throw new Fail("Enter a new password");
        u.put("password", r.s("password"));
        u.put("password_changed", 0);
        return loginResponse(u, r.session());
    }

    // ---------------------------------------------------------------- student courses

    Object userCourses(Req r) {
        ObjectNode u = r.user();
        ArrayNode courses = arr();
        for (ObjectNode b : batchesOf(id(u))) if (has(b.path("students"), id(u))) courses.add(courseRes(courseOf(b), b, id(u)));
        return o("courses", courses, "gamification_points", u.path("points").path("total").asInt(), "unread_notifications", unread(id(u)));
    }

    ObjectNode courseRes(ObjectNode c, ObjectNode b, long uid) {
        ArrayNode tabs = arr(), ombooks = arr(), schedule = arr();
        for (JsonNode t : c.path("tabs")) tabs.add(o("key", t, "value", t.asText().replace('_', ' ')));
        for (long id : longs(c.path("ombooks"))) {
            ObjectNode ob = s.byId("ombooks", id);
            ombooks.add(o("ombook_id", id, "ombook_title", ob.path("title"), "ombook_version", ob.path("version")));
        }
        for (ObjectNode sc : s.where("schedules", "batch_id", id(b))) {
            schedule.add(add(pick(sc, "class_no", "start_time", "end_time", "info", "teacher_notes"), "schedule_id", id(sc), "batch_name", b.path("batch_name")));
        }
        int progress = opened(uid, c) ? courseProgress(uid, c) : -1;
        return add(pick(c, "title", "instructor", "overview_text", "start_date", "end_date", "close_date", "traversal_rule", "course_completion_rule"),
                "course_id", id(c), "grade_id", id(b), "grade_name", b.path("batch_name"), "grade_type", b.path("batch_type"),
                "thumbnail", thumb(c), "progress", progress, "is_resume", progress > 0, "is_packcourse", c.has("pack"),
                "select_one_ombook", c.path("select_one_ombook").asBoolean(), "course_plan_id", b.path("course_plan_id"), "teach_kit_id", b.path("teach_kit_id"),
                "subscription_id", id(b), "days_of_access_after_course_ends", 30, "ignore_completion_criteria", false,
                "show_course_content_before_course_start", true, "course_tabs", tabs, "ombook_list", ombooks, "schedule_details", schedule);
    }

    ObjectNode progress(long uid, long courseId, long ombookId) {
        ObjectNode p = s.one("progress", "user_id", uid, "course_id", courseId, "ombook_id", ombookId);
        return p != null ? p : s.insert("progress", o("user_id", uid, "course_id", courseId, "ombook_id", ombookId, "completed", arr(),
                "pending", arr(), "last_access", o("chapter_id", "", "pid", ""), "time_spent", o()));
    }

    /** The chapters with a completion criterion (0 checkbox, 1 time, 2 quiz, 3 assignment). */
    static List<JsonNode> modules(JsonNode ombook) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode ch : ombook.path("chapters")) if (num(ch, "completion_criteria") >= 0) list.add(ch);
        return list;
    }

    static int ombookProgress(JsonNode ombook, JsonNode p) {
        List<JsonNode> mods = modules(ombook);
        int done = 0;
        for (JsonNode ch : mods) if (has(p.path("completed"), lng(ch, "cid"))) done++;
        return mods.isEmpty() ? 0 : done * 100 / mods.size();
    }

    int courseProgress(long uid, ObjectNode c) {
        List<Long> parts = longs(c.has("pack") ? c.path("pack") : c.path("ombooks"));
        int sum = 0;
        for (long id : parts) sum += c.has("pack") ? courseProgress(uid, course(id)) : ombookProgress(s.byId("ombooks", id), progress(uid, id(c), id));
        return parts.isEmpty() ? 0 : sum / parts.size();
    }

    /** Whether the learner ever opened the course's content (a page read, time spent or a module done); a pack by its courses. */
    boolean opened(long uid, ObjectNode c) {
        for (long sub : longs(c.path("pack"))) if (opened(uid, course(sub))) return true;
        for (ObjectNode p : s.where("progress", "user_id", uid, "course_id", id(c))) {
            if (!txt(p.path("last_access"), "pid").isEmpty() || p.path("time_spent").size() > 0 || p.path("completed").size() > 0) return true;
        }
        return false;
    }

    List<Long> activated(long uid, long packId) {
        List<Long> list = new ArrayList<>();
        for (ObjectNode a : s.where("activations", "user_id", uid, "course_id", packId)) list.add(lng(a, "sub_course_id"));
        return list;
    }

    /** Whether the user may open the course's content (content_access_details). */
    ObjectNode access(ObjectNode u, long courseId, long batchId) {
        ObjectNode c = course(courseId);
        try {
            ObjectNode bc = course(batch(id(u), courseId, batchId).path("course_id").asLong());
            if (bc != c && !teacher(u) && !activated(id(u), id(bc)).contains(courseId)) throw new Fail("Activate this course of the pack first");
            if (past(c.path("close_date"))) throw new Fail("Your access to this course has ended");
            return o("has_access", true, "access_info", "", "self_study_expiry_date", c.path("close_date"), "user_removed_from_batch", 0);
        } catch (Fail f) {
            return o("has_access", false, "access_info", f.getMessage(), "self_study_expiry_date", "", "user_removed_from_batch", 0);
        }
    }

    Object multipleOmbook(Req r) {
        ObjectNode u = r.user(), c = course(r.l("course_id"));
        long uid = id(u);
        ObjectNode b = batch(uid, id(c), r.l("grade_id")), access = access(u, id(c), id(b));
        if (c.has("pack")) {
            List<Long> act = activated(uid, id(c));
            ArrayNode books = arr();
            for (long sub : longs(c.path("pack"))) {
                ObjectNode sc = course(sub), ob = ombookOf(sc);
                int progress = courseProgress(uid, sc);
                int on = act.contains(sub) ? 1 : 0;
                books.add(add(pick(sc, "traversal_rule"), "course_id", id(c), "sub_course_id", sub, "batch_id", id(b),
                        "ombook_id", ob == null ? 0 : id(ob), "ombook_version", ob == null ? 0 : num(ob, "version"), "name", sc.path("title"),
                        "thumbnail", thumb(sc), "active", on, "lock", 1 - on, "started", progress > 0 ? 1 : 0, "progress", progress,
                        "completion_rule", sc.path("course_completion_rule"), "course_access", on, "duration", 0));
            }
            JsonNode settings = c.path("pack_settings");
            return o("ombook", books, "activated", act.size(), "course_pack_settings", settings, "course_progress", courseProgress(uid, c),
                    "ignore_completion_criteria", false, "limited", num(settings, "max_activation") > 0 ? 1 : 0, "show_ombook", 1,
                    "number_of_courses", settings.path("max_activation"), "total_courses", books.size(), "show_pack_settings", true, "content_access_details", access);
        }
        ArrayNode list = arr();
        for (long id : longs(c.path("ombooks"))) {
            ObjectNode ob = s.byId("ombooks", id), p = progress(uid, id(c), id);
            list.add(add(pick(ob, "id", "title", "version"), "ombook_id", id, "progress", ombookProgress(ob, p), "is_resume", !txt(p.path("last_access"), "pid").isEmpty()));
        }
        ObjectNode sel = s.one("selections", "user_id", uid, "course_id", id(c));
        return o("resource_list", list, "select_one_ombook", c.path("select_one_ombook").asBoolean(), "selected", sel != null,
                "select_ombook_id", sel == null ? 0 : num(sel, "ombook_id"), "no_content", list.size() == 0, "course_started", past(c.path("start_date")),
                "progress", courseProgress(uid, c), "completion_rule", c.path("course_completion_rule"), "traversal_rule", c.path("traversal_rule"),
                "ignore_completion_criteria", false, "content_access_details", access);
    }

    Object activatePack(Req r) {
        long uid = r.uid(), sub = r.l("sub_course_id");
        ObjectNode c = course(r.l("course_id"));
        if (!has(c.path("pack"), sub)) throw new Fail("That course is not part of this pack");
        batch(uid, id(c), r.l("grade_id"));
        List<Long> act = activated(uid, id(c));
        int max = c.path("pack_settings").path("max_activation").asInt();
        if (!act.contains(sub) && max > 0 && act.size() >= max) throw new Fail("You can activate at most " + max + " courses of this pack");
        if (!act.contains(sub)) s.insert("activations", o("user_id", uid, "course_id", id(c), "sub_course_id", sub));
        if (!act.contains(sub)) act.add(sub);
        return o("activated", act, "course_activated", true, "information", txt(course(sub), "title") + " is active");
    }

    Object selectOmbook(Req r) {
        long uid = r.uid();
        ObjectNode c = course(r.l("course_id"));
        batch(uid, id(c), r.l("grade_id"));
        if (!has(c.path("ombooks"), r.l("ombook_id"))) throw new Fail("This course has no such OMBook");
        ObjectNode sel = s.one("selections", "user_id", uid, "course_id", id(c));
        (sel == null ? s.insert("selections", o("user_id", uid, "course_id", id(c))) : sel).put("ombook_id", r.l("ombook_id"));
        return o();
    }

    /** Topics with their sub-topic titles (only the covered ones when a list is given). */
    static ArrayNode topicNames(ObjectNode c, JsonNode covered) {
        ArrayNode list = arr();
        for (JsonNode t : c.path("topics")) {
            ArrayNode subs = arr();
            for (JsonNode st : t.path("sub_topics")) if (covered == null || has(covered, id(st))) subs.add(st.path("title"));
            if (subs.size() > 0) list.add(o("topic", t.path("title"), "subtopics", subs));
        }
        return list;
    }

    Object overview(Req r) {
        ObjectNode c = course(r.l("course_id")), b = batch(r.uid(), id(c), 0);
        ArrayNode pack = arr(), tabs = arr();
        for (long sub : longs(c.path("pack"))) pack.add(o("course_name", course(sub).path("title"), "topic_subtopic", topicNames(course(sub), null)));
        tabs.add(o("key", "overview", "value", "Overview"));
        tabs.add(o("key", "topics_covered", "value", "Topics covered"));
        if (c.path("faqs").size() > 0) tabs.add(o("key", "faq", "value", "FAQ"));
        return o("course_overview_details", c.path("overview"), "course_type", c.path("course_type"), "faqs", c.path("faqs"),
                "pack_course_details", pack, "tabs", tabs, "topic_covered", topicNames(c, b.path("topics_covered")));
    }

    /** The batch's classes; attended tells the given learner's attendance. */
    ObjectNode schedules(ObjectNode b, long uid) {
        ArrayNode list = arr();
        for (ObjectNode sc : s.where("schedules", "batch_id", id(b))) {
            JsonNode att = sc.path("attendance");
            int present = 0;
            for (JsonNode v : att) present += v.asInt();
            String key = String.valueOf(uid);
            list.add(add(pick(sc, "class_no", "start_time", "end_time", "info", "lessonplan", "meetingid", "teacher_notes", "class_recordings",
                    "is_cancelled", "reason_for_cancellation"), "schedule_id", id(sc), "present", present, "total", att.size(),
                    "attended", att.has(key) ? att.path(key).asInt() == 1 ? "Present" : "Absent" : "", "restrict_json_ids", arr(), "restrict_json_reason", ""));
        }
        return o("batch_name", b.path("batch_name"), "btype", b.path("batch_type"), "schedule", list);
    }

    Object joinClass(Req r) {
        ObjectNode sc = s.byId("schedules", r.l("id"));
        if (sc == null) throw new Fail("There is no such class");
        batch(r.uid(), 0, lng(sc, "batch_id"));
        if (sc.path("is_cancelled").asBoolean()) throw new Fail("This class was cancelled: " + txt(sc, "reason_for_cancellation"));
        return o("join_class", s.base + "/media/classes/" + txt(sc, "meetingid") + ".html");
    }

    Object teacherNotes(Req r) {
        ArrayNode notes = arr();
        for (ObjectNode sc : s.where("schedules", "batch_id", id(batch(r.uid(), r.l("course_id"), r.l("grade_id"))))) {
            if (!txt(sc, "teacher_notes").isEmpty()) notes.add(add(pick(sc, "id", "teacher_notes", "is_cancelled"), "timestamp", sc.path("start_time")));
        }
        return o("notes", notes);
    }

    Object coursePlans(Req r) {
        batch(r.uid(), r.l("course_id"), r.l("grade_id"));
        ArrayNode plans = arr();
        for (ObjectNode p : s.where("course_plans", "course_id", r.l("course_id"))) plans.add(pick(p, "id", "title"));
        return o("course_plans", plans);
    }

    Object coursePlan(Req r) {
        batch(r.uid(), r.l("course_id"), r.l("grade_id"));
        ObjectNode p = s.one("course_plans", "id", r.l("course_plan_id"), "course_id", r.l("course_id"));
        if (p == null) throw new Fail("There is no such course plan");
        return o("course_plan_html", p.path("html"));
    }

    Object resources(Req r) {
        ObjectNode u = r.userOrNull();
        if (u != null) batch(id(u), 0, r.l("bid"));
        ArrayNode list = arr();
        for (ObjectNode res : s.where("resources", "batch_id", r.l("bid"))) list.add(pick(res, "id", "name", "url", "download"));
        return o("resources", list);
    }

    // ---------------------------------------------------------------- discussions

    ObjectNode thread(Req r) {
        ObjectNode d = s.one("discussions", "id", r.l("thread_id"), "batch_id", id(batch(r.uid(), r.l("course_id"), r.l("batch_id"))));
        if (d == null) throw new Fail("There is no such discussion");
        return d;
    }

    ArrayNode discussions(Req r) {
        List<ObjectNode> threads = s.where("discussions", "batch_id", id(batch(r.uid(), r.l("course_id"), r.l("batch_id"))));
        threads.sort(Comparator.comparingLong((ObjectNode d) -> -lng(d, "modified_at")));
        ArrayNode list = arr();
        for (ObjectNode d : threads) list.add(discussionRes(d));
        return list;
    }

    ObjectNode discussionRes(ObjectNode d) {
        ObjectNode u = user(lng(d, "user_id"));
        return add(pick(d, "id", "title", "desc", "modified_at"), "comments", d.path("comments").size(), "photo", photo(u), "user", name(u), "tuser", d.path("user_id"));
    }

    ObjectNode comment(JsonNode c, long uid) {
        ObjectNode u = user(lng(c, "user_id"));
        return add(pick(c, "id", "text", "date"), "user", name(u), "photo", photo(u), "isedit", c.path("edited").asBoolean() ? 1 : 0,
                "isdelete", lng(c, "user_id") == uid ? 1 : 0);
    }

    Object discussionDetail(Req r) {
        ObjectNode d = thread(r);
        ArrayNode comments = arr();
        for (JsonNode c : d.path("comments")) comments.add(comment(c, r.uid()));
        return o("discussion", discussionRes(d), "comments", comments);
    }

    Object discussionNew(Req r) {
        long uid = r.uid();
        ObjectNode b = batch(uid, r.l("course_id"), r.l("batch_id"));
        if (r.s("discussion_title").isEmpty()) throw new Fail("Enter a title");
        if (r.l("thread_id") > 0) {
            ObjectNode d = thread(r);
            if (lng(d, "user_id") != uid) throw new Fail("Only the author can edit this discussion");
            add(d, "title", r.s("discussion_title"), "desc", r.s("discussion_thread"), "modified_at", now());
        } else {
            s.insert("discussions", o("course_id", b.path("course_id"), "batch_id", id(b), "user_id", uid, "title", r.s("discussion_title"),
                    "desc", r.s("discussion_thread"), "modified_at", now(), "comments", arr()));
        }
        return o("discussions_list", discussions(r));
    }

    Object discussionReply(Req r) {
        long uid = r.uid();
        ObjectNode d = thread(r), c = null;
        if (r.s("reply").isEmpty()) throw new Fail("Write a reply");
        long max = id(d) * 10;
        for (JsonNode x : d.path("comments")) {
            if (r.l("reply_id") > 0 && id(x) == r.l("reply_id")) c = (ObjectNode) x;
            max = Math.max(max, id(x));
        }
        if (c != null && lng(c, "user_id") != uid) throw new Fail("Only the author can edit this reply");
        if (c != null) add(c, "text", r.s("reply"), "edited", true);
        else ((ArrayNode) d.path("comments")).add(c = o("id", max + 1, "user_id", uid, "text", r.s("reply"), "date", now()));
        d.put("modified_at", now());
        return o("reply", comment(c, uid));
    }

    Object discussionDelete(Req r) {
        ArrayNode comments = (ArrayNode) thread(r).path("comments");
        for (int i = 0; i < comments.size(); i++) {
            if (id(comments.get(i)) != r.l("reply_id")) continue;
            if (comments.get(i).path("user_id").asLong() != r.uid()) throw new Fail("Only the author can delete this reply");
            comments.remove(i);
            return o("msg", "Reply deleted");
        }
        throw new Fail("There is no such reply");
    }

    // ---------------------------------------------------------------- practice recordings

    ObjectNode recording(Req r, long id) {
        ObjectNode rec = s.byId("practice", id);
        if (rec == null) throw new Fail("There is no such recording");
        ObjectNode b = batch(r.uid(), 0, lng(rec, "batch_id"));
        if (lng(rec, "user_id") != r.uid() && !has(b.path("teachers"), r.uid())) throw new Fail("This is another learner's recording");
        return rec;
    }

    Object recordings(Req r) {
        long uid = r.uid();
        ObjectNode b = batch(uid, r.l("course_id"), r.l("grade_id"));
        ArrayNode list = arr();
        for (ObjectNode rec : s.where("practice", "batch_id", id(b))) {
            if (!has(b.path("teachers"), uid) && lng(rec, "user_id") != uid) continue;
            ObjectNode u = user(lng(rec, "user_id"));
            list.add(add(pick(rec, "id", "title", "recorded_on"), "course", courseOf(rec).path("title"),
                    "status_info", !txt(rec, "instructor_comments").isEmpty() ? "Reviewed" : num(rec, "submitted") == 1 ? "Submitted" : "Not submitted",
                    "student", name(u), "student_photo", photo(u)));
        }
        return o("recordings", list);
    }

    ObjectNode recordingDetail(ObjectNode rec) {
        ObjectNode c = courseOf(rec), b = s.byId("batches", lng(rec, "batch_id"));
        int allowed = num(rec, "no_of_submission_allowed"), done = num(rec, "no_of_practice_record_submitted");
        boolean submitted = num(rec, "submitted") == 1;
        return add(pick(rec, "id", "recorded_on", "students_recorded_file", "student_comments", "instructor_comments", "instructor_audio_feedback",
                        "no_of_submission_allowed", "no_of_practice_record_submitted"), "course_id", id(c), "course_title", c.path("title"),
                "grade_id", id(b), "grade_name", b.path("batch_name"), "no_of_submission_available", allowed - done,
                "can_submit", !submitted && done < allowed ? 1 : 0, "can_revert", submitted && txt(rec, "instructor_comments").isEmpty() ? 1 : 0);
    }

    Object submitRecording(Req r, boolean submit) {
        ObjectNode rec = recording(r, r.l("id"));
        if (lng(rec, "user_id") != r.uid()) throw new Fail("This is another learner's recording");
        if (recordingDetail(rec).path(submit ? "can_submit" : "can_revert").asInt() != 1) {
            throw new Fail("This recording cannot be " + (submit ? "submitted" : "withdrawn"));
        }
        add(rec, "submitted", submit ? 1 : 0, "no_of_practice_record_submitted", num(rec, "no_of_practice_record_submitted") + (submit ? 1 : -1));
        return o("msg", submit ? "Recording submitted" : "Recording withdrawn");
    }

    /** A practice page's recording: kept as a new recording of the learner's course that has the page. */
    Object uploadRecording(Req r) {
        long uid = r.uid();
        String practiceId = r.s("practice_id");
        for (ObjectNode c : s.all("courses")) {
            for (long obId : longs(c.path("ombooks"))) {
                for (JsonNode ch : s.byId("ombooks", obId).path("chapters")) {
                    for (JsonNode page : ch.path("lpages")) {
                        if (practiceId.isEmpty() || !practiceId.equals(txt(page, "prac_id"))) continue;
                        ObjectNode b;
                        try {
                            b = batch(uid, id(c), 0);
                        } catch (Fail f) {
                            continue;
                        }
                        String url = r.saveFile("file");
                        ObjectNode rec = s.insert("practice", o("course_id", id(c), "batch_id", id(b), "user_id", uid, "practice_id", practiceId,
                                "title", page.path("ptitle"), "recorded_on", now(), "students_recorded_file", url, "student_comments", "",
                                "instructor_comments", "", "instructor_audio_feedback", "", "submitted", 0, "no_of_submission_allowed", 3,
                                "no_of_practice_record_submitted", 0));
                        return o("msg", "Recording saved", "url", url, "filedata", url, "qid", String.valueOf(id(rec)), "submission", "0");
                    }
                }
            }
        }
        throw new Fail("There is no practice " + practiceId + " in your courses");
    }

    // ---------------------------------------------------------------- OMBook

    /** The OMBook's chapters (pages not open for preview reduced to their titles when previewOnly). */
    static ArrayNode chapters(ObjectNode ombook, boolean previewOnly) {
        ArrayNode list = arr();
        if (ombook == null) return list;
        for (JsonNode ch : ombook.path("chapters")) {
            ObjectNode c = (ObjectNode) copy(ch);
            if (previewOnly) {
                for (JsonNode page : c.path("lpages")) if (num(page, "preview") != 1) ((ObjectNode) page).retain("pid", "pno", "ptitle", "ptype", "ttype", "preview");
            }
            list.add(c);
        }
        return list;
    }

    Object ombook(Req r) {
        ObjectNode u = r.user();
        long uid = id(u), courseId = courseParam(r);
        ObjectNode c = course(courseId);
        long obId = r.l("ombook_id") > 0 ? r.l("ombook_id") : longs(c.path("ombooks")).stream().findFirst().orElse(0L);
        ObjectNode ob = s.byId("ombooks", obId);
        if (ob == null || !has(c.path("ombooks"), obId)) throw new Fail("This course has no such OMBook");
        ObjectNode access = access(u, courseId, r.l("batch_id"));
        boolean ok = access.path("has_access").asBoolean();
        ArrayNode toc = arr();
        for (JsonNode ch : ob.path("chapters")) {
            toc.add(add(pick(ch, "title", "completion_criteria"), "id", num(ch, "cid"), "chapter_no", num(ch, "cno"),
                    "module_page_count", ch.path("lpages").size()));
        }
        ObjectNode res = o("chapter_json", ok ? chapters(ob, false) : arr(), "course_completion_criteria", c.path("course_completion_rule"),
                "course_traversal", c.path("traversal_rule"), "ignore_completion_criteria", false,
                "has_content_access", o("has_access", ok, "error_info", access.path("access_info"), "self_study_expiry_date", access.path("self_study_expiry_date")),
                "toc_json", o("batch_start_date", ok ? batch(uid, courseId, r.l("batch_id")).path("start_date") : "", "course_name", c.path("title"),
                        "traversal_rule", c.path("traversal_rule"), "ombook_chapters", toc, "student_data", studentData(ob, progress(uid, courseId, obId))));
        return o("ombook", res, "content_access_details", access);
    }

    static ObjectNode studentData(JsonNode ob, ObjectNode p) {
        return o("completed_modules", p.path("completed"), "pending_evaluation_modules", p.path("pending"),
                "last_access", txt(p.path("last_access"), "pid").isEmpty() ? null : p.path("last_access"), "progress", ombookProgress(ob, p), "time_spent", p.path("time_spent"));
    }

    /** Reading progress: last page, time per page and the chapters completed by checkbox or time. */
    Object updateContentAccess(Req r) {
        ObjectNode u = r.user(), ob = s.byId("ombooks", r.l("ombook_id"));
        long courseId = courseParam(r);
        if (!access(u, courseId, r.l("grade_id")).path("has_access").asBoolean()) throw new Fail("You have no access to this course");
        if (ob == null) throw new Fail("There is no such OMBook");
        ObjectNode p = progress(id(u), courseId, id(ob)), spent = (ObjectNode) p.path("time_spent");
        JsonNode json = r.json("content_access_json");
        if (json.path("last_access").has("pid")) p.put("last_access", pick(json.path("last_access"), "chapter_id", "pid"));
        ObjectNode sent = o();
        for (Iterator<Map.Entry<String, JsonNode>> it = json.path("time_spent_json").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            spent.put(e.getKey(), spent.path(e.getKey()).asLong() + e.getValue().asLong());
            sent.put(e.getKey(), spent.path(e.getKey()));
        }
        // the app sends the seconds since its last upload; the answer holds the book's total ("chap_") and the totals of the chapters sent
        long total = 0;
        for (JsonNode v : spent) total += v.asLong();
        ObjectNode spentJson = o("chap_", total);
        spentJson.putAll(sent);
        ArrayNode updated = arr(), already = arr(), notUpdated = arr();
        for (JsonNode m : json.path("completed_modules")) {
            long cid = lng(m, "module_id");
            JsonNode ch = null;
            for (JsonNode x : ob.path("chapters")) if (lng(x, "cid") == cid) ch = x;
            if (has(p.path("completed"), cid)) already.add(cid);
            else if (ch == null || num(ch, "completion_criteria") > 1) notUpdated.add(cid);
            else {
                ((ArrayNode) p.path("completed")).add(cid);
                updated.add(cid);
            }
        }
        List<String> completed = new ArrayList<>();
        for (long cid : longs(p.path("completed"))) completed.add(String.valueOf(cid));
        return o("updated_modules", updated, "already_completed_modules", already, "not_updated_modules", notUpdated,
                "student_access_data", o("completed_modules", completed, "last_access", p.path("last_access"), "time_spent_json", spentJson,
                        "ombook_progress", ombookProgress(ob, p), "course_progress", courseProgress(id(u), course(courseId))));
    }

    /** The question of an OMBook page (qjson) with this id. */
    JsonNode bookQuestion(String id) {
        for (ObjectNode ob : s.all("ombooks")) {
            for (JsonNode ch : ob.path("chapters")) for (JsonNode page : ch.path("lpages")) if (txt(page.path("qjson"), "id").equals(id)) return page.path("qjson");
        }
        return null;
    }

    Object checkAnswer(Req r) {
        long uid = r.uid();
        JsonNode req = r.json("question_answer_json"), q = bookQuestion(txt(req, "qid")), dict = r.json("save_answer_dict");
        if (q == null) throw new Fail("There is no question " + txt(req, "qid"));
        int type = num(q, "type");
        Map<Long, String> answers = studentAnswers(req.path("student_answers"));
        int result = evaluate(type, q.path("options"), answers);
        ArrayNode correct = arr();
        for (JsonNode opt : q.path("options")) {
            if (type == 0 || type == 1 || type == 2 || type == 13) {
                if ("true".equalsIgnoreCase(txt(opt, "answer"))) correct.add(opt.path("text"));
            } else if (type != 6 && type != 7) correct.add(opt.path(type == 5 ? "answer" : "text"));
        }
        s.insert("book_answers", o("user_id", uid, "qid", txt(req, "qid"), "page_id", txt(dict, "page_id"), "batch_id", lng(dict, "batch_id"),
                "answers", answers, "result", result, "time", now()));
        float marks = (float) q.path("marks").asDouble();
        return o("type", type, "answer", correct, "is_evaluated", result, "answer_type", result == CORRECT ? "Correct" : result == INCORRECT ? "Incorrect" : "",
                "score", result == CORRECT ? marks : 0, "max_score", marks, "solution", txt(q, "solution"),
                "feedback", txt(q, result == CORRECT ? "correct_answer_feedback" : "incorrect_answer_feedback"));
    }

    Object questionJson(Req r) {
        String id = r.rest.replace("/", "");
        JsonNode q = bookQuestion(id);
        for (ObjectNode quiz : s.all("quizzes")) for (JsonNode x : quiz.path("questions")) if (q == null && txt(x, "id").equals(id)) q = x;
        if (q == null) throw new Fail("There is no question " + id);
        ObjectNode json = add((ObjectNode) copy(q), "id", num(q, "id"), "type", num(q, "type"));
        for (JsonNode opt : json.path("options")) ((ObjectNode) opt).remove("answer"); // served to a learner: no answers
        return o("json", json);
    }

    // ---------------------------------------------------------------- quizzes

    ObjectNode quiz(long id) {
        ObjectNode q = s.byId("quizzes", id);
        if (q == null) throw new Fail("There is no assessment " + id);
        return q;
    }

    List<ObjectNode> records(long quizId, long uid) {
        return s.where("quiz_records", "quiz_id", quizId, "user_id", uid);
    }

    /** Questions scored one by one: the parts of a multi-part question (type 11) instead of the question. */
    static List<JsonNode> scoredQuestions(JsonNode quiz) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode q : quiz.path("questions")) {
            if (num(q, "type") == 11) q.path("options").forEach(list::add);
            else list.add(q);
        }
        return list;
    }

    static float totalMarks(JsonNode quiz) {
        float total = 0;
        for (JsonNode q : scoredQuestions(quiz)) total += (float) q.path("marks").asDouble();
        return total;
    }

    static String quizStatus(List<ObjectNode> recs) {
        int st = recs.isEmpty() ? -1 : recs.get(recs.size() - 1).path("status").asInt();
        return st < 0 ? "NOT STARTED" : st == 0 ? "IN PROGRESS" : st == 1 ? "NEEDS EVALUATION" : "EVALUATED";
    }

    /** The final score by the quiz's multi-attempt scoring setting (38: 0 best, 1 average, 2 first, 3 last attempt). */
    static String score(JsonNode quiz, List<ObjectNode> recs) {
        List<Float> scores = new ArrayList<>();
        for (ObjectNode rec : recs) if (num(rec, "status") >= 1) scores.add((float) rec.path("score").asDouble());
        if (scores.isEmpty()) return "";
        String rule = txt(quiz.path("settings"), "38");
        float result = rule.equals("1") ? (float) scores.stream().mapToDouble(f -> f).average().orElse(0) : rule.equals("2") ? scores.get(0)
                : rule.equals("3") ? scores.get(scores.size() - 1) : scores.stream().max(Float::compare).get();
        return fmt(result) + "/" + fmt(totalMarks(quiz));
    }

    static String fmt(float f) {
        return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
    }

    Object assessmentList(Req r) {
        long uid = r.uid(), courseId = courseParam(r);
        ArrayNode list = arr();
        for (ObjectNode b : batchesOf(uid)) {
            if ((courseId > 0 && lng(b, "course_id") != courseId) || (r.l("grade_id") > 0 && id(b) != r.l("grade_id"))) continue;
            for (ObjectNode q : s.where("quizzes", "batch_id", id(b))) {
                List<ObjectNode> recs = records(id(q), uid);
                list.add(add(pick(q, "id", "title", "start_date", "end_date", "type"), "ak_id", id(q), "quizid", id(q), "ap_id", 0, "grade_id", id(b),
                        "grade_name", b.path("batch_name"), "course_name", courseOf(q).path("title"), "score", score(q, recs),
                        "status", past(q.path("end_date")) && recs.isEmpty() ? "MISSED" : quizStatus(recs), "url", "", "weight", 0, "show", 1));
            }
        }
        return o("assignments", list, "assessplans", arr(), "show_reportcard", 0, "rid", 0, "ap_title", "");
    }

    /** The course's first assessment with the learner's last answers. */
    Object assessment(Req r) {
        long uid = r.uid();
        ObjectNode b = batch(uid, courseParam(r), r.l("grade_id"));
        List<ObjectNode> quizzes = s.where("quizzes", "batch_id", id(b));
        if (quizzes.isEmpty()) throw new Fail("This course has no assessment");
        ObjectNode q = quizzes.get(0);
        List<ObjectNode> recs = records(id(q), uid);
        JsonNode last = recs.isEmpty() ? o() : recs.get(recs.size() - 1);
        ArrayNode qs = arr();
        for (JsonNode x : scoredQuestions(q)) qs.add(o("question", x.path("question"), "answer", last.path("answers").path(txt(x, "id")).path("student_answers").toString()));
        return o("response", add(pick(q, "title", "introduction", "quiz_type", "type", "time_limit", "start_date", "end_date"), "akit_id", id(q),
                "course", b.path("course_id"), "attempts", txt(q, "attempts"), "attempts_left", num(q, "attempts") - recs.size(),
                "curr_attmpt", String.valueOf(recs.size()), "no_of_questions", qs.size(), "quiz_list", qs, "total_marks", (int) totalMarks(q),
                "settings", q.path("settings").toString()));
    }

    static ObjectNode akitStatus(JsonNode q, List<ObjectNode> recs) {
        int last = recs.isEmpty() ? -1 : recs.get(recs.size() - 1).path("status").asInt();
        String action = last == 0 ? "Resume" : recs.size() < num(q, "attempts") && !past(q.path("end_date")) ? "Start" : "";
        return o("actionName", action, "url", "", "status", last);
    }

    Object assessmentDetails(Req r) {
        ObjectNode q = quiz(r.l("assignmentkit_id"));
        batch(r.uid(), lng(q, "course_id"), lng(q, "batch_id"));
        List<ObjectNode> recs = records(id(q), r.uid());
        ArrayNode qr = arr();
        for (ObjectNode rec : recs) qr.add(add(pick(rec, "attempt", "status", "feedback", "submitted_on", "score"), "quiz_rec_id", id(rec), "total", totalMarks(q)));
        String score = score(q, recs), grade = "";
        if (!score.isEmpty() && quizStatus(recs).equals("EVALUATED")) {
            float pct = Float.parseFloat(score.split("/")[0]) * 100 / Math.max(1, totalMarks(q));
            grade = pct >= 80 ? "A" : pct >= 60 ? "B" : pct >= 40 ? "C" : "D";
        }
        return add(pick(q, "title", "introduction", "start_date", "end_date", "settings"), "akit_id", id(q), "akit_state", 1, "attempts_done", recs.size(),
                "no_of_questions", q.path("questions").size(), "course_name", courseOf(q).path("title"), "score", score,
                "grade", grade, "assessment_status", quizStatus(recs), "total_marks", totalMarks(q), "akit_status", akitStatus(q, recs), "qrlist", qr);
    }

    Object ombookAssessment(Req r) {
        ObjectNode q = quiz(r.l("completion_reference"));
        batch(r.uid(), lng(q, "course_id"), lng(q, "batch_id"));
        List<ObjectNode> recs = records(id(q), r.uid());
        String action = txt(akitStatus(q, recs), "actionName"), info = recs.size() + " of " + txt(q, "attempts") + " attempts used";
        return o("assessment_details", add(pick(q, "id", "title", "introduction", "time_limit"), "instructions", q.path("introduction"),
                "attempts_allowed", q.path("attempts"), "attempts_info", info, "btn_str", action.isEmpty() ? "View" : action, "message", quizStatus(recs),
                "msg", info, "no_of_questions", q.path("questions").size(), "score", score(q, recs), "type", q.path("quiz_type")));
    }

    ObjectNode ownRecord(Req r, long id) {
        ObjectNode rec = s.byId("quiz_records", id);
        if (rec == null || lng(rec, "user_id") != r.uid()) throw new Fail("There is no such attempt");
        return rec;
    }

    /** quiz_id is a quiz (starts or continues the open attempt) or an own attempt (to resume or view it). */
    Object takeQuiz(Req r) {
        long uid = r.uid(), id = r.l("quiz_id");
        ObjectNode rec = s.byId("quiz_records", id);
        if (rec != null && lng(rec, "user_id") == uid) return o("response", tq(quiz(lng(rec, "quiz_id")), rec));
        ObjectNode q = quiz(id);
        batch(uid, lng(q, "course_id"), lng(q, "batch_id"));
        List<ObjectNode> recs = records(id, uid);
        rec = null;
        for (ObjectNode x : recs) if (num(x, "status") == 0) rec = x;
        if (rec == null && recs.size() >= num(q, "attempts")) throw new Fail("You have no attempts left");
        if (rec == null && past(q.path("end_date"))) throw new Fail("This assessment has closed");
        if (rec == null) {
            rec = s.insert("quiz_records", o("id", Math.max(s.nextId("quiz_records"), 5001), "quiz_id", id, "user_id", uid, "attempt", recs.size() + 1,
                    "status", 0, "score", 0, "submitted_on", "", "feedback", "", "time_left", num(q, "time_limit") * 60, "answers", o(), "marked", arr()));
        }
        return o("response", tq(q, rec));
    }

    /** The learner's answer to the question (with the correct answers once submitted); null if none. */
    static ObjectNode answerRes(JsonNode q, ObjectNode rec) {
        JsonNode a = rec.path("answers").path(txt(q, "id"));
        if (a.isMissingNode()) return null;
        boolean done = num(rec, "status") > 0;
        ObjectNode correct = o();
        if (done) for (JsonNode opt : q.path("options")) correct.put(txt(opt, "id"), txt(opt, opt.has("answer") ? "answer" : "text"));
        return add(pick(a, "student_answers", "score", "answer_type", "feedback", "teacher_feedback"), "qid", q.path("id"), "quiz_id", rec.path("quiz_id"),
                "max_score", q.path("marks").asDouble(), "is_evaluated", done ? num(a, "is_evaluated") : DUE, "answer", correct, "answer_fb", arr());
    }

    ObjectNode tq(ObjectNode q, ObjectNode rec) {
        ArrayNode items = arr();
        boolean recorder = false;
        for (JsonNode x : q.path("questions")) {
            recorder |= num(x, "type") == 10;
            if (num(x, "type") == 11) {
                ArrayNode parts = arr();
                for (JsonNode part : x.path("options")) if (answerRes(part, rec) != null) parts.add(answerRes(part, rec));
                items.add(o("multipart_question", x, "multipart_answer", o("student_answer", parts)));
            } else {
                items.add(o("question", x, "answer", answerRes(x, rec)));
            }
        }
        int used = records(id(q), lng(rec, "user_id")).size();
        return add(pick(q, "attempts", "start_date", "end_date", "introduction", "quiz_type", "settings", "time_limit", "title", "type"), "akit_id", id(q),
                "attempts_left", num(q, "attempts") - used, "attempts_info", "Attempt " + txt(rec, "attempt") + " of " + txt(q, "attempts"),
                "btn_str", "Submit", "course", courseOf(q).path("title"), "curr_attmpt", rec.path("attempt"),
                "has_resume", rec.path("answers").size() > 0 && num(rec, "status") == 0 ? 1 : 0, "marks", rec.path("score"), "score", rec.path("score"),
                "message", "", "no_of_questions", q.path("questions").size(), "qr", id(rec), "qr_json", o("marked_questions", rec.path("marked"),
                        "time_left", rec.path("time_left")), "quiz_list", items, "show_recorder", recorder ? 1 : 0, "total_marks", totalMarks(q));
    }

    /** opt_id -> answer from student_answers items: JSON text or objects {"opt_id":..,"answer":..}. */
    static Map<Long, String> studentAnswers(JsonNode list) {
        Map<Long, String> map = new LinkedHashMap<>();
        for (JsonNode item : list) {
            JsonNode a = item.isTextual() ? parse(item.asText()) : item;
            if (a.has("opt_id")) map.put(lng(a, "opt_id"), txt(a, "answer").trim());
        }
        return map;
    }

    /** Scores an answer as the app's OfflineQuestionEvaluationManager does; DUE when a teacher must mark it. */
    static int evaluate(int type, JsonNode options, Map<Long, String> sa) {
        boolean attempted = false, ok = true;
        for (String v : sa.values()) attempted |= !v.isEmpty() && !v.equalsIgnoreCase("false");
        if (!attempted) return NOT_ATTEMPTED;
        switch (type) {
            case 0: case 1: case 2: case 13: // choices: the chosen options are exactly the correct ones
                for (JsonNode opt : options) ok &= "true".equalsIgnoreCase(txt(opt, "answer")) == "true".equalsIgnoreCase(sa.getOrDefault(id(opt), ""));
                break;
            case 3: // order: by the numbers given, else as listed, the options follow their index
                List<Long> order = new ArrayList<>(sa.keySet());
                if (sa.values().stream().allMatch(v -> v.matches("\\d+"))) order.sort(Comparator.comparingLong(k -> Long.parseLong(sa.get(k))));
                List<JsonNode> sorted = new ArrayList<>();
                options.forEach(sorted::add);
                sorted.sort(Comparator.comparingInt(x -> num(x, "index")));
                for (int i = 0; i < sorted.size(); i++) ok &= i < order.size() && order.get(i) == id(sorted.get(i));
                break;
            case 4: // blanks
                for (JsonNode opt : options) ok &= txt(opt, "text").trim().equalsIgnoreCase(sa.getOrDefault(id(opt), ""));
                break;
            case 5: // match: each option matched with itself (its id or its answer text)
                for (JsonNode opt : options) ok &= sa.getOrDefault(id(opt), "").equals(txt(opt, "id")) || sa.getOrDefault(id(opt), "").equalsIgnoreCase(txt(opt, "answer"));
                break;
            case 8: // numerical: text is the value, answer the tolerance
                JsonNode opt = options.path(0);
                try {
                    ok = Math.abs(Double.parseDouble(sa.getOrDefault(id(opt), sa.values().iterator().next())) - opt.path("text").asDouble()) <= opt.path("answer").asDouble();
                } catch (NumberFormatException e) {
                    ok = false;
                }
                break;
            case 12: // survey
                return CORRECT;
            default:
                return DUE;
        }
        return ok ? CORRECT : INCORRECT;
    }

    Object submitQuiz(Req r) {
        ObjectNode rec = ownRecord(r, r.l("quiz_record_id")), q = quiz(lng(rec, "quiz_id")), answers = (ObjectNode) rec.path("answers");
        if (num(rec, "status") != 0) throw new Fail("This attempt was already submitted");
        for (Iterator<Map.Entry<String, JsonNode>> it = r.json("question_answers").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            keepAnswer(answers, e.getKey(), e.getValue().path("student_answers"));
        }
        for (JsonNode parts : r.json("multi_part_question_answers")) {
            for (Iterator<Map.Entry<String, JsonNode>> it = parts.getFields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                keepAnswer(answers, e.getKey(), e.getValue().path("student_answers"));
            }
        }
        List<String> marked = new ArrayList<>();
        for (long qid : longs(r.json("attempt_latter"))) marked.add(String.valueOf(qid));
        add(rec, "marked", marked, "time_left", r.l("time_left"));
        if (r.i("resume") == 1) return o("msg", "Your answers are saved; resume the attempt later");
        boolean pending = grade(q, rec);
        ArrayNode done = arr();
        ObjectNode ob = s.byId("ombooks", lng(q, "ombook_id"));
        for (JsonNode ch : ob == null ? arr() : ob.path("chapters")) {
            if (lng(ch, "completion_refrence") != id(q) || num(ch, "completion_criteria") < 2) continue;
            ObjectNode p = progress(lng(rec, "user_id"), lng(q, "course_id"), id(ob));
            long cid = lng(ch, "cid");
            ArrayNode target = (ArrayNode) p.path(pending ? "pending" : "completed");
            if (!has(target, cid)) target.add(cid);
            if (!pending) Store.removeIf((ArrayNode) p.path("pending"), n -> n.asLong() == cid);
            done.add(cid);
        }
        String msg = pending ? "Submitted; your teacher will evaluate some answers" : "Submitted: you scored " + fmt((float) rec.path("score").asDouble()) + "/" + fmt(totalMarks(q));
        return o("msg", msg, "ombook_access_details", o("completed_modules", pending ? arr() : done, "pending_evaluation", pending ? done : arr(),
                "is_completed", !pending, "is_pending_evaluation", pending, "message", msg, "score", rec.path("score")));
    }

    /** Keeps the sent answers of a question; uploaded files (with a submission number) stay unless sent again. */
    static void keepAnswer(ObjectNode answers, String qid, JsonNode list) {
        ArrayNode items = arr();
        for (JsonNode item : list) items.add(item.isTextual() ? parse(item.asText()) : item);
        ObjectNode old = answers.has(qid) ? (ObjectNode) answers.get(qid) : o();
        for (JsonNode f : old.path("student_answers")) {
            boolean sent = false;
            for (JsonNode i : items) {
                if (!txt(i, "answer").equals(txt(f, "answer"))) continue;
                sent = true;
                // the app sends a file back under its slot number: it stays under the option it was uploaded for
                if (f.has("submission")) ((ObjectNode) i).put("opt_id", f.path("opt_id"));
            }
            if (f.has("submission") && !sent) items.add(f);
        }
        answers.put(qid, add(old, "student_answers", items));
    }

    /** Scores every question of the attempt; true when some answers wait for the teacher. */
    static boolean grade(JsonNode q, ObjectNode rec) {
        float score = 0;
        boolean pending = false;
        ObjectNode answers = (ObjectNode) rec.path("answers");
        for (JsonNode x : scoredQuestions(q)) {
            String qid = txt(x, "id");
            ObjectNode a = answers.has(qid) ? (ObjectNode) answers.get(qid) : o("student_answers", arr());
            int type = num(x, "type");
            int result = (type == 9 || type == 10) && a.path("student_answers").size() > 0 ? DUE : evaluate(type, x.path("options"), studentAnswers(a.path("student_answers")));
            float marks = result == CORRECT ? (float) x.path("marks").asDouble() : 0;
            pending |= result == DUE;
            score += marks;
            answers.put(qid, add(a, "is_evaluated", result, "score", marks,
                    "answer_type", result == CORRECT ? "Correct" : result == INCORRECT ? "Incorrect" : result == DUE ? "Pending" : "Not attempted",
                    "feedback", result == CORRECT ? txt(x, "correct_answer_feedback") : result == INCORRECT ? txt(x, "incorrect_answer_feedback") : ""));
        }
        add(rec, "score", score, "status", pending ? 1 : 2, "submitted_on", now());
        return pending;
    }

    /** Reopens a submitted attempt for resubmission (setting 49), while the assessment is open. */
    Object resetAttempt(Req r) {
        ObjectNode rec = ownRecord(r, r.l("qr_id")), q = quiz(lng(rec, "quiz_id"));
        if (num(rec, "status") == 0) throw new Fail("This attempt is still open");
        if (!"1".equals(txt(q.path("settings"), "49")) || past(q.path("end_date"))) throw new Fail("This attempt cannot be reset");
        if ("true".equals(r.s("update"))) add(rec, "status", 0, "score", 0, "submitted_on", "");
        ArrayNode done = arr(), pending = arr();
        ObjectNode ob = s.byId("ombooks", lng(q, "ombook_id"));
        for (JsonNode ch : ob == null ? arr() : ob.path("chapters")) {
            if (lng(ch, "completion_refrence") != id(q) || num(ch, "completion_criteria") < 2) continue;
            ObjectNode p = progress(lng(rec, "user_id"), lng(q, "course_id"), id(ob));
            if (has(p.path("completed"), lng(ch, "cid"))) done.add(lng(ch, "cid"));
            if (has(p.path("pending"), lng(ch, "cid"))) pending.add(lng(ch, "cid"));
        }
        String msg = "The attempt is open again";
        return o("msg", msg, "ombook_access_details", o("completed_modules", done, "pending_evaluation", pending,
                "is_completed", done.size() > 0, "is_pending_evaluation", pending.size() > 0, "message", msg, "score", rec.path("score")));
    }

    /** Keeps an uploaded file answer (file response or audio recording) in the open attempt. */
    Object uploadAnswer(Req r, long qid, long recordId, String submission) {
        ObjectNode rec = recordId > 0 ? ownRecord(r, recordId) : null;
        for (ObjectNode x : recordId > 0 ? new ArrayList<ObjectNode>() : s.where("quiz_records", "user_id", r.uid(), "status", 0)) {
            for (JsonNode q : scoredQuestions(quiz(lng(x, "quiz_id")))) if (id(q) == qid) rec = x;
        }
        if (rec == null || num(rec, "status") != 0) throw new Fail("There is no open attempt for this answer");
        JsonNode question = null;
        for (JsonNode q : scoredQuestions(quiz(lng(rec, "quiz_id")))) if (id(q) == qid) question = q;
        if (question == null) throw new Fail("There is no question " + qid + " in this attempt");
        String url = r.saveFile("file"), key = String.valueOf(qid);
        ObjectNode answers = (ObjectNode) rec.path("answers");
        ObjectNode a = answers.has(key) ? (ObjectNode) answers.get(key) : o("student_answers", arr());
        String sub = submission.isEmpty() ? String.valueOf(a.path("student_answers").size() + 1) : submission;
        Store.removeIf((ArrayNode) a.path("student_answers"), n -> txt(n, "submission").equals(sub));
        ((ArrayNode) a.path("student_answers")).add(o("opt_id", id(question.path("options").path(0)), "answer", url, "submission", sub, "delete_file_upload", url));
        answers.put(key, a);
        return o("msg", "File saved", "url", url, "filedata", url, "filedata_url", url, "qid", key, "submission", sub);
    }

    Object deleteAnswerFile(Req r) {
        ObjectNode rec = ownRecord(r, r.l("qrid"));
        if (num(rec, "status") != 0) throw new Fail("This attempt was already submitted");
        JsonNode files = rec.path("answers").path(r.s("qid")).path("student_answers");
        int before = files.size();
        if (before > 0) Store.removeIf((ArrayNode) files, n -> txt(n, "answer").equals(r.s("url")) || txt(n, "delete_file_upload").equals(r.s("url")));
        if (files.size() == before) throw new Fail("There is no such file");
        s.uploads.remove(r.s("url").replace(s.base, ""));
        return o("msg", "File deleted");
    }

    // ---------------------------------------------------------------- catalog, blog, gamification, notifications

    String categoryTitle(long id) {
        for (ObjectNode cat : s.all("categories")) {
            if (id(cat) == id) return txt(cat, "title");
            for (JsonNode sub : cat.path("sub_category")) if (id(sub) == id) return txt(sub, "title");
        }
        return "";
    }

    /** Free courses enrol in one click; paid ones through the enrolment (payment) page. */
    String enrollPath(JsonNode c, boolean oneClick) {
        return !oneClick || c.path("catalog").path("free_course").asInt() == 1 ? ENROLL_PATH + id(c) + "/" : "";
    }

    ObjectNode catalogCourse(ObjectNode c) {
        JsonNode cat = c.path("catalog");
        return add(pick(cat, "author", "category", "sub_category", "currency", "price", "free_course", "display_as_free", "order"), "id", id(c),
                "title", c.path("title"), "image", thumb(c), "category_title", categoryTitle(lng(cat, "category")),
                "sub_category_title", categoryTitle(lng(cat, "sub_category")), "viewtype", 1, "one_click_enrollment", enrollPath(c, true));
    }

    /** The whole catalog by category (type 1, CATEGORY_BASED); a category's or sub-category's courses as a course list (type 0). */
    Object catalog(Req r, String field, long id) {
        ObjectNode u = r.userOrNull();
        ArrayNode cats = arr(), courses = arr();
        for (ObjectNode cat : s.all("categories")) {
            if (field != null && !(field.equals("category") && id(cat) == id)) continue;
            ObjectNode c = add((ObjectNode) copy(cat), "image", s.url(txt(cat, "image")), "viewtype", 1);
            for (JsonNode sub : c.path("sub_category")) ((ObjectNode) sub).put("image", s.url(txt(sub, "image")));
            cats.add(c);
        }
        for (ObjectNode c : s.all("courses")) if (c.has("catalog") && (field == null || c.path("catalog").path(field).asLong() == id)) courses.add(catalogCourse(c));
        return o("category", cats, "courses", courses, "type", field == null ? 1 : 0, "unread_notifications", u == null ? 0 : unread(id(u)));
    }

    Object catalogDetail(Req r) {
        ObjectNode c = course(r.l("course_id"));
        JsonNode cat = c.path("catalog");
        if (cat.isMissingNode()) throw new Fail("This course is not in the catalog");
        ObjectNode b = s.byId("batches", lng(cat, "batch"));
        ArrayNode enroll = arr(), pack = arr(), packTopics = arr();
        enroll.add(o("batch_currency", cat.path("currency"), "batch_price", cat.path("price"), "batch_type", b.path("batch_type"),
                "batch_type_name", b.path("batch_name"), "one_click_enrollment", enrollPath(c, true), "url", enrollPath(c, false)));
        for (long sub : longs(c.path("pack"))) {
            pack.add(o("course_id", sub, "course_name", course(sub).path("title")));
            packTopics.add(o("course_name", course(sub).path("title"), "topic_subtopic", topicNames(course(sub), null)));
        }
        return o("data", add(pick(cat, "objectives", "outcomes", "prerequisites", "workload", "duration", "video", "course_format", "sessionstarts",
                        "category", "sub_category", "free_course", "display_as_free"), "id", id(c), "title", c.path("title"), "image", thumb(c),
                "t", thumb(c), "description", c.path("overview_text"), "subject_code", c.path("code"), "category_title",
                categoryTitle(lng(cat, "category")), "sub_category_title", categoryTitle(lng(cat, "sub_category")),
                "batch_size", b.path("students").size(), "enroll", enroll, "faqs", c.path("faqs"), "pack_course_list", pack,
                "pack_course_topics_subtopics", packTopics, "toc", chapters(ombookOf(c), true), "topic_subtopic", topicNames(c, null)));
    }

    /** Enrolment stands in for the billing service: free courses (and paid ones a test marked paid) enrol, other paid ones answer unpaid. */
    Object enroll(Req r) {
        long id = num(r.rest.replace("/", ""));
        if (id == 0) return html("<h2>Payment</h2><p>Online payment is not available: the course stays unpaid.</p>");
        long uid = r.uid();
        ObjectNode c = course(id);
        JsonNode cat = c.path("catalog");
        if (cat.isMissingNode()) throw new Fail("This course is not open for enrolment");
        ObjectNode b = s.byId("batches", lng(cat, "batch"));
        if (!has(b.path("students"), uid) && num(cat, "free_course") != 1 && !s.paid.contains(id)) {
            throw new Fail("Payment for " + txt(c, "title") + " (" + txt(cat, "currency") + " " + txt(cat, "price") + ") has not been received; you are not enrolled");
        }
        if (!has(b.path("students"), uid)) ((ArrayNode) b.path("students")).add(uid);
        return o("batch_id", id(b), "course_id", id, "course_dict", courseRes(c, b, uid), "msg", "You are enrolled in " + txt(c, "title"));
    }

    ArrayNode blogs() {
        ArrayNode list = arr();
        for (ObjectNode b : s.where("blogs", "publish", "published")) {
            list.add(add(pick(b, "id", "title", "author", "date", "category", "highlight", "publish"), "blog_cover_photo", s.url(txt(b, "blog_cover_photo")), "viewtype", 1));
        }
        return list;
    }

    Object blog(Req r) {
        ObjectNode b = s.one("blogs", "id", r.l("id"), "publish", "published");
        if (b == null) throw new Fail("There is no such blog post");
        ArrayNode related = arr();
        for (JsonNode x : blogs()) if (id(x) != id(b)) related.add(x);
        return o("blog_detail", add(pick(b, "title", "date", "author", "publish"), "slug", "blog-" + id(b), "blog_cover_photo", s.url(txt(b, "blog_cover_photo")),
                "body", b.path("content"), "keywords", b.path("tags"), "related_blogs", related));
    }

    ObjectNode leaderEntry(ObjectNode u, Map<String, Integer> pos) {
        ArrayNode badges = arr();
        for (long id : longs(u.path("badges"))) {
            ObjectNode b = s.byId("badges", id);
            badges.add(add(pick(b, "id", "title", "type", "level", "time"), "image", s.url(txt(b, "image")), "current_month", 0));
        }
        JsonNode p = u.path("points");
        return o("user_id", id(u), "username", u.path("username"), "full_name", name(u), "user_image", photo(u), "display_course", true,
                "display_points", true, "display_level", true, "display_badge", true, "monthly_points", num(p, "monthly"),
                "yearly_points", num(p, "yearly"), "total_points", num(p, "total"), "level", u.path("level").asInt(1),
                "monthly_position", pos.get("monthly"), "yearly_position", pos.get("yearly"), "overall_position", pos.get("total"), "learner_badges", badges);
    }

    /** Learners ranked by their monthly, yearly and total points; each board holds the top three (the app's podium). */
    Object leaderboard(Req r) {
        ObjectNode me = r.user();
        List<ObjectNode> learners = new ArrayList<>();
        for (ObjectNode u : s.all("users")) if (!teacher(u)) learners.add(u);
        Map<Long, Map<String, Integer>> pos = new HashMap<>();
        Map<String, ArrayNode> boards = new HashMap<>();
        String[] keys = {"monthly", "yearly", "total"};
        for (String key : keys) {
            learners.sort(Comparator.comparingInt((ObjectNode u) -> -u.path("points").path(key).asInt()));
            for (int i = 0; i < learners.size(); i++) pos.computeIfAbsent(id(learners.get(i)), k -> new HashMap<>()).put(key, i + 1);
        }
        for (String key : keys) {
            learners.sort(Comparator.comparingInt((ObjectNode u) -> -u.path("points").path(key).asInt()));
            boards.put(key, arr());
            for (ObjectNode u : learners.subList(0, Math.min(3, learners.size()))) boards.get(key).add(leaderEntry(u, pos.get(id(u))));
        }
        return o("app_gamification_settings", s.db.path("school").path("site_details").path("site_setting").path("app_gamification_settings"),
                "leaderboard_data", o("monthly_leaderboard_data", boards.get("monthly"), "year_leaderboard_data", boards.get("yearly"),
                        "annual_leaderboard_data", boards.get("total"), "learner_leaderboard_details",
                        leaderEntry(me, pos.getOrDefault(id(me), Map.of("monthly", 0, "yearly", 0, "total", 0)))));
    }

    int unread(long uid) {
        return s.where("notifications", "user_id", uid, "read", false).size();
    }

    /** The session's user, or the user_id that the notification requests send. */
    ObjectNode notificationUser(Req r) {
        ObjectNode u = r.userOrNull() != null ? r.userOrNull() : r.l("user_id") > 0 ? user(r.l("user_id")) : null;
        if (u == null) throw new LmsStubServer.Expired();
        return u;
    }

    /** POST (GetNotificationAPI) answers ResponseNotification, GET (NotificationApi) NotificationResponse. */
    Object notifications(Req r) {
        long uid = id(notificationUser(r));
        boolean post = "POST".equals(r.ex.getRequestMethod());
        List<ObjectNode> items = s.where("notifications", "user_id", uid);
        items.sort(Comparator.comparingLong((ObjectNode x) -> -lng(x, "time")));
        ArrayNode list = arr(), read = arr();
        for (ObjectNode x : items) {
            if (x.path("read").asBoolean()) read.add(x.path("id"));
            list.add(post ? add(pick(x, "title", "body", "read"), "image", s.url(txt(x, "image")), "package_name", "", "custom_data",
                    add(pick(x, "course_id", "question_id"), "notification_id", x.path("id"), "notification_type", x.path("type")))
                    : add(pick(x, "title", "body", "time"), "id", txt(x, "id"), "image", s.url(txt(x, "image")),
                    "read", x.path("read").asBoolean() ? List.of(String.valueOf(uid)) : List.of()));
        }
        return post ? o("notifications", list, "read", read) : o("notifications", list);
    }

    Object updateNotifications(Req r) {
        long uid = id(notificationUser(r));
        Set<Long> ids = new HashSet<>();
        for (String part : r.s("notification_ids").replaceAll("[\\[\\]\\s]", "").split(",")) ids.add(num(part));
        for (ObjectNode x : s.where("notifications", "user_id", uid)) if (ids.contains(id(x))) add(x, "read", true, "state", r.s("update"));
        return o("msg", "Notifications updated");
    }

    // ---------------------------------------------------------------- teacher

    Object teacherCourses(Req r) {
        long uid = r.uid();
        Map<Long, List<ObjectNode>> byCourse = new LinkedHashMap<>();
        for (ObjectNode b : batchesOf(uid)) if (has(b.path("teachers"), uid)) byCourse.computeIfAbsent(lng(b, "course_id"), k -> new ArrayList<>()).add(b);
        ArrayNode list = arr();
        for (Map.Entry<Long, List<ObjectNode>> e : byCourse.entrySet()) {
            ObjectNode c = course(e.getKey());
            Set<Integer> modes = new java.util.TreeSet<>();
            for (ObjectNode b : e.getValue()) modes.add(num(b, "batch_type"));
            list.add(add(pick(c, "id", "title", "code", "category_id", "category", "category_code", "label_json"), "thumbnail", thumb(c),
                    "batch_count", e.getValue().size(), "pack_course", c.has("pack"), "delivery_mode", modes));
        }
        return o("courses", list);
    }

    Object teacherBatches(Req r) {
        long uid = r.uid();
        ArrayNode list = arr();
        for (ObjectNode b : batchesOf(uid)) {
            if (has(b.path("teachers"), uid) && (r.l("course_id") <= 0 || lng(b, "course_id") == r.l("course_id"))) {
                list.add(pick(b, "id", "batch_name", "batch_type", "location", "next_class_day"));
            }
        }
        return o("batches", list);
    }

    ArrayNode topics(ObjectNode b) {
        ArrayNode list = arr();
        for (JsonNode t : courseOf(b).path("topics")) {
            ArrayNode subs = arr();
            for (JsonNode st : t.path("sub_topics")) subs.add(add(pick(st, "id", "title"), "completed", has(b.path("topics_covered"), id(st))));
            list.add(add(pick(t, "id", "title"), "sub_topics", subs));
        }
        return list;
    }

    /** topics_covered is the whole list of covered sub-topics. */
    Object markTopics(Req r) {
        ObjectNode b = teacherBatch(r);
        Set<Long> valid = new HashSet<>();
        for (JsonNode t : courseOf(b).path("topics")) for (JsonNode st : t.path("sub_topics")) valid.add(id(st));
        List<Long> covered = longs(r.json("topics_covered"));
        for (long id : covered) if (!valid.contains(id)) throw new Fail("There is no sub-topic " + id + " in this course");
        b.put("topics_covered", arr(covered));
        return o("msg", "Topics saved");
    }

    String timeSpent(long uid, long courseId) {
        long secs = 0;
        for (ObjectNode p : s.where("progress", "user_id", uid, "course_id", courseId)) for (JsonNode v : p.path("time_spent")) secs += v.asLong();
        return String.format("%d:%02d hrs", secs / 3600, secs / 60 % 60);
    }

    Object students(Req r) {
        ObjectNode b = teacherBatch(r), c = courseOf(b);
        ArrayNode list = arr();
        for (ObjectNode u : students(b)) {
            list.add(o("id", id(u), "user_name", u.path("username"), "name", name(u), "profile_pic", photo(u),
                    "total_time_spent", timeSpent(id(u), id(c)), "progress", courseProgress(id(u), c)));
        }
        return o("learners", list);
    }

    static ObjectNode observationRecord(ObjectNode obs, long studentId) {
        return observationRecord(obs, studentId, false);
    }

    static ObjectNode observationRecord(ObjectNode obs, long studentId, boolean create) {
        for (JsonNode rec : obs.path("records")) if (lng(rec, "student_id") == studentId) return (ObjectNode) rec;
        ObjectNode rec = create ? o("student_id", studentId, "files", arr()) : null;
        if (create) ((ArrayNode) obs.path("records")).add(rec);
        return rec;
    }

    /** A learner's progress: modules of the course's OMBooks, assessments and observations. */
    Object learnerProgress(Req r) {
        ObjectNode b = teacherBatch(r), learner = user(r.l("learner_id")), c = courseOf(b);
        if (learner == null || !has(b.path("students"), r.l("learner_id"))) throw new Fail("This learner is not in the batch");
        long uid = id(learner);
        ArrayNode plan = arr(), info = arr();
        for (ObjectNode q : s.where("quizzes", "batch_id", id(b))) {
            List<ObjectNode> recs = records(id(q), uid);
            plan.add(add(pick(q, "id", "title"), "start_date", day(q.path("start_date")), "end_date", day(q.path("end_date")),
                    "assessment_id", id(q), "assessment_name", q.path("title"), "name", name(learner),
                    "type", "Assessment", "score", score(q, recs), "max_score", (long) totalMarks(q), "max_marks", (long) totalMarks(q), "of_ak", id(q),
                    "status", recs.isEmpty() ? -1 : recs.get(recs.size() - 1).path("status").asInt(), "status_name", quizStatus(recs),
                    "passed", quizStatus(recs).equals("EVALUATED")));
        }
        for (ObjectNode obs : s.where("observations", "batch_id", id(b))) {
            ObjectNode rec = observationRecord(obs, uid);
            if (rec != null && !rec.has("final_score")) rec = null;
            double score = rec == null ? 0 : rec.path("final_score").asDouble();
            plan.add(add(pick(obs, "id", "title", "type", "of_ak", "max_score", "grade_schemes", "minimum_pass_grade"),
                    "start_date", day(obs.path("start_date")), "end_date", day(obs.path("end_date")),
                    "assessment_id", id(obs), "assessment_name", obs.path("title"), "name", name(learner), "rubrics", 1, "rubrics_info", 1,
                    "rubrics_id", obs.path("rubric_id"), "rubrics_title", obs.path("title"), "rubrics_record_id", rec == null ? 0 : id(obs) * 100 + uid,
                    "max_marks", obs.path("max_score"), "marks", (long) score, "score", rec == null ? "" : String.valueOf(score), "status", rec == null ? 0 : 2,
                    "status_name", rec == null ? "Not evaluated" : "Evaluated", "passed", score * 2 >= obs.path("max_score").asDouble()));
        }
        for (long obId : longs(c.path("ombooks"))) {
            ObjectNode ob = s.byId("ombooks", obId), p = progress(uid, id(c), obId);
            ArrayNode mods = arr();
            for (JsonNode ch : modules(ob)) {
                long secs = 0;
                for (JsonNode page : ch.path("lpages")) secs += p.path("time_spent").path(txt(page, "pid")).asLong();
                mods.add(o("id", lng(ch, "cid"), "module", ch.path("title"), "completion_criteria", txt(ch, "completion_criteria"),
                        "status", has(p.path("completed"), lng(ch, "cid")) ? "Completed" : "Not completed", "time_spent", secs / 60 + " min"));
            }
            info.add(o("course", ob.path("title"), "expiry", c.path("close_date"), "modules", mods, "progress", ombookProgress(ob, p), "total_time", timeSpent(uid, id(c))));
        }
        return o("student_name", name(learner), "student_photo", photo(learner), "course_name", c.path("title"), "batch_grade_name", b.path("batch_name"),
                "course_ends", c.path("end_date"), "progress", courseProgress(uid, c), "has_assessment_plan", plan.size() > 0 ? 1 : 0,
                "assessment_plan", plan, "course_content_info", o("course_info", info, "msg", ""));
    }

    ObjectNode observationOf(Req r) {
        ObjectNode obs = s.byId("observations", r.l("of_assign_id")), u = r.userOrNull();
        if (obs == null) throw new Fail("There is no such observation");
        if (u != null) batch(id(u), 0, lng(obs, "batch_id"));
        return obs;
    }

    Object observation(Req r) {
        ObjectNode obs = observationOf(r), learner = user(r.l("student_id"));
        if (learner == null) throw new Fail("There is no such learner");
        ObjectNode rec = observationRecord(obs, id(learner));
        return o("rdict", add(pick(obs, "of_ak", "batch_id", "course_id", "title", "rubric_id", "max_score", "allowed_file_types", "max_upload_size"),
                "of_assign_id", id(obs), "course_name", courseOf(obs).path("title"), "r_record", rec == null ? 0 : id(obs) * 100 + id(learner),
                "edit", 1, "quiz_eval", 0, "show_addon", 0, "student_profile_id", id(learner), "student_name", name(learner), "student_photo", photo(learner),
                "final_score", rec == null ? 0 : rec.path("final_score").asDouble(), "overall_comments", rec == null ? "" : txt(rec, "overall_comments"),
                "eval_criteria", rec == null || !rec.has("eval_criteria") ? obs.path("criteria") : rec.path("eval_criteria"),
                "uploaded_files", rec == null ? arr() : rec.path("files"), "url", ""));
    }

    /** With rubrics: one learner's score, comments and criteria; without: json lists {s_id, marks, overall_comments}. */
    Object submitObservation(Req r) {
        ObjectNode obs = observationOf(r);
        if (!has(s.byId("batches", lng(obs, "batch_id")).path("teachers"), r.uid())) throw new Fail("Only the batch's teacher can evaluate");
        JsonNode json = r.json("json");
        if (r.p.containsKey("student_id")) {
            saveObservation(obs, r.l("student_id"), Float.parseFloat(r.s("final_score").isEmpty() ? "0" : r.s("final_score")), r.s("overall_comments"),
                    json.path("eval_criteria").size() > 0 ? json.path("eval_criteria") : json.isArray() && json.size() > 0 ? json : obs.path("criteria"));
        } else {
            for (JsonNode w : json) saveObservation(obs, lng(w, "s_id"), (float) w.path("marks").asDouble(), txt(w, "overall_comments"), obs.path("criteria"));
        }
        return o("msg", "Observation saved");
    }

    void saveObservation(ObjectNode obs, long studentId, float score, String comments, JsonNode criteria) {
        if (!has(s.byId("batches", lng(obs, "batch_id")).path("students"), studentId)) throw new Fail("Learner " + studentId + " is not in the batch");
        if (score < 0 || score > obs.path("max_score").asDouble()) throw new Fail("The score must be between 0 and " + txt(obs, "max_score"));
        ObjectNode rec = observationRecord(obs, studentId);
        add(observationRecord(obs, studentId, true), "final_score", score, "overall_comments", comments, "eval_criteria", criteria);
    }

    /** Evidence for an observation: kept with the learner's record and read back in its uploaded_files. */
    Object uploadObservationFile(Req r) {
        ObjectNode obs = observationOf(r);
        if (!has(s.byId("batches", lng(obs, "batch_id")).path("teachers"), r.uid())) throw new Fail("Only the batch's teacher can evaluate");
        if (!has(s.byId("batches", lng(obs, "batch_id")).path("students"), r.l("student_profile_id"))) throw new Fail("This learner is not in the batch");
        ObjectNode rec = observationRecord(obs, r.l("student_profile_id"), true);
        String url = r.saveFile("file"), name = r.fileNames.get("file");
        ((ArrayNode) rec.path("files")).add(o("name", name, "url", url, "type", name.matches("(?i).*\\.(png|jpe?g|gif|webp)") ? "IMAGE" : "OTHER"));
        return o("uploaded_files", rec.path("files"));
    }

    ObjectNode classOf(Req r, ObjectNode b) {
        ObjectNode sc = s.one("schedules", "id", r.l("id"), "batch_id", id(b));
        if (sc == null) throw new Fail("There is no such class in this batch");
        return sc;
    }

    Object attendance(Req r) {
        ObjectNode b = teacherBatch(r), sc = classOf(r, b);
        ArrayNode list = arr();
        for (ObjectNode u : students(b)) list.add(o("id", id(u), "name", name(u), "profile_pic", photo(u), "is_present", sc.path("attendance").path(txt(u, "id")).asInt() == 1));
        return o("learners", list);
    }

    Object markAttendance(Req r) {
        ObjectNode sc = s.byId("schedules", r.l("id"));
        if (sc == null) throw new Fail("There is no such class");
        ObjectNode b = s.byId("batches", lng(sc, "batch_id")), att = (ObjectNode) sc.path("attendance");
        if (!has(b.path("teachers"), r.uid())) throw new Fail("Only the batch's teacher can mark attendance");
        JsonNode json = r.json("attendance_json");
        for (String key : new String[]{"present", "absent"}) {
            for (long id : longs(json.path(key))) {
                if (!has(b.path("students"), id)) throw new Fail("Learner " + id + " is not in the batch");
                att.put(String.valueOf(id), key.equals("present") ? 1 : 0);
            }
        }
        return o("msg", "Attendance saved");
    }

    Object teacherOmbooks(Req r) {
        ObjectNode c = course(teacherBatch(r).path("course_id").asLong()), ob = ombookOf(c);
        ArrayNode list = arr();
        for (long id : longs(c.path("ombooks"))) list.add(add(pick(s.byId("ombooks", id), "id", "title", "version"), "ombook_id", id, "progress", 0, "is_resume", false));
        return o("ombooks", list, "multi_ombook", list.size() > 1, "ombook_details", ob == null ? null : o("chapter_json", chapters(ob, false),
                "course_completion_criteria", c.path("course_completion_rule"), "course_traversal", c.path("traversal_rule"), "ignore_completion_criteria", true,
                "has_content_access", o("has_access", true, "error_info", "", "self_study_expiry_date", "")));
    }

    Object teachkits(Req r) {
        Map<Integer, ObjectNode> lessons = new TreeMap<>();
        for (ObjectNode tk : s.where("teachkits", "course_id", teacherBatch(r).path("course_id"))) {
            ObjectNode lesson = lessons.computeIfAbsent(num(tk, "lesson_no"), n -> add(pick(tk, "lesson_no", "lesson_title"), "id", n, "teachkits", arr()));
            ((ArrayNode) lesson.path("teachkits")).add(pick(tk, "id", "title", "version"));
        }
        return o("lessonplans", lessons.values());
    }

    Object teachkit(Req r) {
        ObjectNode tk = s.one("teachkits", "id", r.l("teachkit_id"), "course_id", teacherBatch(r).path("course_id"));
        if (tk == null) throw new Fail("There is no such teach kit");
        if (r.i("download") == 1) s.insert("teachkit_downloads", o("teachkit_id", id(tk), "user_id", r.uid(), "time", now()));
        return pick(tk, "title", "lessonplan_html", "lessonplan_template", "topics_covered", "slides");
    }

    ArrayNode staffNotes(ObjectNode b) {
        ArrayNode list = arr();
        for (ObjectNode n : s.where("staff_notes", "batch_id", id(b))) list.add(note(n));
        return list;
    }

    ObjectNode note(ObjectNode n) {
        return add(pick(n, "comments", "date", "time"), "comment_user", name(user(lng(n, "user_id"))));
    }

    Object saveStaffNote(Req r) {
        ObjectNode b = teacherBatch(r);
        if (r.s("comment_post").isEmpty()) throw new Fail("Write a note");
        String[] when = new java.text.SimpleDateFormat("dd MMM yyyy|HH:mm").format(new java.util.Date()).split("\\|");
        return add(note(s.insert("staff_notes", o("batch_id", id(b), "user_id", r.uid(), "comments", r.s("comment_post"), "date", when[0], "time", when[1]))),
                "msg", "Note saved");
    }

    // ---------------------------------------------------------------- Vimeo

    JsonNode vimeo(String id) {
        return s.one("vimeo", "id", id);
    }

    ArrayNode vimeoFiles(String id, boolean progressive) {
        ArrayNode list = arr();
        // Every video gets the same two renditions, 360p and 720p, with widths 640 and 1280 by the
        // 16:9 ratio, files under this server's /media/vimeo and a size of the height times 10000;
        // Vimeo lists the renditions actually encoded for the video, on its own hosts.
        for (int height : new int[]{360, 720}) {
            String url = s.base + "/media/vimeo/" + id + "-" + height + ".mp4";
            list.add(progressive ? o("profile", height, "width", height * 16 / 9, "height", height, "mime", "video/mp4", "fps", 30, "url", url,
                    "cdn", "stub", "origin", "stub", "quality", height + "p")
                    : o("quality", height >= 720 ? "hd" : "sd", "type", "video/mp4", "width", height * 16 / 9, "height", height, "link", url, "size", height * 10000L));
        }
        return list;
    }

    /** Vimeo's player config of a public video. */
    Object vimeoConfig(Req r) {
        String id = r.rest.replace("/config", "").replace("/", "");
        if (vimeo(id) == null || vimeo(id).path("private").asBoolean()) {
            return new Raw(404, "application/json", o("message", "This video does not exist or is private").toString().getBytes());
        }
        // Only request.files.progressive is filled here; Vimeo's player config also carries the
        // video's details and other playback settings.
        return o("request", o("files", o("progressive", vimeoFiles(id, true))));
    }

    /** Vimeo's video resource, for the school's access token. */
    Object vimeoVideo(Req r) {
        String id = r.rest.replace("/", "");
        JsonNode v = vimeo(id), token = s.db.path("school").path("site_details").path("site_setting").path("vimeo_settings").path("token");
        if (v == null) return new Raw(404, "application/json", o("error", "The requested video could not be found").toString().getBytes());
        if (!r.header("Authorization").equals("Bearer " + token.asText())) return o("status", "unauthorized", "error", "A valid access token is required");
        // Only a few fields of Vimeo's video object are returned here; Vimeo's answer also holds
        // fields such as its link, description and pictures.
        return add(pick(v, "duration"), "uri", "/videos/" + id, "name", v.path("title"), "status", "available", "download", vimeoFiles(id, false), "files", vimeoFiles(id, false));
    }
}
