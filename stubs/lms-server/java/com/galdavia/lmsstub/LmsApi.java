package com.galdavia.lmsstub;

import com.galdavia.lmsstub.LmsStubServer.Fail;
import com.galdavia.lmsstub.LmsStubServer.Req;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.galdavia.lmsstub.LmsStubServer.html;
import static com.galdavia.lmsstub.LmsStubServer.list;
import static com.galdavia.lmsstub.LmsStubServer.now;
import static com.galdavia.lmsstub.LmsStubServer.today;
import static com.galdavia.lmsstub.Store.M;
import static com.galdavia.lmsstub.Store.arr;
import static com.galdavia.lmsstub.Store.copy;
import static com.galdavia.lmsstub.Store.has;
import static com.galdavia.lmsstub.Store.longs;
import static com.galdavia.lmsstub.Store.o;
import static com.galdavia.lmsstub.Store.parse;
import static com.galdavia.network.APIEndpoint.*;

/** The handlers of the stub LMS server: one for each APIEndpoint that an API class calls. */
final class LmsApi {
    private static final int DUE = 0, CORRECT = 1, INCORRECT = 2, NOT_ATTEMPTED = 4;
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
        s.onOpen(REGISTER, r -> addUser(r, r.s("pemail").isEmpty() ? r.s("email") : r.s("pemail")));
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
        s.on(COURSE_SCHEDULE_DETAILS, this::schedule);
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
        s.onPrefix("/" + SCORM_URL.getEndpoint().replace("%s/", ""), true,
                r -> html("<h1>SCORM package " + r.rest.replace("/", "") + "</h1><p>Lesson complete.</p>"));

        s.on(ASSESSMENT_LIST, this::assessmentList);
        s.on(ASSESSMENT, this::assessment);
        s.on(ASSESSMENT_DETAILS, this::assessmentDetails);
        s.on(TAKE_QUIZ, this::takeQuiz);
        s.on(SUBMIT_QUIZ, this::submitQuiz);
        s.on(RESET_QUIZ_ATTEMPT, this::resetAttempt);
        s.on(UPLOAD_QUIZ_FILE_RESPONSE, r -> uploadAnswer(r, r.l("qid"), r.l("qrid_far"), r.s("index")));
        s.onPrefix(LmsStubServer.path(UPLOAD_QUIZ_AUDIO_RECORDING), false, r -> {
            String[] a = (r.rest + "///").split("/", -1);
            return uploadAnswer(r, r.p.containsKey("qid") ? r.l("qid") : num(a[0]), r.p.containsKey("qrid") ? r.l("qrid") : num(a[1]),
                    r.p.containsKey("submission") ? r.s("submission") : a.length > 3 ? a[3] : "");
        });
        s.on(DELETE_FILE_RESPONSE_OPTION, this::deleteAnswerFile);
        s.onPrefix("/lms/questions/get_json/", true, this::questionJson);

        s.on(CATALOG_LIST, r -> catalog(r, null, 0));
        s.on(CATALOG_COURSE_LIST, r -> catalog(r, "category", r.l("id")));
        s.on(GET_SUB_CATEGORY_COURSES, r -> catalog(r, "sub_category", r.l("id")));
        s.on(CATALOG_COURSE_DETAILS, this::catalogDetail);
        s.on(CATALOG_COURSE_TOC, r -> o("chapter_list", chapters(ombookOf(course(r.l("course_id"))), true)));
        s.onPrefix(LmsStubServer.path(CATALOG_ENROLL), false, this::enroll);
        s.on(BLOG_LIST, this::blogs);
        s.on(BLOG_DETAILS, this::blog);
        s.on(GAMIFICATION_LEADERBOARD, this::leaderboard);
        s.on(PUSHNOTIFICATION, this::notifications);
        s.on(UPDATENOTIFICATION, this::updateNotifications);
        s.on(CLEARNOTIFICATION, this::clearNotifications);

        s.on(T_INSTRUCTOR_COURSE, this::teacherCourses);
        s.on(T_COURSE_BATCH, this::teacherBatches);
        s.on(T_COURSE_BATCH_TOPIC, r -> o("topic_subtopics", topics(teacherBatch(r))));
        s.on(T_MARK_TOPIC_COVERED, this::markTopics);
        s.on(T_COURSE_BATCH_STUDENT, this::students);
        s.on(T_LEARNER_PROGRESS, this::learnerProgress);
        s.on(T_GET_OBSERVATION, this::observation);
        s.on(T_SUBMIT_OBSERVATION, this::submitObservation);
        s.on(T_COURSE_BATCH_CLASS, this::classes);
        s.on(T_COURSE_BATCH_STUDENT_ATTENDANCE, this::attendance);
        s.on(T_MARK_STUDENT_ATTENDANCE, this::markAttendance);
        s.on(T_OMBOOK_LISTING, this::teacherOmbooks);
        s.on(T_TEACHKITS, this::teachkits);
        s.on(T_TEACHKIT_DETAILS, this::teachkit);
        s.on(T_TEACHKIT_SAVE_LOG, r -> {
            r.user();
            s.insert("teachkit_logs", o("json", r.json("json"), "received", now()));
            return o("delete_log", true);
        });
        s.on(GET_BATCH_NOTE, r -> o("batch_comments", staffNotes(teacherBatch(r))));
        s.on(SAVE_BATCH_NOTE, this::saveStaffNote);

        s.onPrefix(LmsStubServer.path(VIMEO_CONFIG_PUBLIC_URL).replace("_/config", ""), true, this::vimeoConfig);
        s.onPrefix(LmsStubServer.path(VIMEO_CONFIG_PRIVATE_URL), true, this::vimeoVideo);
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

    /** A seed date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm") as the epoch seconds the app reads; "" stays "". */
    static String ts(JsonNode date) {
        String d = date.asText();
        if (d.isEmpty()) return "";
        try {
            return String.valueOf(new SimpleDateFormat(d.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(d).getTime() / 1000);
        } catch (ParseException e) {
            return d;
        }
    }

    static boolean past(JsonNode date) {
        return !date.asText().isEmpty() && date.asText().compareTo(today()) < 0;
    }

    static String name(JsonNode u) {
        return u == null ? "" : (u.path("first_name").asText() + " " + u.path("last_name").asText()).trim();
    }

    ObjectNode user(long id) {
        return s.byId("users", id);
    }

    String photo(JsonNode u) {
        return u == null ? "" : s.url(u.path("photo").asText());
    }

    static boolean teacher(JsonNode u) {
        return "teacher".equalsIgnoreCase(u.path("usertype").asText());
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

    /** The user's batch of the course (also a pack's batch for a course of the pack); refuses when there is none. */
    ObjectNode batch(long uid, long courseId, long batchId) {
        for (ObjectNode b : batchesOf(uid)) {
            long bc = b.path("course_id").asLong();
            if ((batchId <= 0 || b.path("id").asLong() == batchId)
                    && (courseId <= 0 || bc == courseId || has(course(bc).path("pack"), courseId))) return b;
        }
        throw new Fail("You are not enrolled in this course");
    }

    ObjectNode teacherBatch(Req r) {
        long uid = r.uid();
        long batchId = r.p.containsKey("bid") ? r.l("bid") : r.l("batch_id");
        ObjectNode b = batch(uid, r.l("course_id"), batchId);
        if (!has(b.path("teachers"), uid)) throw new Fail("Only the batch's teacher can do this");
        return b;
    }

    List<ObjectNode> students(ObjectNode b) {
        List<ObjectNode> list = new ArrayList<>();
        for (long id : longs(b.path("students"))) if (user(id) != null) list.add(user(id));
        return list;
    }

    long courseParam(Req r) {
        return r.l("sub_course_id") > 0 ? r.l("sub_course_id") : r.l("course_id");
    }

    // ---------------------------------------------------------------- directory and account

    ObjectNode school(String code) {
        ObjectNode sc = (ObjectNode) s.db.path("school");
        if (!sc.path("access_code").asText().equals(code.trim())) throw new Fail("No school has the access code " + code);
        if (!sc.path("enabled").asBoolean(true)) throw new Fail("This school's account is disabled");
        ObjectNode res = (ObjectNode) copy(sc);
        res.remove("access_code");
        res.remove("enabled");
        res.put("lms_domain", s.base);
        return res;
    }

    Object appStatus(Req r) {
        JsonNode app = s.db.path("app");
        int version = r.i("version_code");
        int upgrade = version < app.path("min_version_code").asInt() ? 2 : version < app.path("latest_version_code").asInt() ? 1 : 0;
        ObjectNode school;
        try {
            school = school(r.s("access_code"));
            school.put("status", 1);
        } catch (Fail f) {
            school = o("status", 0, "error_description", f.getMessage());
        }
        int sdk = r.i("sdk_version");
        return o("app_status", o("app_version", app.path("app_version"), "version_code", app.path("latest_version_code"), "status", 1,
                "upgrade_type", upgrade, "upgrade_msg", upgrade == 0 ? "" : app.path("upgrade_msg").asText(),
                "device_support", sdk == 0 || sdk >= app.path("min_sdk").asInt() ? 1 : 0, "clear_local_storage", app.path("clear_local_storage")),
                "school_status", school);
    }

    ObjectNode findUser(String login) {
        String l = login.trim();
        for (ObjectNode u : s.all("users")) {
            if (!l.isEmpty() && (l.equalsIgnoreCase(u.path("username").asText()) || l.equalsIgnoreCase(u.path("email_id").asText())
                    || l.equals(u.path("phone").asText()) || l.equals(u.path("calling_code").asText() + u.path("phone").asText()))) return u;
        }
        return null;
    }

    ObjectNode loginResponse(ObjectNode u, String sid) {
        ObjectNode res = o("user_id", u.path("id"), "session_id", sid, "usertype", u.path("usertype"), "name", name(u), "photo", photo(u));
        for (String f : new String[]{"username", "first_name", "last_name", "email_id", "phone", "gender", "date_of_birth", "city",
                "state", "country", "pincode", "timezone", "password_changed", "active"}) {
            if (u.has(f)) res.put(f, u.get(f));
        }
        res.put("active", u.path("active").asInt(1) == 1);
        return res;
    }

    Object login(Req r) {
        ObjectNode u = findUser(r.s("username"));
        if (u == null || !r.s("password").equals(u.path("password").asText())) throw new Fail("The user name or password is incorrect");
        if (u.path("active").asInt(1) != 1) throw new Fail("This account is not active");
        return loginResponse(u, s.newSession(u));
    }

    Object socialLogin(Req r) {
        String backend = r.s("backend").toLowerCase();
        for (ObjectNode u : s.all("users")) {
            if (!r.s("id").isEmpty() && r.s("id").equals(u.path("social").path(backend).asText())) return loginResponse(u, s.newSession(u));
        }
        throw new Fail("No account is linked to this " + backend + " login");
    }

    ObjectNode addUser(Req r, String email) {
        String username = r.s("username"), password = r.s("password");
        if (username.isEmpty() || password.isEmpty()) throw new Fail("User name and password are required");
        if (findUser(username) != null) throw new Fail("An account with this user name already exists");
        ObjectNode u = s.insert("users", o("username", username, "password", password, "usertype", "student", "first_name", r.s("firstname"),
                "last_name", r.s("lastname"), "email_id", email.isEmpty() && username.contains("@") ? username : email, "phone", r.s("phone"),
                "calling_code", r.s("calling_code"), "date_of_birth", r.s("id_dob_birthDay"), "parent_email", r.s("pemail"), "gender", "",
                "city", "", "state", "", "country", "", "pincode", "", "photo", "", "password_changed", 0, "active", 1, "timezone", "Asia/Kolkata",
                "points", o("monthly", 0, "yearly", 0, "total", 0), "level", 1, "badges", M.createArrayNode()));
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
        return o("otp_id", otp.path("id"), "otp_msg", "A one-time password was sent to " + username);
    }

    ObjectNode checkOtp(Req r) {
        ObjectNode otp = s.byId("otps", r.l("otp_id"));
        if (otp == null || !otp.path("username").asText().equalsIgnoreCase(r.s("username")) || !otp.path("code").asText().equals(r.s("otp"))) {
            throw new Fail("The OTP is incorrect");
        }
        return otp;
    }

    Object otpVerify(Req r) {
        ObjectNode otp = checkOtp(r);
        otp.put("verified", true);
        if (otp.path("purpose").asText().equals("login")) {
            ObjectNode u = findUser(r.s("username"));
            ObjectNode res = loginResponse(u, s.newSession(u));
            res.put("otp_id", otp.path("id"));
            return res;
        }
        return o("otp_id", otp.path("id"), "otp_status", "verified");
    }

    Object registerWithOtp(Req r) {
        ObjectNode otp = checkOtp(r);
        if (!otp.path("verified").asBoolean() || !otp.path("purpose").asText().equals("register")) throw new Fail("Verify the OTP first");
        s.remove("otps", otp);
        return addUser(r, r.s("email"));
    }

    Object resetPassword(Req r) {
        ObjectNode u = findUser(r.s("email"));
        if (u == null) throw new Fail("No account found for " + r.s("email"));
        String temp = "tmp" + (100000 + s.random.nextInt(900000));
        u.put("password", temp);
        u.put("password_changed", 1);
        String to = u.path("email_id").asText().isEmpty() ? u.path("username").asText() : u.path("email_id").asText();
        s.send(to, temp);
        return o("sendto", to, "msg", "A temporary password was sent to " + to);
    }

    Object changePassword(Req r) {
        ObjectNode u = r.user();
        if (r.p.containsKey("old_password") && !r.s("old_password").equals(u.path("password").asText())) {
            throw new Fail("The current password is incorrect");
        }
        if (r.s("password").isEmpty()) throw new Fail("Enter a new password");
        u.put("password", r.s("password"));
        u.put("password_changed", 0);
        return loginResponse(u, r.session());
    }

    // ---------------------------------------------------------------- student courses

    Object userCourses(Req r) {
        ObjectNode u = r.user();
        long uid = u.path("id").asLong();
        ArrayNode courses = M.createArrayNode();
        for (ObjectNode b : batchesOf(uid)) if (has(b.path("students"), uid)) courses.add(courseRes(course(b.path("course_id").asLong()), b, uid));
        return o("courses", courses, "gamification_points", u.path("points").path("total").asInt(), "unread_notifications", unread(uid));
    }

    ObjectNode courseRes(ObjectNode c, ObjectNode b, long uid) {
        ArrayNode tabs = M.createArrayNode(), ombooks = M.createArrayNode(), schedule = M.createArrayNode();
        for (JsonNode t : c.path("tabs")) tabs.add(o("key", t.asText(), "value", t.asText().replace('_', ' ')));
        for (long id : longs(c.path("ombooks"))) {
            ObjectNode ob = s.byId("ombooks", id);
            ombooks.add(o("ombook_id", id, "ombook_title", ob.path("title"), "ombook_version", ob.path("version")));
        }
        for (ObjectNode sc : s.where("schedules", "batch_id", b.path("id"))) {
            schedule.add(o("schedule_id", sc.path("id"), "batch_name", b.path("batch_name"), "class_no", sc.path("class_no"),
                    "start_time", ts(sc.path("start_time")), "end_time", ts(sc.path("end_time")), "info", sc.path("info"), "teacher_notes", sc.path("teacher_notes")));
        }
        int progress = courseProgress(uid, c);
        return o("course_id", c.path("id"), "title", c.path("title"), "grade_id", b.path("id"), "grade_name", b.path("batch_name"),
                "grade_type", b.path("batch_type"), "instructor", c.path("instructor"), "thumbnail", s.url(c.path("thumbnail").asText()),
                "overview_text", c.path("overview_text"), "start_date", ts(c.path("start_date")), "end_date", ts(c.path("end_date")),
                "close_date", ts(c.path("close_date")), "progress", progress, "is_resume", progress > 0, "is_packcourse", c.has("pack"),
                "select_one_ombook", c.path("select_one_ombook").asBoolean(), "traversal_rule", c.path("traversal_rule"),
                "course_completion_rule", c.path("completion_rule"), "course_plan_id", b.path("course_plan_id"), "teach_kit_id", b.path("teach_kit_id"),
                "subscription_id", b.path("id"), "days_of_access_after_course_ends", 30, "ignore_completion_criteria", false,
                "show_course_content_before_course_start", true, "course_tabs", tabs, "ombook_list", ombooks, "schedule_details", schedule);
    }

    ObjectNode progress(long uid, long courseId, long ombookId) {
        ObjectNode p = s.one("progress", "user_id", uid, "course_id", courseId, "ombook_id", ombookId);
        return p != null ? p : s.insert("progress", o("user_id", uid, "course_id", courseId, "ombook_id", ombookId, "completed", M.createArrayNode(),
                "pending", M.createArrayNode(), "last_access", o("chapter_id", "", "pid", ""), "time_spent", o()));
    }

    static List<JsonNode> modules(JsonNode ombook) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode ch : ombook.path("chapters")) if (ch.path("completion_criteria").asInt() >= 0) list.add(ch);
        return list;
    }

    static int ombookProgress(JsonNode ombook, JsonNode p) {
        List<JsonNode> mods = modules(ombook);
        int done = 0;
        for (JsonNode ch : mods) if (has(p.path("completed"), ch.path("cid").asLong())) done++;
        return mods.isEmpty() ? 0 : done * 100 / mods.size();
    }

    int courseProgress(long uid, ObjectNode c) {
        List<Long> parts = longs(c.has("pack") ? c.path("pack") : c.path("ombooks"));
        if (parts.isEmpty()) return 0;
        int sum = 0;
        for (long id : parts) {
            sum += c.has("pack") ? courseProgress(uid, course(id)) : ombookProgress(s.byId("ombooks", id), progress(uid, c.path("id").asLong(), id));
        }
        return sum / parts.size();
    }

    List<Long> activated(long uid, long packId) {
        List<Long> list = new ArrayList<>();
        for (ObjectNode a : s.where("activations", "user_id", uid, "course_id", packId)) list.add(a.path("sub_course_id").asLong());
        return list;
    }

    /** Whether the user may open the course's content (content_access_details / has_content_access). */
    ObjectNode access(ObjectNode u, long courseId, long batchId) {
        long uid = u.path("id").asLong();
        ObjectNode c = course(courseId);
        try {
            ObjectNode b = batch(uid, courseId, batchId);
            ObjectNode bc = course(b.path("course_id").asLong());
            if (bc != c && !teacher(u) && !activated(uid, bc.path("id").asLong()).contains(courseId)) throw new Fail("Activate this course of the pack first");
            if (past(c.path("close_date"))) throw new Fail("Your access to this course ended on " + c.path("close_date").asText());
            return o("has_access", true, "access_info", "", "self_study_expiry_date", ts(c.path("close_date")), "user_removed_from_batch", 0);
        } catch (Fail f) {
            return o("has_access", false, "access_info", f.getMessage(), "self_study_expiry_date", "", "user_removed_from_batch", 0);
        }
    }

    Object multipleOmbook(Req r) {
        ObjectNode u = r.user();
        long uid = u.path("id").asLong();
        ObjectNode c = course(r.l("course_id"));
        ObjectNode b = batch(uid, c.path("id").asLong(), r.l("grade_id"));
        if (c.has("pack")) {
            List<Long> act = activated(uid, c.path("id").asLong());
            ArrayNode books = M.createArrayNode();
            for (long sub : longs(c.path("pack"))) {
                ObjectNode sc = course(sub), ob = ombookOf(sc);
                int progress = courseProgress(uid, sc);
                books.add(o("course_id", c.path("id"), "sub_course_id", sub, "batch_id", b.path("id"), "ombook_id", ob == null ? 0 : ob.path("id").asInt(),
                        "ombook_version", ob == null ? 0 : ob.path("version").asInt(), "name", sc.path("title"), "thumbnail", s.url(sc.path("thumbnail").asText()),
                        "active", act.contains(sub) ? 1 : 0, "lock", act.contains(sub) ? 0 : 1, "started", progress > 0 ? 1 : 0, "progress", progress,
                        "completion_rule", sc.path("completion_rule"), "traversal_rule", sc.path("traversal_rule"), "course_access", 1, "duration", 0));
            }
            JsonNode settings = c.path("pack_settings");
            return o("ombook", books, "activated", act.size(), "course_pack_settings", settings, "course_progress", courseProgress(uid, c),
                    "ignore_completion_criteria", false, "limited", settings.path("max_activation").asInt() > 0 ? 1 : 0,
                    "number_of_courses", settings.path("max_activation"), "total_courses", books.size(), "show_ombook", 1, "show_pack_settings", true,
                    "content_access_details", access(u, c.path("id").asLong(), b.path("id").asLong()));
        }
        ArrayNode list = M.createArrayNode();
        for (long id : longs(c.path("ombooks"))) {
            ObjectNode ob = s.byId("ombooks", id), p = progress(uid, c.path("id").asLong(), id);
            list.add(o("id", id, "ombook_id", id, "title", ob.path("title"), "version", ob.path("version"), "progress", ombookProgress(ob, p),
                    "is_resume", !p.path("last_access").path("pid").asText().isEmpty()));
        }
        ObjectNode sel = s.one("selections", "user_id", uid, "course_id", c.path("id"));
        return o("resource_list", list, "select_one_ombook", c.path("select_one_ombook").asBoolean(), "selected", sel != null,
                "select_ombook_id", sel == null ? 0 : sel.path("ombook_id").asInt(), "no_content", list.size() == 0,
                "course_started", !c.path("start_date").asText().isEmpty() && c.path("start_date").asText().compareTo(today()) <= 0,
                "progress", courseProgress(uid, c), "completion_rule", c.path("completion_rule"), "traversal_rule", c.path("traversal_rule"),
                "ignore_completion_criteria", false, "content_access_details", access(u, c.path("id").asLong(), b.path("id").asLong()));
    }

    Object activatePack(Req r) {
        long uid = r.uid();
        ObjectNode c = course(r.l("course_id"));
        long sub = r.l("sub_course_id");
        if (!has(c.path("pack"), sub)) throw new Fail("That course is not part of this pack");
        batch(uid, c.path("id").asLong(), r.l("grade_id"));
        List<Long> act = activated(uid, c.path("id").asLong());
        if (!act.contains(sub)) {
            int max = c.path("pack_settings").path("max_activation").asInt();
            if (max > 0 && act.size() >= max) throw new Fail("You can activate at most " + max + " courses of this pack");
            s.insert("activations", o("user_id", uid, "course_id", c.path("id"), "sub_course_id", sub));
            act.add(sub);
        }
        return o("activated", act, "course_activated", true, "information", course(sub).path("title").asText() + " is active");
    }

    Object selectOmbook(Req r) {
        long uid = r.uid();
        ObjectNode c = course(r.l("course_id"));
        batch(uid, c.path("id").asLong(), r.l("grade_id"));
        if (!has(c.path("ombooks"), r.l("ombook_id"))) throw new Fail("This course has no such OMBook");
        ObjectNode sel = s.one("selections", "user_id", uid, "course_id", c.path("id"));
        if (sel == null) sel = s.insert("selections", o("user_id", uid, "course_id", c.path("id")));
        sel.put("ombook_id", r.l("ombook_id"));
        return o();
    }

    ArrayNode topicNames(ObjectNode c, JsonNode covered) {
        ArrayNode list = M.createArrayNode();
        for (JsonNode t : c.path("topics")) {
            ArrayNode subs = M.createArrayNode();
            for (JsonNode st : t.path("sub_topics")) if (covered == null || has(covered, st.path("id").asLong())) subs.add(st.path("title"));
            if (subs.size() > 0) list.add(o("topic", t.path("title"), "subtopics", subs));
        }
        return list;
    }

    Object overview(Req r) {
        long uid = r.uid();
        ObjectNode c = course(r.l("course_id"));
        ObjectNode b = batch(uid, c.path("id").asLong(), 0);
        ArrayNode pack = M.createArrayNode();
        for (long sub : longs(c.path("pack"))) pack.add(o("course_name", course(sub).path("title"), "topic_subtopic", topicNames(course(sub), null)));
        ArrayNode tabs = M.createArrayNode();
        tabs.add(o("key", "overview", "value", "Overview"));
        tabs.add(o("key", "topics_covered", "value", "Topics covered"));
        if (c.path("faqs").size() > 0) tabs.add(o("key", "faq", "value", "FAQ"));
        return o("course_overview_details", c.path("overview"), "course_type", c.path("course_type"), "faqs", c.path("faqs"),
                "pack_course_details", pack, "tabs", tabs, "topic_covered", topicNames(c, b.path("topics_covered")));
    }

    ObjectNode scheduleRes(ObjectNode sc, long uid) {
        JsonNode att = sc.path("attendance");
        int present = 0;
        for (JsonNode v : att) present += v.asInt();
        String attended = att.has(String.valueOf(uid)) ? (att.path(String.valueOf(uid)).asInt() == 1 ? "Present" : "Absent") : "";
        return o("schedule_id", sc.path("id"), "class_no", sc.path("class_no"), "start_time", ts(sc.path("start_time")), "end_time", ts(sc.path("end_time")),
                "info", sc.path("info"), "lessonplan", sc.path("lessonplan"), "meetingid", sc.path("meetingid"), "teacher_notes", sc.path("teacher_notes"),
                "class_recordings", sc.path("class_recordings"), "is_cancelled", sc.path("is_cancelled"),
                "reason_for_cancellation", sc.path("reason_for_cancellation"), "attended", attended, "present", present, "total", att.size(),
                "restrict_json_ids", M.createArrayNode(), "restrict_json_reason", "");
    }

    Object schedule(Req r) {
        long uid = r.uid();
        ObjectNode b = batch(uid, r.l("course_id"), r.l("grade_id"));
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode sc : s.where("schedules", "batch_id", b.path("id"))) list.add(scheduleRes(sc, uid));
        return o("batch_name", b.path("batch_name"), "btype", b.path("batch_type"), "schedule", list(list));
    }

    Object joinClass(Req r) {
        long uid = r.uid();
        ObjectNode sc = s.byId("schedules", r.l("id"));
        if (sc == null) throw new Fail("There is no such class");
        batch(uid, 0, sc.path("batch_id").asLong());
        if (sc.path("is_cancelled").asBoolean()) throw new Fail("This class was cancelled: " + sc.path("reason_for_cancellation").asText());
        return o("join_class", s.base + "/media/classes/" + sc.path("meetingid").asText() + ".html");
    }

    Object teacherNotes(Req r) {
        ObjectNode b = batch(r.uid(), r.l("course_id"), r.l("grade_id"));
        ArrayNode notes = M.createArrayNode();
        for (ObjectNode sc : s.where("schedules", "batch_id", b.path("id"))) {
            if (!sc.path("teacher_notes").asText().isEmpty()) {
                notes.add(o("id", sc.path("id"), "teacher_notes", sc.path("teacher_notes"), "timestamp", ts(sc.path("start_time")), "is_cancelled", sc.path("is_cancelled")));
            }
        }
        return o("notes", notes);
    }

    Object coursePlans(Req r) {
        batch(r.uid(), r.l("course_id"), r.l("grade_id"));
        ArrayNode plans = M.createArrayNode();
        for (ObjectNode p : s.where("course_plans", "course_id", r.l("course_id"))) {
            plans.add(o("id", p.path("id"), "title", p.path("title")));
        }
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
        if (u != null) batch(u.path("id").asLong(), 0, r.l("bid"));
        ArrayNode list = M.createArrayNode();
        for (ObjectNode res : s.where("resources", "batch_id", r.l("bid"))) {
            list.add(o("id", res.path("id"), "name", res.path("name"), "url", res.path("url"), "download", res.path("download")));
        }
        return o("resources", list);
    }

    // ---------------------------------------------------------------- discussions

    ObjectNode thread(Req r) {
        ObjectNode b = batch(r.uid(), r.l("course_id"), r.l("batch_id"));
        ObjectNode d = s.one("discussions", "id", r.l("thread_id"), "batch_id", b.path("id"));
        if (d == null) throw new Fail("There is no such discussion");
        return d;
    }

    ArrayNode discussions(Req r) {
        ObjectNode b = batch(r.uid(), r.l("course_id"), r.l("batch_id"));
        List<ObjectNode> threads = s.where("discussions", "batch_id", b.path("id"));
        threads.sort(Comparator.comparing((ObjectNode d) -> d.path("modified_at").asText()).reversed());
        ArrayNode list = M.createArrayNode();
        for (ObjectNode d : threads) list.add(discussionRes(d));
        return list;
    }

    ObjectNode discussionRes(ObjectNode d) {
        ObjectNode u = user(d.path("user_id").asLong());
        return o("id", d.path("id"), "title", d.path("title"), "desc", d.path("desc"), "comments", d.path("comments").size(),
                "modified_at", ts(d.path("modified_at")), "photo", photo(u), "user", name(u), "tuser", d.path("user_id"));
    }

    ObjectNode comment(JsonNode c, long uid) {
        ObjectNode u = user(c.path("user_id").asLong());
        return o("id", c.path("id"), "text", c.path("text"), "date", ts(c.path("date")), "user", name(u), "photo", photo(u),
                "isedit", c.path("edited").asBoolean() ? 1 : 0, "isdelete", c.path("user_id").asLong() == uid ? 1 : 0);
    }

    Object discussionDetail(Req r) {
        ObjectNode d = thread(r);
        long uid = r.uid();
        ArrayNode comments = M.createArrayNode();
        for (JsonNode c : d.path("comments")) comments.add(comment(c, uid));
        return o("discussion", discussionRes(d), "comments", comments);
    }

    Object discussionNew(Req r) {
        long uid = r.uid();
        ObjectNode b = batch(uid, r.l("course_id"), r.l("batch_id"));
        if (r.s("discussion_title").isEmpty()) throw new Fail("Enter a title");
        if (r.l("thread_id") > 0) {
            ObjectNode d = thread(r);
            if (d.path("user_id").asLong() != uid) throw new Fail("Only the author can edit this discussion");
            d.put("title", r.s("discussion_title"));
            d.put("desc", r.s("discussion_thread"));
            d.put("modified_at", now());
        } else {
            s.insert("discussions", o("course_id", b.path("course_id"), "batch_id", b.path("id"), "user_id", uid, "title", r.s("discussion_title"),
                    "desc", r.s("discussion_thread"), "modified_at", now(), "comments", M.createArrayNode()));
        }
        return o("discussions_list", discussions(r));
    }

    Object discussionReply(Req r) {
        long uid = r.uid();
        ObjectNode d = thread(r);
        if (r.s("reply").isEmpty()) throw new Fail("Write a reply");
        ObjectNode c = null;
        for (JsonNode x : d.path("comments")) if (r.l("reply_id") > 0 && x.path("id").asLong() == r.l("reply_id")) c = (ObjectNode) x;
        if (c != null) {
            if (c.path("user_id").asLong() != uid) throw new Fail("Only the author can edit this reply");
            c.put("text", r.s("reply"));
            c.put("edited", true);
        } else {
            long id = d.path("id").asLong() * 10;
            for (JsonNode x : d.path("comments")) id = Math.max(id, x.path("id").asLong());
            c = o("id", id + 1, "user_id", uid, "text", r.s("reply"), "date", now());
            ((ArrayNode) d.path("comments")).add(c);
        }
        d.put("modified_at", now());
        return o("reply", comment(c, uid));
    }

    Object discussionDelete(Req r) {
        long uid = r.uid();
        ObjectNode d = thread(r);
        ArrayNode comments = (ArrayNode) d.path("comments");
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).path("id").asLong() == r.l("reply_id")) {
                if (comments.get(i).path("user_id").asLong() != uid) throw new Fail("Only the author can delete this reply");
                comments.remove(i);
                return o("msg", "Reply deleted");
            }
        }
        throw new Fail("There is no such reply");
    }

    // ---------------------------------------------------------------- practice recordings

    ObjectNode recording(Req r, long id) {
        long uid = r.uid();
        ObjectNode rec = s.byId("practice", id);
        if (rec == null) throw new Fail("There is no such recording");
        ObjectNode b = batch(uid, 0, rec.path("batch_id").asLong());
        if (rec.path("user_id").asLong() != uid && !has(b.path("teachers"), uid)) throw new Fail("This is another learner's recording");
        return rec;
    }

    Object recordings(Req r) {
        long uid = r.uid();
        ObjectNode b = batch(uid, r.l("course_id"), r.l("grade_id"));
        boolean teacher = has(b.path("teachers"), uid);
        ArrayNode list = M.createArrayNode();
        for (ObjectNode rec : s.where("practice", "batch_id", b.path("id"))) {
            if (!teacher && rec.path("user_id").asLong() != uid) continue;
            ObjectNode u = user(rec.path("user_id").asLong());
            list.add(o("id", rec.path("id"), "title", rec.path("title"), "course", course(rec.path("course_id").asLong()).path("title"),
                    "recorded_on", ts(rec.path("recorded_on")), "status_info", status(rec), "student", name(u), "student_photo", photo(u)));
        }
        return o("recordings", list);
    }

    static String status(JsonNode rec) {
        if (!rec.path("instructor_comments").asText().isEmpty()) return "Reviewed";
        return rec.path("submitted").asInt() == 1 ? "Submitted" : "Not submitted";
    }

    ObjectNode recordingDetail(ObjectNode rec) {
        ObjectNode c = course(rec.path("course_id").asLong()), b = s.byId("batches", rec.path("batch_id").asLong());
        int allowed = rec.path("submissions_allowed").asInt(), done = rec.path("submissions_done").asInt();
        boolean reviewed = !rec.path("instructor_comments").asText().isEmpty();
        return o("id", rec.path("id"), "course_id", c.path("id"), "course_title", c.path("title"), "grade_id", b.path("id"), "grade_name", b.path("batch_name"),
                "recorded_on", ts(rec.path("recorded_on")), "students_recorded_file", rec.path("file"), "student_comments", rec.path("student_comments"),
                "instructor_comments", rec.path("instructor_comments"), "instructor_audio_feedback", rec.path("instructor_audio_feedback"),
                "no_of_submission_allowed", allowed, "no_of_practice_record_submitted", done, "no_of_submission_available", allowed - done,
                "can_submit", rec.path("submitted").asInt() == 0 && done < allowed ? 1 : 0, "can_revert", rec.path("submitted").asInt() == 1 && !reviewed ? 1 : 0);
    }

    Object submitRecording(Req r, boolean submit) {
        ObjectNode rec = recording(r, r.l("id"));
        if (rec.path("user_id").asLong() != r.uid()) throw new Fail("This is another learner's recording");
        ObjectNode d = recordingDetail(rec);
        if (submit && d.path("can_submit").asInt() != 1) throw new Fail("This recording cannot be submitted");
        if (!submit && d.path("can_revert").asInt() != 1) throw new Fail("This recording cannot be withdrawn");
        rec.put("submitted", submit ? 1 : 0);
        rec.put("submissions_done", rec.path("submissions_done").asInt() + (submit ? 1 : -1));
        return o("msg", submit ? "Recording submitted" : "Recording withdrawn");
    }

    Object uploadRecording(Req r) {
        long uid = r.uid();
        String practiceId = r.s("practice_id");
        for (ObjectNode ob : s.all("ombooks")) {
            for (JsonNode ch : ob.path("chapters")) {
                for (JsonNode page : ch.path("lpages")) {
                    if (!practiceId.isEmpty() && practiceId.equals(page.path("prac_id").asText())) {
                        for (ObjectNode c : s.all("courses")) {
                            if (!has(c.path("ombooks"), ob.path("id").asLong())) continue;
                            ObjectNode b;
                            try {
                                b = batch(uid, c.path("id").asLong(), 0);
                            } catch (Fail f) {
                                continue;
                            }
                            String url = r.saveFile("file");
                            ObjectNode rec = s.insert("practice", o("course_id", c.path("id"), "batch_id", b.path("id"), "user_id", uid, "practice_id", practiceId,
                                    "title", page.path("ptitle"), "recorded_on", now(), "file", url, "student_comments", "", "instructor_comments", "",
                                    "instructor_audio_feedback", "", "submitted", 0, "submissions_allowed", 3, "submissions_done", 0));
                            return o("msg", "Recording saved", "url", url, "filedata", url, "qid", rec.path("id").asText(), "submission", "0");
                        }
                    }
                }
            }
        }
        throw new Fail("There is no practice " + practiceId + " in your courses");
    }

    // ---------------------------------------------------------------- OMBook

    ArrayNode chapters(ObjectNode ombook, boolean previewOnly) {
        ArrayNode list = M.createArrayNode();
        if (ombook == null) return list;
        for (JsonNode ch : ombook.path("chapters")) {
            ObjectNode c = (ObjectNode) copy(ch);
            if (c.has("start_time")) c.put("start_timestamp", ts(c.path("start_time")));
            if (previewOnly) {
                for (JsonNode page : c.path("lpages")) {
                    if (page.path("preview").asInt() != 1) ((ObjectNode) page).retain("pid", "pno", "ptitle", "ptype", "ttype", "preview");
                }
            }
            list.add(c);
        }
        return list;
    }

    Object ombook(Req r) {
        ObjectNode u = r.user();
        long uid = u.path("id").asLong(), courseId = courseParam(r);
        ObjectNode c = course(courseId);
        long obId = r.l("ombook_id") > 0 ? r.l("ombook_id") : longs(c.path("ombooks")).stream().findFirst().orElse(0L);
        ObjectNode ob = s.byId("ombooks", obId);
        if (ob == null || !has(c.path("ombooks"), obId)) throw new Fail("This course has no such OMBook");
        ObjectNode access = access(u, courseId, r.l("batch_id"));
        boolean ok = access.path("has_access").asBoolean();
        ObjectNode p = progress(uid, courseId, obId);
        ArrayNode toc = M.createArrayNode();
        for (JsonNode ch : ob.path("chapters")) {
            toc.add(o("id", ch.path("cid").asInt(), "chapter_no", ch.path("cno").asInt(), "title", ch.path("title"),
                    "completion_criteria", ch.path("completion_criteria"), "module_page_count", ch.path("lpages").size()));
        }
        String start = ok ? ts(batch(uid, courseId, r.l("batch_id")).path("start_date")) : "";
        ObjectNode res = o("chapter_json", ok ? chapters(ob, false) : M.createArrayNode(), "course_completion_criteria", c.path("completion_rule"),
                "course_traversal", c.path("traversal_rule"), "ignore_completion_criteria", false,
                "has_content_access", o("has_access", ok, "error_info", access.path("access_info"), "self_study_expiry_date", access.path("self_study_expiry_date")),
                "toc_json", o("batch_start_date", start, "course_name", c.path("title"), "traversal_rule", c.path("traversal_rule"),
                        "ombook_chapters", toc, "student_data", studentData(ob, p)));
        return o("ombook", res, "content_access_details", access);
    }

    static ObjectNode studentData(JsonNode ob, ObjectNode p) {
        return o("completed_modules", p.path("completed"), "pending_evaluation_modules", p.path("pending"), "last_access", p.path("last_access"),
                "progress", ombookProgress(ob, p), "time_spent", p.path("time_spent"));
    }

    Object updateContentAccess(Req r) {
        ObjectNode u = r.user();
        long uid = u.path("id").asLong(), courseId = courseParam(r);
        if (!access(u, courseId, r.l("grade_id")).path("has_access").asBoolean()) throw new Fail("You have no access to this course");
        ObjectNode ob = s.byId("ombooks", r.l("ombook_id"));
        if (ob == null) throw new Fail("There is no such OMBook");
        ObjectNode p = progress(uid, courseId, ob.path("id").asLong());
        JsonNode json = r.json("content_access_json");
        if (json.path("last_access").has("pid")) p.put("last_access", o("chapter_id", json.path("last_access").path("chapter_id").asText(), "pid", json.path("last_access").path("pid").asText()));
        ObjectNode spent = (ObjectNode) p.path("time_spent");
        for (java.util.Iterator<Map.Entry<String, JsonNode>> it = json.path("time_spent_json").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            spent.put(e.getKey(), Math.max(spent.path(e.getKey()).asLong(), e.getValue().asLong()));
        }
        ArrayNode updated = M.createArrayNode(), already = M.createArrayNode(), notUpdated = M.createArrayNode();
        for (JsonNode m : json.path("completed_modules")) {
            long cid = m.path("module_id").asLong();
            JsonNode ch = null;
            for (JsonNode x : ob.path("chapters")) if (x.path("cid").asLong() == cid) ch = x;
            if (has(p.path("completed"), cid)) already.add(cid);
            else if (ch == null || ch.path("completion_criteria").asInt() > 1) notUpdated.add(cid);
            else {
                ((ArrayNode) p.path("completed")).add(cid);
                updated.add(cid);
            }
        }
        ObjectNode data = studentData(ob, p);
        data.put("completed_modules", arr(longs(p.path("completed")).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList())));
        data.remove("pending_evaluation_modules");
        data.put("time_spent_json", data.remove("time_spent"));
        data.put("ombook_progress", data.remove("progress"));
        data.put("course_progress", courseProgress(uid, course(courseId)));
        return o("updated_modules", updated, "already_completed_modules", already, "not_updated_modules", notUpdated, "student_access_data", data);
    }

    /** The OMBook question (page qjson or teach-kit slide) with this id. */
    JsonNode bookQuestion(String id) {
        for (ObjectNode ob : s.all("ombooks")) {
            for (JsonNode ch : ob.path("chapters")) for (JsonNode page : ch.path("lpages")) if (page.path("qjson").path("id").asText().equals(id)) return page.path("qjson");
        }
        return null;
    }

    Object checkAnswer(Req r) {
        long uid = r.uid();
        JsonNode req = r.json("question_answer_json");
        String qid = req.path("qid").asText();
        JsonNode q = bookQuestion(qid);
        if (q == null) throw new Fail("There is no question " + qid);
        int type = q.path("type").asInt();
        Map<Long, String> answers = studentAnswers(req.path("student_answers"));
        int result = evaluate(type, q.path("options"), answers);
        float marks = (float) q.path("marks").asDouble();
        ArrayNode correct = M.createArrayNode();
        for (JsonNode opt : q.path("options")) {
            if (type == 0 || type == 1 || type == 2 || type == 13) {
                if ("true".equalsIgnoreCase(opt.path("answer").asText())) correct.add(opt.path("text").asText());
            } else if (type == 5) correct.add(opt.path("answer").asText());
            else if (type != 6 && type != 7) correct.add(opt.path("text").asText());
        }
        JsonNode dict = parse(r.s("save_answer_dict"));
        s.insert("book_answers", o("user_id", uid, "qid", qid, "page_id", dict.path("page_id").asText(), "batch_id", dict.path("batch_id").asLong(),
                "answers", arr(answers.entrySet().stream().map(e -> o("opt_id", e.getKey(), "answer", e.getValue())).collect(java.util.stream.Collectors.toList())),
                "result", result, "time", now()));
        return o("type", type, "answer", correct, "is_evaluated", result, "answer_type", result == CORRECT ? "Correct" : result == INCORRECT ? "Incorrect" : "",
                "score", result == CORRECT ? marks : 0, "max_score", marks, "solution", q.path("solution").asText(),
                "feedback", result == CORRECT ? q.path("correct_answer_feedback").asText() : q.path("incorrect_answer_feedback").asText());
    }

    Object questionJson(Req r) {
        String id = r.rest.replace("/", "");
        JsonNode q = bookQuestion(id);
        if (q == null) {
            for (ObjectNode quiz : s.all("quizzes")) for (JsonNode x : quiz.path("questions")) if (x.path("id").asText().equals(id)) q = x;
        }
        if (q == null) throw new Fail("There is no question " + id);
        ObjectNode res = (ObjectNode) copy(q);
        res.put("id", q.path("id").asInt());
        res.put("type", q.path("type").asInt());
        return o("json", res);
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

    /** Questions scored one by one: the parts of a multi-part question instead of the question itself. */
    static List<JsonNode> scoredQuestions(JsonNode quiz) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode q : quiz.path("questions")) {
            if (q.path("type").asInt() == 11) for (JsonNode part : q.path("options")) list.add(part);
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
        if (recs.isEmpty()) return "NOT STARTED";
        int st = recs.get(recs.size() - 1).path("status").asInt();
        return st == 0 ? "IN PROGRESS" : st == 1 ? "NEEDS EVALUATION" : "EVALUATED";
    }

    /** The final score by the quiz's multi-attempt scoring setting (38: 0 best, 1 average, 2 first, 3 last attempt). */
    String score(JsonNode quiz, List<ObjectNode> recs) {
        List<Float> scores = new ArrayList<>();
        for (ObjectNode rec : recs) if (rec.path("status").asInt() >= 1) scores.add((float) rec.path("score").asDouble());
        if (scores.isEmpty()) return "";
        float result;
        switch (quiz.path("settings").path("38").asText()) {
            case "1": result = (float) scores.stream().mapToDouble(f -> f).average().orElse(0); break;
            case "2": result = scores.get(0); break;
            case "3": result = scores.get(scores.size() - 1); break;
            default: result = scores.stream().max(Float::compare).get();
        }
        return fmt(result) + "/" + fmt(totalMarks(quiz));
    }

    static String fmt(float f) {
        return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
    }

    ObjectNode quizBatch(ObjectNode u, JsonNode quiz) {
        ObjectNode b = batch(u.path("id").asLong(), quiz.path("course_id").asLong(), quiz.path("batch_id").asLong());
        return b;
    }

    Object assessmentList(Req r) {
        ObjectNode u = r.user();
        long uid = u.path("id").asLong(), courseId = courseParam(r);
        ArrayNode list = M.createArrayNode();
        for (ObjectNode b : batchesOf(uid)) {
            if (courseId > 0 && b.path("course_id").asLong() != courseId) continue;
            if (r.l("grade_id") > 0 && b.path("id").asLong() != r.l("grade_id")) continue;
            for (ObjectNode q : s.where("quizzes", "batch_id", b.path("id"))) {
                List<ObjectNode> recs = records(q.path("id").asLong(), uid);
                list.add(o("id", q.path("id"), "ak_id", q.path("id"), "quizid", q.path("id"), "ap_id", 0, "grade_id", b.path("id"),
                        "grade_name", b.path("batch_name"), "title", q.path("title"), "course_name", course(q.path("course_id").asLong()).path("title"),
                        "start_date", ts(q.path("start_date")), "end_date", ts(q.path("end_date")), "score", score(q, recs), "type", q.path("type"),
                        "status", past(q.path("end_date")) && recs.isEmpty() ? "MISSED" : quizStatus(recs), "url", "", "weight", 0, "show", 1));
            }
        }
        return o("assignments", list, "assessplans", M.createArrayNode(), "show_reportcard", 0, "rid", 0, "ap_title", "");
    }

    Object assessment(Req r) {
        ObjectNode u = r.user();
        long courseId = courseParam(r);
        ObjectNode b = batch(u.path("id").asLong(), courseId, r.l("grade_id"));
        List<ObjectNode> quizzes = s.where("quizzes", "batch_id", b.path("id"));
        if (quizzes.isEmpty()) throw new Fail("This course has no assessment");
        ObjectNode q = quizzes.get(0);
        List<ObjectNode> recs = records(q.path("id").asLong(), u.path("id").asLong());
        ArrayNode qs = M.createArrayNode();
        ObjectNode last = recs.isEmpty() ? null : recs.get(recs.size() - 1);
        for (JsonNode x : scoredQuestions(q)) {
            qs.add(o("question", x.path("question"), "answer", last == null ? "" : last.path("answers").path(x.path("id").asText()).path("student_answers").toString()));
        }
        return o("response", o("akit_id", q.path("id"), "title", q.path("title"), "introduction", q.path("introduction"), "course", b.path("course_id"),
                "attempts", q.path("attempts").asText(), "attempts_left", q.path("attempts").asInt() - recs.size(), "curr_attmpt", String.valueOf(recs.size()),
                "no_of_questions", qs.size(), "quiz_list", qs, "quiz_type", q.path("quiz_type"), "type", q.path("type"), "time_limit", q.path("time_limit"),
                "total_marks", (int) totalMarks(q), "start_date", ts(q.path("start_date")), "end_date", ts(q.path("end_date")), "settings", q.path("settings").toString()));
    }

    ObjectNode akitStatus(JsonNode q, List<ObjectNode> recs) {
        ObjectNode last = recs.isEmpty() ? null : recs.get(recs.size() - 1);
        String action = last != null && last.path("status").asInt() == 0 ? "Resume"
                : recs.size() < q.path("attempts").asInt() && !past(q.path("end_date")) ? "Start" : "";
        return o("actionName", action, "url", "", "status", last == null ? -1 : last.path("status").asInt());
    }

    Object assessmentDetails(Req r) {
        ObjectNode u = r.user();
        ObjectNode q = quiz(r.l("assignmentkit_id"));
        quizBatch(u, q);
        List<ObjectNode> recs = records(q.path("id").asLong(), u.path("id").asLong());
        ArrayNode qr = M.createArrayNode();
        for (ObjectNode rec : recs) {
            qr.add(o("attempt", rec.path("attempt"), "quiz_rec_id", rec.path("id"), "status", rec.path("status"), "feedback", rec.path("feedback").asText(),
                    "submitted_on", ts(rec.path("submitted_on")), "score", rec.path("score").asDouble(), "total", totalMarks(q)));
        }
        String score = score(q, recs);
        String grade = "";
        if (!score.isEmpty() && "EVALUATED".equals(quizStatus(recs))) {
            float pct = Float.parseFloat(score.split("/")[0]) * 100 / Math.max(1, totalMarks(q));
            grade = pct >= 80 ? "A" : pct >= 60 ? "B" : pct >= 40 ? "C" : "D";
        }
        return o("akit_id", q.path("id"), "akit_state", 1, "attempts_done", recs.size(), "no_of_questions", q.path("questions").size(), "title", q.path("title"),
                "course_name", course(q.path("course_id").asLong()).path("title"), "introduction", q.path("introduction"), "score", score, "grade", grade,
                "start_date", ts(q.path("start_date")), "end_date", ts(q.path("end_date")), "assessment_status", quizStatus(recs),
                "total_marks", totalMarks(q), "akit_status", akitStatus(q, recs), "qrlist", qr, "settings", q.path("settings"));
    }

    Object ombookAssessment(Req r) {
        ObjectNode u = r.user();
        ObjectNode q = quiz(r.l("completion_reference"));
        quizBatch(u, q);
        List<ObjectNode> recs = records(q.path("id").asLong(), u.path("id").asLong());
        String action = akitStatus(q, recs).path("actionName").asText();
        String info = recs.size() + " of " + q.path("attempts").asInt() + " attempts used";
        return o("assessment_details", o("id", q.path("id"), "title", q.path("title"), "introduction", q.path("introduction"),
                "instructions", q.path("introduction"), "attempts_allowed", q.path("attempts"), "attempts_info", info,
                "btn_str", action.isEmpty() ? "View" : action, "message", quizStatus(recs), "msg", info, "no_of_questions", q.path("questions").size(),
                "score", score(q, recs), "time_limit", q.path("time_limit"), "type", q.path("quiz_type")));
    }

    ObjectNode ownRecord(Req r, long id) {
        ObjectNode rec = s.byId("quiz_records", id);
        if (rec == null || rec.path("user_id").asLong() != r.uid()) throw new Fail("There is no such attempt");
        return rec;
    }

    Object takeQuiz(Req r) {
        ObjectNode u = r.user();
        long uid = u.path("id").asLong(), id = r.l("quiz_id");
        ObjectNode rec = s.byId("quiz_records", id);
        ObjectNode q;
        if (rec != null && rec.path("user_id").asLong() == uid) {
            q = quiz(rec.path("quiz_id").asLong());
        } else {
            q = quiz(id);
            quizBatch(u, q);
            List<ObjectNode> recs = records(id, uid);
            rec = null;
            for (ObjectNode x : recs) if (x.path("status").asInt() == 0) rec = x;
            if (rec == null) {
                if (recs.size() >= q.path("attempts").asInt()) throw new Fail("You have no attempts left");
                if (past(q.path("end_date"))) throw new Fail("This assessment closed on " + q.path("end_date").asText());
                rec = s.insert("quiz_records", o("id", Math.max(s.nextId("quiz_records"), 5001), "quiz_id", id, "user_id", uid, "attempt", recs.size() + 1,
                        "status", 0, "score", 0, "total", totalMarks(q), "submitted_on", "", "feedback", "", "time_left", q.path("time_limit").asInt() * 60,
                        "answers", o(), "marked", M.createArrayNode(), "started_on", now()));
            }
        }
        return o("response", tq(q, rec));
    }

    ObjectNode answerRes(JsonNode q, ObjectNode rec) {
        JsonNode a = rec.path("answers").path(q.path("id").asText());
        if (a.isMissingNode()) return null;
        boolean done = rec.path("status").asInt() > 0;
        ObjectNode correct = o();
        if (done) for (JsonNode opt : q.path("options")) correct.put(opt.path("id").asText(), opt.has("answer") ? opt.path("answer").asText() : opt.path("text").asText());
        return o("qid", q.path("id"), "quiz_id", rec.path("quiz_id"), "student_answers", a.path("student_answers"), "score", a.path("score").asDouble(),
                "max_score", q.path("marks").asDouble(), "is_evaluated", done ? a.path("is_evaluated").asInt() : DUE, "answer_type", a.path("answer_type").asText(),
                "feedback", a.path("feedback").asText(), "teacher_feedback", a.path("teacher_feedback").asText(), "answer", correct,
                "answer_fb", M.createArrayNode());
    }

    ObjectNode tq(ObjectNode q, ObjectNode rec) {
        ArrayNode items = M.createArrayNode();
        boolean recorder = false;
        for (JsonNode x : q.path("questions")) {
            recorder |= x.path("type").asInt() == 10;
            if (x.path("type").asInt() == 11) {
                ArrayNode parts = M.createArrayNode();
                for (JsonNode part : x.path("options")) if (answerRes(part, rec) != null) parts.add(answerRes(part, rec));
                items.add(o("multipart_question", x, "multipart_answer", o("student_answer", parts)));
            } else {
                items.add(o("question", x, "answer", answerRes(x, rec)));
            }
        }
        int used = records(q.path("id").asLong(), rec.path("user_id").asLong()).size();
        return o("akit_id", q.path("id"), "attempts", q.path("attempts"), "attempts_left", q.path("attempts").asInt() - used,
                "attempts_info", "Attempt " + rec.path("attempt").asInt() + " of " + q.path("attempts").asInt(), "btn_str", "Submit",
                "course", course(q.path("course_id").asLong()).path("title"), "curr_attmpt", rec.path("attempt"), "start_date", ts(q.path("start_date")),
                "end_date", ts(q.path("end_date")), "has_resume", rec.path("answers").size() > 0 && rec.path("status").asInt() == 0 ? 1 : 0,
                "introduction", q.path("introduction"), "marks", rec.path("score").asDouble(), "score", rec.path("score").asDouble(), "message", "",
                "no_of_questions", q.path("questions").size(), "qr", rec.path("id"),
                "qr_json", o("marked_questions", rec.path("marked"), "time_left", rec.path("time_left")), "quiz_list", items,
                "quiz_type", q.path("quiz_type"), "settings", q.path("settings"), "show_recorder", recorder ? 1 : 0, "time_limit", q.path("time_limit"),
                "title", q.path("title"), "total_marks", totalMarks(q), "type", q.path("type"));
    }

    /** opt_id -> answer from student_answers items: JSON text or objects {"opt_id":..,"answer":..}. */
    static Map<Long, String> studentAnswers(JsonNode list) {
        Map<Long, String> map = new java.util.LinkedHashMap<>();
        for (JsonNode item : list) {
            JsonNode a = item.isTextual() ? parse(item.asText()) : item;
            if (a.has("opt_id")) map.put(a.path("opt_id").asLong(), a.path("answer").asText().trim());
        }
        return map;
    }

    /** Scores an answer like the app's OfflineQuestionEvaluationManager; DUE when a teacher must mark it. */
    static int evaluate(int type, JsonNode options, Map<Long, String> sa) {
        boolean attempted = false;
        for (String v : sa.values()) attempted |= !v.isEmpty() && !v.equalsIgnoreCase("false");
        if (!attempted) return NOT_ATTEMPTED;
        boolean ok = true;
        switch (type) {
            case 0: case 1: case 2: case 13:
                for (JsonNode opt : options) {
                    ok &= "true".equalsIgnoreCase(opt.path("answer").asText()) == "true".equalsIgnoreCase(sa.getOrDefault(opt.path("id").asLong(), ""));
                }
                break;
            case 3:
                List<Long> order = new ArrayList<>(sa.keySet());
                boolean numbered = true;
                for (String v : sa.values()) numbered &= v.matches("\\d+");
                if (numbered) order.sort(Comparator.comparingLong(k -> Long.parseLong(sa.get(k))));
                List<JsonNode> sorted = new ArrayList<>();
                options.forEach(sorted::add);
                sorted.sort(Comparator.comparingInt(o -> o.path("index").asInt()));
                for (int i = 0; i < sorted.size(); i++) ok &= i < order.size() && order.get(i) == sorted.get(i).path("id").asLong();
                break;
            case 4:
                for (JsonNode opt : options) ok &= opt.path("text").asText().trim().equalsIgnoreCase(sa.getOrDefault(opt.path("id").asLong(), ""));
                break;
            case 5:
                for (JsonNode opt : options) {
                    String v = sa.getOrDefault(opt.path("id").asLong(), "");
                    ok &= v.equals(opt.path("id").asText()) || v.equalsIgnoreCase(opt.path("answer").asText());
                }
                break;
            case 8:
                JsonNode opt = options.path(0);
                try {
                    double value = Double.parseDouble(sa.getOrDefault(opt.path("id").asLong(), sa.values().iterator().next()));
                    ok = Math.abs(value - opt.path("text").asDouble()) <= opt.path("answer").asDouble();
                } catch (NumberFormatException e) {
                    ok = false;
                }
                break;
            case 12:
                return CORRECT;
            default:
                return DUE;
        }
        return ok ? CORRECT : INCORRECT;
    }

    Object submitQuiz(Req r) {
        ObjectNode rec = ownRecord(r, r.l("quiz_record_id"));
        if (rec.path("status").asInt() != 0) throw new Fail("This attempt was already submitted");
        ObjectNode q = quiz(rec.path("quiz_id").asLong());
        ObjectNode answers = (ObjectNode) rec.path("answers");
        for (java.util.Iterator<Map.Entry<String, JsonNode>> it = r.json("question_answers").getFields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            keepAnswer(answers, e.getKey(), e.getValue().path("student_answers"));
        }
        for (java.util.Iterator<JsonNode> it = r.json("multi_part_question_answers").getElements(); it.hasNext(); ) {
            for (java.util.Iterator<Map.Entry<String, JsonNode>> parts = it.next().getFields(); parts.hasNext(); ) {
                Map.Entry<String, JsonNode> e = parts.next();
                keepAnswer(answers, e.getKey(), e.getValue().path("student_answers"));
            }
        }
        rec.put("marked", arr(longs(r.json("attempt_latter")).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList())));
        rec.put("time_left", r.l("time_left"));
        if (r.i("resume") == 1) return o("msg", "Your answers are saved; resume the attempt later");
        boolean pending = grade(q, rec);
        ArrayNode completed = M.createArrayNode(), pendingModules = M.createArrayNode();
        for (ObjectNode ob : s.all("ombooks")) {
            if (ob.path("id").asLong() != q.path("ombook_id").asLong()) continue;
            for (JsonNode ch : ob.path("chapters")) {
                if (ch.path("completion_refrence").asLong() != q.path("id").asLong() || ch.path("completion_criteria").asInt() < 2) continue;
                ObjectNode p = progress(rec.path("user_id").asLong(), q.path("course_id").asLong(), ob.path("id").asLong());
                long cid = ch.path("cid").asLong();
                if (pending) {
                    if (!has(p.path("pending"), cid)) ((ArrayNode) p.path("pending")).add(cid);
                    pendingModules.add(cid);
                } else {
                    if (!has(p.path("completed"), cid)) ((ArrayNode) p.path("completed")).add(cid);
                    Store.removeIf((ArrayNode) p.path("pending"), n -> n.asLong() == cid);
                    completed.add(cid);
                }
            }
        }
        String msg = pending ? "Submitted; your teacher will evaluate some answers" : "Submitted: you scored " + fmt((float) rec.path("score").asDouble()) + "/" + fmt(totalMarks(q));
        return o("msg", msg, "ombook_access_details", o("completed_modules", completed, "pending_evaluation", pendingModules, "is_completed", !pending,
                "is_pending_evaluation", pending, "message", msg, "score", rec.path("score").asDouble()));
    }

    static void keepAnswer(ObjectNode answers, String qid, JsonNode list) {
        ArrayNode items = M.createArrayNode();
        for (JsonNode item : list) items.add(item.isTextual() ? parse(item.asText()) : item);
        ObjectNode old = answers.has(qid) ? (ObjectNode) answers.get(qid) : o();
        List<JsonNode> files = new ArrayList<>();
        for (JsonNode f : old.path("student_answers")) if (f.has("submission")) files.add(f);
        for (JsonNode f : files) {
            boolean sent = false;
            for (JsonNode i : items) sent |= i.path("answer").asText().equals(f.path("answer").asText());
            if (!sent) items.add(f);
        }
        old.put("student_answers", items);
        answers.put(qid, old);
    }

    /** Scores every question of the attempt; true when some answers wait for the teacher. */
    boolean grade(JsonNode q, ObjectNode rec) {
        float score = 0;
        boolean pending = false;
        ObjectNode answers = (ObjectNode) rec.path("answers");
        for (JsonNode x : scoredQuestions(q)) {
            String qid = x.path("id").asText();
            ObjectNode a = answers.has(qid) ? (ObjectNode) answers.get(qid) : o("student_answers", M.createArrayNode());
            Map<Long, String> sa = studentAnswers(a.path("student_answers"));
            int type = x.path("type").asInt();
            int result = (type == 9 || type == 10) && a.path("student_answers").size() > 0 ? DUE : evaluate(type, x.path("options"), sa);
            float marks = result == CORRECT ? (float) x.path("marks").asDouble() : 0;
            pending |= result == DUE;
            score += marks;
            a.put("is_evaluated", result);
            a.put("score", marks);
            a.put("answer_type", result == CORRECT ? "Correct" : result == INCORRECT ? "Incorrect" : result == DUE ? "Pending" : "Not attempted");
            a.put("feedback", result == CORRECT ? x.path("correct_answer_feedback").asText() : result == INCORRECT ? x.path("incorrect_answer_feedback").asText() : "");
            answers.put(qid, a);
        }
        rec.put("score", score);
        rec.put("total", totalMarks(q));
        rec.put("status", pending ? 1 : 2);
        rec.put("submitted_on", now());
        return pending;
    }

    Object resetAttempt(Req r) {
        ObjectNode rec = ownRecord(r, r.l("qr_id"));
        ObjectNode q = quiz(rec.path("quiz_id").asLong());
        if (rec.path("status").asInt() == 0) throw new Fail("This attempt is still open");
        if (!"1".equals(q.path("settings").path("49").asText()) || past(q.path("end_date"))) throw new Fail("This attempt cannot be reset");
        if ("true".equals(r.s("update"))) {
            rec.put("status", 0);
            rec.put("score", 0);
            rec.put("submitted_on", "");
        }
        return o("msg", "The attempt is open again", "ombook_access_details", o("completed_modules", M.createArrayNode(), "pending_evaluation",
                M.createArrayNode(), "is_completed", false, "is_pending_evaluation", false, "message", "", "score", 0));
    }

    /** Keeps an uploaded file answer (file response or audio recording) in the open attempt. */
    Object uploadAnswer(Req r, long qid, long recordId, String submission) {
        ObjectNode rec = recordId > 0 ? ownRecord(r, recordId) : null;
        if (rec == null) {
            for (ObjectNode x : s.where("quiz_records", "user_id", r.uid(), "status", 0)) {
                for (JsonNode q : scoredQuestions(quiz(x.path("quiz_id").asLong()))) if (q.path("id").asLong() == qid) rec = x;
            }
        }
        if (rec == null || rec.path("status").asInt() != 0) throw new Fail("There is no open attempt for this answer");
        JsonNode question = null;
        for (JsonNode q : scoredQuestions(quiz(rec.path("quiz_id").asLong()))) if (q.path("id").asLong() == qid) question = q;
        if (question == null) throw new Fail("There is no question " + qid + " in this attempt");
        String url = r.saveFile("file");
        ObjectNode answers = (ObjectNode) rec.path("answers");
        ObjectNode a = answers.has(String.valueOf(qid)) ? (ObjectNode) answers.get(String.valueOf(qid)) : o("student_answers", M.createArrayNode());
        String sub = submission.isEmpty() ? String.valueOf(a.path("student_answers").size() + 1) : submission;
        Store.removeIf((ArrayNode) a.path("student_answers"), n -> n.path("submission").asText().equals(sub));
        ((ArrayNode) a.path("student_answers")).add(o("opt_id", question.path("options").path(0).path("id").asLong(), "answer", url,
                "submission", sub, "delete_file_upload", url));
        answers.put(String.valueOf(qid), a);
        return o("msg", "File saved", "url", url, "filedata", url, "filedata_url", url, "qid", String.valueOf(qid), "submission", sub);
    }

    Object deleteAnswerFile(Req r) {
        ObjectNode rec = ownRecord(r, r.l("qrid"));
        if (rec.path("status").asInt() != 0) throw new Fail("This attempt was already submitted");
        JsonNode a = rec.path("answers").path(r.s("qid"));
        int before = a.path("student_answers").size();
        if (before > 0) Store.removeIf((ArrayNode) a.path("student_answers"), n -> n.path("answer").asText().equals(r.s("url")) || n.path("delete_file_upload").asText().equals(r.s("url")));
        if (a.path("student_answers").size() == before) throw new Fail("There is no such file");
        s.uploads.remove(r.s("url").replace(s.base, ""));
        return o("msg", "File deleted");
    }

    // ---------------------------------------------------------------- catalog, blog, gamification, notifications

    ObjectNode catalogCourse(ObjectNode c) {
        JsonNode cat = c.path("catalog");
        return o("id", c.path("id"), "title", c.path("title"), "author", cat.path("author"), "image", s.url(c.path("thumbnail").asText()),
                "category", cat.path("category"), "category_title", categoryTitle(cat.path("category").asLong()), "sub_category", cat.path("sub_category"),
                "sub_category_title", categoryTitle(cat.path("sub_category").asLong()), "currency", cat.path("currency"), "price", cat.path("price"),
                "free_course", cat.path("free_course"), "display_as_free", cat.path("display_as_free"), "order", cat.path("order"), "viewtype", 1,
                "one_click_enrollment", cat.path("free_course").asInt() == 1 ? enrollPath(c) : "");
    }

    String enrollPath(JsonNode c) {
        return LmsStubServer.path(CATALOG_ENROLL) + c.path("id").asText() + "/";
    }

    String categoryTitle(long id) {
        for (ObjectNode cat : s.all("categories")) {
            if (cat.path("id").asLong() == id) return cat.path("title").asText();
            for (JsonNode sub : cat.path("sub_category")) if (sub.path("id").asLong() == id) return sub.path("title").asText();
        }
        return "";
    }

    Object catalog(Req r, String field, long id) {
        ObjectNode u = r.userOrNull();
        ArrayNode cats = M.createArrayNode(), courses = M.createArrayNode();
        for (ObjectNode cat : s.all("categories")) {
            if (field == null || (field.equals("category") && cat.path("id").asLong() == id)) {
                ObjectNode c = (ObjectNode) copy(cat);
                c.put("image", s.url(cat.path("image").asText()));
                c.put("viewtype", 1);
                for (JsonNode sub : c.path("sub_category")) ((ObjectNode) sub).put("image", s.url(sub.path("image").asText()));
                cats.add(c);
            }
        }
        for (ObjectNode c : s.all("courses")) {
            if (c.has("catalog") && (field == null || c.path("catalog").path(field).asLong() == id)) courses.add(catalogCourse(c));
        }
        return o("category", cats, "courses", courses, "type", field == null ? 0 : field.equals("category") ? 1 : 2,
                "unread_notifications", u == null ? 0 : unread(u.path("id").asLong()));
    }

    Object catalogDetail(Req r) {
        ObjectNode c = course(r.l("course_id"));
        JsonNode cat = c.path("catalog");
        if (cat.isMissingNode()) throw new Fail("This course is not in the catalog");
        ObjectNode b = s.byId("batches", cat.path("batch").asLong());
        ArrayNode enroll = M.createArrayNode(), pack = M.createArrayNode(), packTopics = M.createArrayNode(), topics = M.createArrayNode();
        enroll.add(o("batch_currency", cat.path("currency"), "batch_price", cat.path("price"), "batch_type", b.path("batch_type"),
                "batch_type_name", b.path("batch_name"), "one_click_enrollment", cat.path("free_course").asInt() == 1 ? enrollPath(c) : "", "url", enrollPath(c)));
        for (long sub : longs(c.path("pack"))) {
            pack.add(o("course_id", sub, "course_name", course(sub).path("title")));
            packTopics.add(o("course_name", course(sub).path("title"), "topic_subtopic", topicNames(course(sub), null)));
        }
        topics.addAll(topicNames(c, null));
        return o("data", o("id", c.path("id"), "title", c.path("title"), "image", s.url(c.path("thumbnail").asText()), "description", c.path("overview_text"),
                "objectives", cat.path("objectives"), "outcomes", cat.path("outcomes"), "prerequisites", cat.path("prerequisites"),
                "workload", cat.path("workload"), "duration", cat.path("duration"), "video", cat.path("video"), "course_format", cat.path("course_format"),
                "sessionstarts", cat.path("sessionstarts"), "subject_code", c.path("code"), "category", cat.path("category"),
                "category_title", categoryTitle(cat.path("category").asLong()), "sub_category", cat.path("sub_category"),
                "sub_category_title", categoryTitle(cat.path("sub_category").asLong()), "free_course", cat.path("free_course"),
                "display_as_free", cat.path("display_as_free"), "batch_size", b.path("students").size(), "enroll", enroll, "faqs", c.path("faqs"),
                "pack_course_list", pack, "pack_course_topics_subtopics", packTopics, "toc", chapters(ombookOf(c), true), "topic_subtopic", topics,
                "t", s.url(c.path("thumbnail").asText())));
    }

    /** Enrolment: free courses (and paid ones the billing service marked paid) enrol; other paid ones answer unpaid. */
    Object enroll(Req r) {
        long id = num(r.rest.replace("/", ""));
        if (id == 0) {
            return html("<h2>Payment</h2><p>Online payment is not available: the course stays unpaid.</p>");
        }
        ObjectNode u = r.user();
        long uid = u.path("id").asLong();
        ObjectNode c = course(id);
        JsonNode cat = c.path("catalog");
        if (cat.isMissingNode()) throw new Fail("This course is not open for enrolment");
        ObjectNode b = s.byId("batches", cat.path("batch").asLong());
        if (!has(b.path("students"), uid)) {
            if (cat.path("free_course").asInt() != 1 && !s.paid.contains(id)) {
                throw new Fail("Payment for " + c.path("title").asText() + " (" + cat.path("currency").asText() + " " + cat.path("price").asText()
                        + ") has not been received; you are not enrolled");
            }
            ((ArrayNode) b.path("students")).add(uid);
        }
        return o("batch_id", b.path("id"), "course_id", id, "course_dict", courseRes(c, b, uid), "msg", "You are enrolled in " + c.path("title").asText());
    }

    Object blogs(Req r) {
        ArrayNode list = M.createArrayNode();
        for (ObjectNode b : s.all("blogs")) {
            if (!"published".equals(b.path("publish").asText())) continue;
            list.add(o("id", b.path("id"), "title", b.path("title"), "author", b.path("author"), "date", b.path("date"), "category", b.path("category"),
                    "blog_cover_photo", s.url(b.path("blog_cover_photo").asText()), "highlight", b.path("highlight"), "publish", b.path("publish"), "viewtype", 1));
        }
        return o("blog_list", list);
    }

    Object blog(Req r) {
        ObjectNode b = s.byId("blogs", r.l("id"));
        if (b == null || !"published".equals(b.path("publish").asText())) throw new Fail("There is no such blog post");
        ArrayNode related = M.createArrayNode();
        for (JsonNode x : (ArrayNode) ((ObjectNode) blogs(r)).path("blog_list")) if (x.path("id").asLong() != b.path("id").asLong()) related.add(x);
        return o("blog_detail", o("title", b.path("title"), "date", b.path("date"), "author", b.path("author"), "slug", "blog-" + b.path("id").asText(),
                "publish", b.path("publish"), "blog_cover_photo", s.url(b.path("blog_cover_photo").asText()), "body", b.path("content"),
                "keywords", b.path("tags"), "related_blogs", related));
    }

    ObjectNode leaderEntry(ObjectNode u, Map<String, Integer> pos) {
        ArrayNode badges = M.createArrayNode();
        for (long id : longs(u.path("badges"))) {
            ObjectNode b = s.byId("badges", id);
            badges.add(o("id", id, "title", b.path("title"), "image", s.url(b.path("image").asText()), "type", b.path("type"), "level", b.path("level"),
                    "time", ts(b.path("time")), "current_month", b.path("time").asText().startsWith(today().substring(0, 7)) ? 1 : 0));
        }
        JsonNode p = u.path("points");
        return o("user_id", u.path("id"), "username", u.path("username"), "full_name", name(u), "user_image", photo(u), "display_course", true,
                "display_points", true, "display_level", true, "display_badge", true, "monthly_points", p.path("monthly").asInt(),
                "yearly_points", p.path("yearly").asInt(), "total_points", p.path("total").asInt(), "level", u.path("level").asInt(1),
                "monthly_position", pos.get("monthly"), "yearly_position", pos.get("yearly"), "overall_position", pos.get("total"), "learner_badges", badges);
    }

    Object leaderboard(Req r) {
        ObjectNode me = r.user();
        List<ObjectNode> learners = new ArrayList<>();
        for (ObjectNode u : s.all("users")) if (!teacher(u)) learners.add(u);
        Map<Long, Map<String, Integer>> pos = new HashMap<>();
        Map<String, ArrayNode> boards = new HashMap<>();
        for (String key : new String[]{"monthly", "yearly", "total"}) {
            learners.sort(Comparator.comparingInt((ObjectNode u) -> -u.path("points").path(key).asInt()));
            for (int i = 0; i < learners.size(); i++) pos.computeIfAbsent(learners.get(i).path("id").asLong(), k -> new HashMap<>()).put(key, i + 1);
        }
        for (String key : new String[]{"monthly", "yearly", "total"}) {
            learners.sort(Comparator.comparingInt((ObjectNode u) -> -u.path("points").path(key).asInt()));
            ArrayNode a = M.createArrayNode();
            for (ObjectNode u : learners) a.add(leaderEntry(u, pos.get(u.path("id").asLong())));
            boards.put(key, a);
        }
        Map<String, Integer> mine = pos.getOrDefault(me.path("id").asLong(), Map.of("monthly", 0, "yearly", 0, "total", 0));
        return o("app_gamification_settings", s.db.path("school").path("site_details").path("site_setting").path("app_gamification_settings"),
                "leaderboard_data", o("monthly_leaderboard_data", boards.get("monthly"), "year_leaderboard_data", boards.get("yearly"),
                        "annual_leaderboard_data", boards.get("total"), "learner_leaderboard_details", leaderEntry(me, mine)));
    }

    int unread(long uid) {
        int n = 0;
        for (ObjectNode x : s.where("notifications", "user_id", uid)) if (!x.path("read").asBoolean()) n++;
        return n;
    }

    ObjectNode notificationUser(Req r) {
        ObjectNode u = r.userOrNull();
        if (u == null && r.l("user_id") > 0) u = user(r.l("user_id"));
        if (u == null) throw new LmsStubServer.Expired();
        return u;
    }

    Object notifications(Req r) {
        long uid = notificationUser(r).path("id").asLong();
        List<ObjectNode> items = s.where("notifications", "user_id", uid);
        items.sort(Comparator.comparing((ObjectNode x) -> x.path("time").asText()).reversed());
        ArrayNode list = M.createArrayNode(), read = M.createArrayNode();
        boolean post = "POST".equals(r.ex.getRequestMethod());
        for (ObjectNode x : items) {
            if (x.path("read").asBoolean()) read.add(x.path("id").asInt());
            if (post) {
                list.add(o("title", x.path("title"), "body", x.path("body"), "image", s.url(x.path("image").asText()), "package_name", "",
                        "read", x.path("read"), "custom_data", o("notification_id", x.path("id").asInt(), "course_id", x.path("course_id"),
                                "question_id", x.path("question_id"), "notification_type", x.path("type"))));
            } else {
                list.add(o("id", x.path("id").asText(), "title", x.path("title"), "body", x.path("body"), "image", s.url(x.path("image").asText()),
                        "time", ts(x.path("time")), "read", x.path("read").asBoolean() ? arr(List.of(String.valueOf(uid))) : M.createArrayNode()));
            }
        }
        return post ? o("notifications", list, "read", read) : o("notifications", list);
    }

    Object updateNotifications(Req r) {
        long uid = notificationUser(r).path("id").asLong();
        Set<Long> ids = new HashSet<>();
        for (String part : r.s("notification_ids").replaceAll("[\\[\\]\\s]", "").split(",")) if (!part.isEmpty()) ids.add(num(part));
        int n = 0;
        for (ObjectNode x : s.where("notifications", "user_id", uid)) {
            if (ids.contains(x.path("id").asLong())) {
                x.put("read", true);
                x.put("state", r.s("update"));
                n++;
            }
        }
        return o("msg", n + " notifications updated");
    }

    Object clearNotifications(Req r) {
        long uid = notificationUser(r).path("id").asLong();
        Store.removeIf(s.col("notifications"), x -> x.path("user_id").asLong() == uid);
        return o("msg", "Notifications cleared");
    }

    // ---------------------------------------------------------------- teacher

    Object teacherCourses(Req r) {
        long uid = r.uid();
        Map<Long, List<ObjectNode>> byCourse = new java.util.LinkedHashMap<>();
        for (ObjectNode b : batchesOf(uid)) if (has(b.path("teachers"), uid)) byCourse.computeIfAbsent(b.path("course_id").asLong(), k -> new ArrayList<>()).add(b);
        ArrayNode list = M.createArrayNode();
        for (Map.Entry<Long, List<ObjectNode>> e : byCourse.entrySet()) {
            ObjectNode c = course(e.getKey());
            Set<Integer> modes = new java.util.TreeSet<>();
            for (ObjectNode b : e.getValue()) modes.add(b.path("batch_type").asInt());
            list.add(o("id", c.path("id"), "title", c.path("title"), "code", c.path("code"), "category_id", c.path("category_id"), "category", c.path("category"),
                    "category_code", c.path("category_code"), "thumbnail", s.url(c.path("thumbnail").asText()), "batch_count", e.getValue().size(),
                    "pack_course", c.has("pack"), "delivery_mode", modes, "label_json", c.path("label_json")));
        }
        return o("courses", list);
    }

    Object teacherBatches(Req r) {
        long uid = r.uid();
        ArrayNode list = M.createArrayNode();
        for (ObjectNode b : batchesOf(uid)) {
            if (!has(b.path("teachers"), uid) || (r.l("course_id") > 0 && b.path("course_id").asLong() != r.l("course_id"))) continue;
            list.add(o("id", b.path("id"), "batch_name", b.path("batch_name"), "batch_type", b.path("batch_type"), "location", b.path("location"),
                    "next_class_day", b.path("next_class_day")));
        }
        return o("batches", list);
    }

    ArrayNode topics(ObjectNode b) {
        ArrayNode list = M.createArrayNode();
        for (JsonNode t : course(b.path("course_id").asLong()).path("topics")) {
            ArrayNode subs = M.createArrayNode();
            for (JsonNode st : t.path("sub_topics")) subs.add(o("id", st.path("id"), "title", st.path("title"), "completed", has(b.path("topics_covered"), st.path("id").asLong())));
            list.add(o("id", t.path("id"), "title", t.path("title"), "sub_topics", subs));
        }
        return list;
    }

    Object markTopics(Req r) {
        ObjectNode b = teacherBatch(r);
        Set<Long> valid = new HashSet<>();
        for (JsonNode t : course(b.path("course_id").asLong()).path("topics")) for (JsonNode st : t.path("sub_topics")) valid.add(st.path("id").asLong());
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
        ObjectNode b = teacherBatch(r);
        ObjectNode c = course(b.path("course_id").asLong());
        ArrayNode list = M.createArrayNode();
        for (ObjectNode u : students(b)) {
            long uid = u.path("id").asLong();
            list.add(o("id", uid, "user_name", u.path("username"), "name", name(u), "profile_pic", photo(u),
                    "total_time_spent", timeSpent(uid, c.path("id").asLong()), "progress", courseProgress(uid, c)));
        }
        return o("learners", list);
    }

    ObjectNode observationRecord(ObjectNode obs, long studentId) {
        for (JsonNode rec : obs.path("records")) if (rec.path("student_id").asLong() == studentId) return (ObjectNode) rec;
        return null;
    }

    Object learnerProgress(Req r) {
        ObjectNode b = teacherBatch(r);
        ObjectNode learner = user(r.l("learner_id"));
        if (learner == null || !has(b.path("students"), r.l("learner_id"))) throw new Fail("This learner is not in the batch");
        long uid = learner.path("id").asLong();
        ObjectNode c = course(b.path("course_id").asLong());
        ArrayNode plan = M.createArrayNode(), info = M.createArrayNode();
        for (ObjectNode q : s.where("quizzes", "batch_id", b.path("id"))) {
            List<ObjectNode> recs = records(q.path("id").asLong(), uid);
            String status = quizStatus(recs);
            plan.add(o("id", q.path("id"), "assessment_id", q.path("id"), "assessment_name", q.path("title"), "title", q.path("title"), "name", name(learner),
                    "type", "Assessment", "score", score(q, recs), "max_score", (long) totalMarks(q), "max_marks", (long) totalMarks(q), "status",
                    recs.isEmpty() ? -1 : recs.get(recs.size() - 1).path("status").asInt(), "status_name", status, "start_date", ts(q.path("start_date")),
                    "end_date", ts(q.path("end_date")), "of_ak", q.path("id"), "passed", "EVALUATED".equals(status)));
        }
        for (ObjectNode obs : s.where("observations", "batch_id", b.path("id"))) {
            ObjectNode rec = observationRecord(obs, uid);
            double score = rec == null ? 0 : rec.path("final_score").asDouble();
            plan.add(o("id", obs.path("id"), "assessment_id", obs.path("of_ak"), "assessment_name", obs.path("title"), "title", obs.path("title"),
                    "name", name(learner), "type", obs.path("type"), "rubrics", 1, "rubrics_id", obs.path("rubric_id"), "rubrics_title", obs.path("title"),
                    "rubrics_record_id", rec == null ? 0 : obs.path("id").asLong() * 100 + uid, "rubrics_info", 1, "of_ak", obs.path("of_ak"),
                    "max_score", obs.path("max_score"), "max_marks", obs.path("max_score"), "marks", (long) score, "score", rec == null ? "" : String.valueOf(score),
                    "status", rec == null ? 0 : 2, "status_name", rec == null ? "Not evaluated" : "Evaluated", "grade_schemes", obs.path("grade_schemes"),
                    "minimum_pass_grade", obs.path("minimum_pass_grade"), "passed", score * 2 >= obs.path("max_score").asDouble(),
                    "start_date", ts(obs.path("start_date")), "end_date", ts(obs.path("end_date"))));
        }
        for (long obId : longs(c.path("ombooks"))) {
            ObjectNode ob = s.byId("ombooks", obId), p = progress(uid, c.path("id").asLong(), obId);
            ArrayNode mods = M.createArrayNode();
            for (JsonNode ch : modules(ob)) {
                long secs = 0;
                for (JsonNode page : ch.path("lpages")) secs += p.path("time_spent").path(page.path("pid").asText()).asLong();
                mods.add(o("id", ch.path("cid").asLong(), "module", ch.path("title"), "completion_criteria", ch.path("completion_criteria").asText(),
                        "status", has(p.path("completed"), ch.path("cid").asLong()) ? "Completed" : "Not completed", "time_spent", secs / 60 + " min"));
            }
            info.add(o("course", ob.path("title"), "expiry", ts(c.path("close_date")), "modules", mods, "progress", ombookProgress(ob, p),
                    "total_time", timeSpent(uid, c.path("id").asLong())));
        }
        return o("student_name", name(learner), "student_photo", photo(learner), "course_name", c.path("title"), "batch_grade_name", b.path("batch_name"),
                "course_ends", ts(c.path("end_date")), "progress", courseProgress(uid, c), "has_assessment_plan", plan.size() > 0 ? 1 : 0,
                "assessment_plan", plan, "course_content_info", o("course_info", info, "msg", ""));
    }

    ObjectNode observationOf(Req r) {
        ObjectNode obs = s.byId("observations", r.l("of_assign_id"));
        if (obs == null) throw new Fail("There is no such observation");
        ObjectNode u = r.userOrNull();
        if (u != null) batch(u.path("id").asLong(), 0, obs.path("batch_id").asLong());
        return obs;
    }

    Object observation(Req r) {
        ObjectNode obs = observationOf(r);
        long studentId = r.l("student_id");
        ObjectNode learner = user(studentId);
        if (learner == null) throw new Fail("There is no such learner");
        ObjectNode rec = observationRecord(obs, studentId);
        return o("rdict", o("of_assign_id", obs.path("id"), "of_ak", obs.path("of_ak"), "batch_id", obs.path("batch_id"), "course_id", obs.path("course_id"),
                "course_name", course(obs.path("course_id").asLong()).path("title"), "title", obs.path("title"), "rubric_id", obs.path("rubric_id"),
                "r_record", rec == null ? 0 : obs.path("id").asLong() * 100 + studentId, "edit", 1, "quiz_eval", 0, "show_addon", 0,
                "student_profile_id", studentId, "student_name", name(learner), "student_photo", photo(learner), "max_score", obs.path("max_score"),
                "final_score", rec == null ? 0 : rec.path("final_score").asDouble(), "overall_comments", rec == null ? "" : rec.path("overall_comments").asText(),
                "eval_criteria", rec == null ? obs.path("criteria") : rec.path("eval_criteria"), "uploaded_files", rec == null ? M.createArrayNode() : rec.path("files"),
                "allowed_file_types", obs.path("allowed_file_types"), "max_upload_size", obs.path("max_upload_size"), "url", ""));
    }

    Object submitObservation(Req r) {
        ObjectNode obs = observationOf(r);
        ObjectNode teacherUser = r.user();
        if (!has(s.byId("batches", obs.path("batch_id").asLong()).path("teachers"), teacherUser.path("id").asLong())) throw new Fail("Only the batch's teacher can evaluate");
        JsonNode json = r.json("json");
        if (r.p.containsKey("student_id")) {
            saveObservation(obs, r.l("student_id"), (float) Double.parseDouble(r.s("final_score").isEmpty() ? "0" : r.s("final_score")),
                    r.s("overall_comments"), json.isArray() ? json : obs.path("criteria"));
        } else {
            for (JsonNode w : json) saveObservation(obs, w.path("s_id").asLong(), (float) w.path("marks").asDouble(), w.path("overall_comments").asText(), obs.path("criteria"));
        }
        return o("msg", "Observation saved");
    }

    void saveObservation(ObjectNode obs, long studentId, float score, String comments, JsonNode criteria) {
        if (!has(s.byId("batches", obs.path("batch_id").asLong()).path("students"), studentId)) throw new Fail("Learner " + studentId + " is not in the batch");
        if (score < 0 || score > obs.path("max_score").asDouble()) throw new Fail("The score must be between 0 and " + obs.path("max_score").asText());
        ObjectNode rec = observationRecord(obs, studentId);
        if (rec == null) ((ArrayNode) obs.path("records")).add(rec = o("student_id", studentId, "files", M.createArrayNode()));
        rec.put("final_score", score);
        rec.put("overall_comments", comments);
        rec.put("eval_criteria", criteria);
    }

    ObjectNode schedule(Req r, ObjectNode b) {
        ObjectNode sc = s.one("schedules", "id", r.l("id"), "batch_id", b.path("id"));
        if (sc == null) throw new Fail("There is no such class in this batch");
        return sc;
    }

    Object classes(Req r) {
        ObjectNode b = teacherBatch(r);
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode sc : s.where("schedules", "batch_id", b.path("id"))) list.add(scheduleRes(sc, 0));
        return o("schedules", o("batch_name", b.path("batch_name"), "btype", b.path("batch_type"), "schedule", list(list)));
    }

    Object attendance(Req r) {
        ObjectNode b = teacherBatch(r);
        ObjectNode sc = schedule(r, b);
        ArrayNode list = M.createArrayNode();
        for (ObjectNode u : students(b)) {
            JsonNode a = sc.path("attendance").path(u.path("id").asText());
            list.add(o("id", u.path("id"), "name", name(u), "profile_pic", photo(u), "is_present", a.asInt() == 1));
        }
        return o("learners", list);
    }

    Object markAttendance(Req r) {
        ObjectNode u = r.user();
        ObjectNode sc = s.byId("schedules", r.l("id"));
        if (sc == null) throw new Fail("There is no such class");
        ObjectNode b = s.byId("batches", sc.path("batch_id").asLong());
        if (!has(b.path("teachers"), u.path("id").asLong())) throw new Fail("Only the batch's teacher can mark attendance");
        JsonNode json = r.json("attendance_json");
        ObjectNode att = (ObjectNode) sc.path("attendance");
        for (String key : new String[]{"present", "absent"}) {
            for (long id : longs(json.path(key))) {
                if (!has(b.path("students"), id)) throw new Fail("Learner " + id + " is not in the batch");
                att.put(String.valueOf(id), key.equals("present") ? 1 : 0);
            }
        }
        return o("msg", "Attendance saved");
    }

    Object teacherOmbooks(Req r) {
        ObjectNode b = teacherBatch(r);
        ObjectNode c = course(b.path("course_id").asLong());
        ArrayNode list = M.createArrayNode();
        for (long id : longs(c.path("ombooks"))) {
            ObjectNode ob = s.byId("ombooks", id);
            list.add(o("id", id, "ombook_id", id, "title", ob.path("title"), "version", ob.path("version"), "progress", 0, "is_resume", false));
        }
        ObjectNode ob = ombookOf(c);
        ObjectNode details = ob == null ? null : o("chapter_json", chapters(ob, false), "course_completion_criteria", c.path("completion_rule"),
                "course_traversal", c.path("traversal_rule"), "ignore_completion_criteria", true,
                "has_content_access", o("has_access", true, "error_info", "", "self_study_expiry_date", ""));
        return o("ombooks", list, "multi_ombook", list.size() > 1, "ombook_details", details);
    }

    Object teachkits(Req r) {
        ObjectNode b = teacherBatch(r);
        Map<Integer, ObjectNode> lessons = new java.util.TreeMap<>();
        for (ObjectNode tk : s.where("teachkits", "course_id", b.path("course_id"))) {
            ObjectNode lesson = lessons.computeIfAbsent(tk.path("lesson_no").asInt(), n -> o("id", tk.path("lesson_no").asInt(), "lesson_no", n,
                    "lesson_title", tk.path("lesson_title"), "teachkits", M.createArrayNode()));
            ((ArrayNode) lesson.path("teachkits")).add(o("id", tk.path("id"), "title", tk.path("title"), "version", tk.path("version")));
        }
        return o("lessonplans", list(new ArrayList<>(lessons.values())));
    }

    Object teachkit(Req r) {
        ObjectNode b = teacherBatch(r);
        ObjectNode tk = s.one("teachkits", "id", r.l("teachkit_id"), "course_id", b.path("course_id"));
        if (tk == null) throw new Fail("There is no such teach kit");
        if (r.i("download") == 1) s.insert("teachkit_downloads", o("teachkit_id", tk.path("id"), "user_id", r.uid(), "time", now()));
        return o("title", tk.path("title"), "lessonplan_html", tk.path("lessonplan_html"), "lessonplan_template", tk.path("lessonplan_template"),
                "topics_covered", tk.path("topics_covered"), "slides", tk.path("slides"));
    }

    ArrayNode staffNotes(ObjectNode b) {
        ArrayNode list = M.createArrayNode();
        for (ObjectNode n : s.where("staff_notes", "batch_id", b.path("id"))) {
            list.add(note(n));
        }
        return list;
    }

    ObjectNode note(ObjectNode n) {
        return o("comments", n.path("comments"), "comment_user", name(user(n.path("user_id").asLong())), "date", n.path("date"), "time", n.path("time"));
    }

    Object saveStaffNote(Req r) {
        ObjectNode b = teacherBatch(r);
        if (r.s("comment_post").isEmpty()) throw new Fail("Write a note");
        String[] now = now().split(" ");
        ObjectNode res = note(s.insert("staff_notes", o("batch_id", b.path("id"), "user_id", r.uid(), "comments", r.s("comment_post"), "date", now[0], "time", now[1])));
        res.put("msg", "Note saved");
        return res;
    }

    // ---------------------------------------------------------------- Vimeo

    JsonNode vimeo(String id) {
        for (ObjectNode v : s.all("vimeo")) if (v.path("id").asText().equals(id)) return v;
        return null;
    }

    ArrayNode vimeoFiles(String id, boolean progressive) {
        ArrayNode list = M.createArrayNode();
        int[][] sizes = {{640, 360}, {1280, 720}};
        for (int[] size : sizes) {
            String url = s.base + "/media/vimeo/" + id + "-" + size[1] + ".mp4";
            String quality = size[1] >= 720 ? "hd" : "sd";
            list.add(progressive ? o("profile", size[1], "width", size[0], "height", size[1], "mime", "video/mp4", "fps", 30, "url", url,
                    "cdn", "stub", "origin", "stub", "quality", size[1] + "p")
                    : o("quality", quality, "type", "video/mp4", "width", size[0], "height", size[1], "link", url, "size", size[1] * 10000L));
        }
        return list;
    }

    Object vimeoConfig(Req r) {
        String id = r.rest.replace("/config", "").replace("/", "");
        JsonNode v = vimeo(id);
        if (v == null || v.path("private").asBoolean()) {
            return new LmsStubServer.Raw(404, "application/json", o("message", "This video does not exist or is private").toString().getBytes());
        }
        return o("request", o("files", o("progressive", vimeoFiles(id, true))));
    }

    Object vimeoVideo(Req r) {
        String id = r.rest.replace("/", "");
        JsonNode v = vimeo(id);
        String token = s.db.path("school").path("site_details").path("site_setting").path("vimeo_settings").path("token").asText();
        if (v == null) return new LmsStubServer.Raw(404, "application/json", o("error", "The requested video could not be found").toString().getBytes());
        if (!r.header("Authorization").equals("Bearer " + token)) return o("status", "unauthorized", "error", "A valid access token is required");
        return o("uri", "/videos/" + id, "name", v.path("title"), "duration", v.path("duration"), "status", "available",
                "download", vimeoFiles(id, false), "files", vimeoFiles(id, false));
    }
}
