/*
 * Persists one enrolled course as a Sugar ORM row and derives from it whether the learner may open
 * its content, what status to show, and which tabs and books it has. Several columns hold JSON or
 * array text that getters parse on every call, so callers get fresh lists and null on empty or bad
 * text. The static helpers remove a course's dependent rows by gradeid and courseid before the
 * Course rows themselves. updateCourseStatus marks every row with upadted 0, and deleteCourse with
 * false then removes whichever rows still carry that 0.
 */
package com.galdavia.lms.db;

import android.content.Context;
import android.text.TextUtils;

import com.galdavia.lms.base.enums.CourseStatus;
import com.galdavia.lms.base.enums.CourseType;
import com.galdavia.lms.base.enums.TabsType;
import com.galdavia.lms.base.enums.ViewType;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.network.model.response.KeyPair;
import com.galdavia.util.DateTimeUtil;
import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Natural order is by last access, newest first, so sorting a list of courses puts the most
 * recently opened one at the top.
 */
public final class Course extends SugarRecord implements Serializable, Comparable<Course> {

    /**
     * Fields map to table columns by name, so renaming one changes the column Sugar reads and
     * writes.
     */
    private int activated;
    private long closedate;
    private long coursecompletedtimestamp;
    private int coursecompletionrule;
    private int courseid;
    private int courseplanid;
    private String gradename;
    private int daysofaccessaftercourseends;
    private long enddate;
    private boolean fgi;
    private int gradeid;
    private int gradetype;
    /**
     * Own id field; getId below returns this field rather than any id the superclass keeps.
     */
    Long id;
    private String instructor;
    private boolean ispackcourse;
    private boolean isresume;
    private long lastAccessedTimestamp;
    private int limited;
    private int maxactivation;
    /**
     * JSON array text parsed into CourseOmbook items by getOmbooklist; the first item drives
     * getOMBook and getContentversion.
     */
    private String ombooklist;
    private String overview_text;
    private int progress;
    private String scheduledetails;
    private boolean selected;
    private int selectedombookid;
    private boolean selectoneombook;
    private boolean showcoursecontentbeforecoursestart;
    private long startdate;
    private int subscriptionid;
    /**
     * JSON array text of KeyPair items, read by getTabList and hasCourseTab; setTabList writes it.
     */
    private String tablist;
    /**
     * Bracketed, quoted list text split by hand in getTabs, separate from tablist.
     */
    private String tabs;
    private int teachkitid;
    private String thumbnail;
    private String title;
    private int totalpackcourses;
    private int numberofcourses;
    /**
     * Sync flag: updateCourseStatus sets it to 0 on every row, and rows still at 0 are the ones
     * deleteCourse(context, false) removes.
     */
    private int upadted;
    private int courseaccess;
    private boolean has_access;
    private int open_course_default;
    private String access_info;
    private String self_study_expiry_date;
    /**
     * Starts as the ITEM view type so a course shows as a plain list item unless setViewtype
     * changes it.
     */
    private int viewtype = ViewType.ITEM.getType();

    /**
     * With deleteCurrentVersion true every course is removed, otherwise only rows whose upadted is
     * 0. The list is loaded before the SQL delete because deleteCourseData needs each course's
     * gradeid and courseid. Any exception is logged and swallowed, so a failure partway can leave
     * some child or course rows in place.
     */
    public static void deleteCourse(Context context, boolean deleteCurrentVersion) {
        try {
            List<Course> courseList;
            if (deleteCurrentVersion) {
                courseList = Course.listAll(Course.class);
            } else {
                courseList = Course.find(Course.class, " upadted = ?    ", "0");
            }
            // Child tables and book data go first, one course at a time; the Course rows are
            // deleted afterwards in one statement using the same filter as the query above.
            for (Course cs : courseList) {
                if (cs != null) {
                    deleteCourseData(cs, context, true);
                }
            }
            Course.executeQuery(deleteCurrentVersion ? " delete from Course " : " delete from Course where upadted = 0 ");
            SMALog.d(" deleting  old deleteCourse   " + courseList.size());
        } catch (Exception ex) {
            SMALog.e("error in deleteCourse ", ex);
        }
    }

    /**
     * Deletes every dependent table row matching this course's gradeid and courseid, then hands
     * book cleanup to Ombook.deleteOMBook with allversion passed through. A null course does
     * nothing. The deletes run in sequence inside one try, so an exception stops the rest, and it
     * is only logged.
     */
    public static void deleteCourseData(Course course, Context context, boolean allversion) {
        if (course == null) {
            return;
        }
        try {
            SMALog.d(" deleting Courseschedule ");
            SMALog.d(" deleted Courseschedule " + Courseschedule.deleteAll(Courseschedule.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Courseplan " + Courseplan.deleteAll(Courseplan.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Courseplandetail " + Courseplandetail.deleteAll(Courseplandetail.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Discussion " + Discussion.deleteAll(Discussion.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Discussioncomment " + Discussioncomment.deleteAll(Discussioncomment.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));

            SMALog.d(" deleted Overviewdetail " + Overviewdetail.deleteAll(Overviewdetail.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Overviewfaq " + Overviewfaq.deleteAll(Overviewfaq.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Overviewtabs " + Overviewtabs.deleteAll(Overviewtabs.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Overviewtopic " + Overviewtopic.deleteAll(Overviewtopic.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted PackCourse " + PackCourse.deleteAll(PackCourse.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Practicerecording " + Practicerecording.deleteAll(Practicerecording.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));
            SMALog.d(" deleted Teachernote " + Teachernote.deleteAll(Teachernote.class, " gradeid = ? and courseid = ? ", course.getGradeid() + "", course.getCourseid() + ""));

            // This table's clause lists courseid first, so the argument order is swapped to match
            // the placeholders.
            SMALog.d(" deleted Chaptertimespend " + Chaptertimespend.deleteAll(Chaptertimespend.class, " courseid = ? and gradeid = ?", course.getCourseid() + "", course.getGradeid() + ""));
            Ombook.deleteOMBook(course.getCourseid(), course.getGradeid(), allversion, context);
            SMALog.d(" deleted Courseschedule ");
        } catch (Exception ex) {
            SMALog.e("error in deleteOMBook ", ex);
        }
    }

    /**
     * Returns the first row matching both ids in the order find yields them, or null when none
     * match.
     */
    public static Course getCourse(int courseid, int gradeid) {

        List<Course> courseList = Course.find(Course.class, " courseid = ? and gradeid = ? ", courseid + "", gradeid + "");
        if (courseList.size() > 0) {
            return courseList.get(0);
        }
        return null;
    }

    private boolean isSMA() {
        return false;
    }

    private boolean sma_has_course_content_access() {
        return false;
    }

    /**
     * Decides access after a course end time from daysofaccessaftercourseends: 0 gives no extra
     * access, -1 gives access with no limit, and any other count extends the end by that many
     * days. Example: an end time plus 7 days still in the future gives true; once that moment
     * passes it gives false.
     */
    private boolean extended_course_content_access(long courseend_timestamp) {
        if (daysofaccessaftercourseends != 0) {
            if (daysofaccessaftercourseends == -1) {
                return true;
            }
            long offline_end_timestamp = courseend_timestamp + DateTimeUtil.convertDaysToMilliSeconds(daysofaccessaftercourseends);
            return !isCourseExpired(offline_end_timestamp);
        } else {
            return false;
        }
    }

    /**
     * Local access check used when offline support is on. isSMA returns false here, so the grade
     * type decides. Web conferencing and in-campus courses with a closedate depend only on the
     * extra days after it; without one, access starts at startdate unless content may be shown
     * early. Self-study courses need a positive enddate; after it only the extra days count,
     * before it the same early-or-started rule applies. Any other grade type, a self-study enddate
     * of 0 or below, or an exception gives false.
     */
    private boolean hasContentAccess() {
        boolean hasAccess = false;
        try {
            if (isSMA()) {
                hasAccess = sma_has_course_content_access();
            } else {
                if (this.gradetype == CourseType.WEB_CONFERENCING.getType() ||
                        this.gradetype == CourseType.IN_CAMPUS.getType()) {
                    if (closedate > 0) {
                        hasAccess = extended_course_content_access(closedate);
                    } else {
                        if (showcoursecontentbeforecoursestart) {
                            hasAccess = true;
                        } else {
                            hasAccess = isCourseStarted();
                        }
                    }


                } else if (this.gradetype == CourseType.SELF_STUDY.getType()) {
                    if (enddate > 0) {
                        if (isCourseExpired(enddate)) {
                            hasAccess = extended_course_content_access(enddate);
                        } else {
                            if (showcoursecontentbeforecoursestart) {
                                hasAccess = true;
                            } else {
                                hasAccess = isCourseStarted();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            SMALog.e("", ex);
        }
        return hasAccess;
    }

    /**
     * True only when the given end time is strictly before the current local time; an end equal to
     * now is not yet expired.
     */
    private boolean isCourseExpired(long courseend_timestamp) {
        long currenttimestamp = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
        if (courseend_timestamp < currenttimestamp) {
            return true;
        }
        return false;
    }

    /**
     * Started once the current local time reaches startdate; a startdate of 0 counts as started.
     */
    private boolean isCourseStarted() {
        long currenttimestamp = DateTimeUtil.getCurrentLocalTimeInMilliSecond();
        return currenttimestamp >= startdate;
    }

    /**
     * Resets the flag on every row before a refresh, so rows not flagged again are the ones
     * deleteCourse(context, false) removes.
     */
    public static void updateCourseStatus() {
        Course.executeQuery("update Course set upadted = 0 ");
    }

    public String getAccess_info() {
        return access_info;
    }

    public int getActivated() {
        return activated;
    }

    public long getClosedate() {
        return closedate;
    }

    /**
     * Version of the first listed book, or -1 when the list is empty, missing or cannot be parsed.
     */
    public int getContentversion() {
        List<CourseOmbook> clist = getOmbooklist();
        if (clist != null && clist.size() > 0) {
            return clist.get(0).getOmbook_version();
        }
        return -1;
    }

    public int getCourseaccess() {
        return courseaccess;
    }

    public long getCoursecompletedtimestamp() {
        return coursecompletedtimestamp;
    }

    public int getCoursecompletionrule() {
        return coursecompletionrule;
    }

    public int getCourseid() {
        return courseid;
    }

    public int getCourseplanid() {
        return courseplanid;
    }

    public int getDaysofaccessaftercourseends() {
        return daysofaccessaftercourseends;
    }

    /**
     * Checks run in a fixed order: progress 100 wins over any dates, so a completed course never
     * shows as expired. Otherwise a course is expired once now is at or past startdate and after
     * enddate. Only then does progress -1 map to not started, and anything else is in progress.
     * Example: progress 40, startdate yesterday and enddate an hour ago gives expired.
     */
    public String getDisplayStatus() {

        long currenttimestamp = DateTimeUtil.getCurrentLocalTimeInMilliSecond();

        if (progress == 100) {

            return CourseStatus.COMPLETED.getType();
        } else if (currenttimestamp >= startdate && currenttimestamp > enddate) {
            return CourseStatus.EXPIRED.getType();
        } else if (progress == -1) {
            return CourseStatus.NOT_STARED.getType();
        } else {
            return CourseStatus.IN_PROGRESS.getType();
        }
    }

    public long getEnddate() {
        return enddate;
    }

    public int getGradeid() {
        return gradeid;
    }

    public String getGradename() {
        return gradename;
    }

    public int getGradetype() {
        return gradetype;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getInstructor() {
        return instructor;
    }

    public long getLastAccessedTimestamp() {
        return lastAccessedTimestamp;
    }

    public int getLimited() {
        return limited;
    }

    public int getMaxactivation() {
        return maxactivation;
    }

    public int getNumberofcourses() {
        return numberofcourses;
    }

    /**
     * First book in the parsed list, or null; parsed anew on each call.
     */
    public CourseOmbook getOMBook() {

        List<CourseOmbook> clist = getOmbooklist();
        if (clist != null && clist.size() > 0) {
            return clist.get(0);
        }
        return null;
    }

    /**
     * Jackson parses the stored JSON into a new list every call, so edits to the returned list are
     * not saved back. Empty text or a parse failure gives null, not an empty list, so callers must
     * check for null.
     */
    public List<CourseOmbook> getOmbooklist() {
        if (TextUtils.isEmpty(ombooklist)) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            return mapper.readValue(ombooklist, new TypeReference<List<CourseOmbook>>() {
            });
        } catch (IOException ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        }
        return null;
    }

    public int getOpen_course_default() {
        return open_course_default;
    }

    public String getOverview_text() {
        return overview_text;
    }

    public int getProgress() {
        return progress;
    }

    public String getScheduledetails() {
        return scheduledetails;
    }

    public int getSelectedombookid() {
        return selectedombookid;
    }

    public boolean getSelectoneombook() {
        return selectoneombook;
    }

    public String getSelf_study_expiry_date() {
        return self_study_expiry_date;
    }

    public long getStartdate() {
        return startdate;
    }

    public int getSubscriptionid() {
        return subscriptionid;
    }

    /**
     * Parses the stored JSON into KeyPair items and sorts them with KeyPair's own ordering before
     * returning. Empty text or any exception gives null.
     */
    public List<KeyPair> getTabList() {
        if (TextUtils.isEmpty(tablist)) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<KeyPair> items = mapper.readValue(tablist, new TypeReference<List<KeyPair>>() {
            });
            Collections.sort(items);
            return items;
        } catch (IOException ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            SMALog.e(ex);
        }
        return null;
    }

    /**
     * Strips brackets and double quotes, then splits on commas. Example: text ["A","B"] becomes
     * the list A, B; spaces after commas are kept, and text [] becomes a one-item list holding an
     * empty string. Empty text gives null.
     */
    public List<String> getTabs() {
        if (!TextUtils.isEmpty(tabs)) {
            try {
                String tabNames = tabs.replace("[", "").replace("]", "");
                tabNames = tabNames.replace("\"", "");
                List<String> items = new ArrayList<>(Arrays.asList(tabNames.split(",")));
                return items;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public int getTeachkitid() {
        return teachkitid;
    }

    public String getThumbnail() {
        // A value beginning with two slashes has http: prepended and is written back to the field,
        // so later calls see the full form and do not prefix it again.
        if (!TextUtils.isEmpty(thumbnail) && thumbnail.startsWith("//")) {
            thumbnail = "http:" + thumbnail;
        }
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Queries schedule rows for this course whose window covers the timestamp DateTimeUtil gives
     * for today, earliest starttime first, and returns that first row. The numbers are built into
     * the SQL text directly. No match or an exception gives null.
     */
    public Courseschedule getTodaysCourseSchedule() {
        Courseschedule sc = null;
        try {
            long currenstartime = DateTimeUtil.getTodayTimeInMilliSecond();
            List<Courseschedule> scheduleList = Course.findWithQuery(Courseschedule.class, "SELECT * FROM Courseschedule where (starttime <= " + currenstartime + " and endtime >=  " + currenstartime + " and courseid = " + courseid + " and gradeid = " + gradeid + " )  ORDER BY starttime ASC");
            if (scheduleList.size() > 0) {
                return scheduleList.get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sc;
    }

    public int getTotalpackcourses() {
        return totalpackcourses;
    }

    public int getUpadted() {
        return upadted;
    }

    public int getViewtype() {
        return viewtype;
    }

    /**
     * True when any tab key matches the content or book tab type, ignoring case; a missing or
     * unparseable tab list gives false.
     */
    public boolean hasCourseTab() {
        List<KeyPair> keyPairList = getTabList();
        if (keyPairList != null && keyPairList.size() > 0) {
            for (KeyPair kp : keyPairList) {
                if (TabsType.CONTENT.getType().equalsIgnoreCase(kp.getKey()) ||
                        TabsType.OMBOOK.getType().equalsIgnoreCase(kp.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFGI() {
        return fgi;
    }

    /**
     * With offline support on, access is computed locally by hasContentAccess; otherwise the
     * stored has_access from the server is used. In both cases the course must also have a content
     * or book tab, or the result is false.
     */
    public boolean isHas_access() {

        if (SettingManager.getInstance().isOfflineSupport()) {

            if (!hasContentAccess()) {
                return false;
            }
            if (!hasCourseTab()) {
                return false;
            }
            return true;
        } else {
            if (!has_access) {
                return false;
            }
            if (!hasCourseTab()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Visible exactly when a schedule row covers today for this course.
     */
    public boolean isJoinClassVisible() {
        try {
            Courseschedule sc = getTodaysCourseSchedule();
            if (sc != null) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSelectoneombook() {
        return selectoneombook;
    }

    public boolean isShowcoursecontentbeforecoursestart() {
        return showcoursecontentbeforecoursestart;
    }

    public boolean ispackcourse() {
        return ispackcourse;
    }

    public boolean isresume() {
        return isresume;
    }

    public void setAccess_info(String access_info) {
        this.access_info = access_info;
    }

    public void setActivated(int activated) {
        this.activated = activated;
    }

    public void setClosedate(long closedate) {
        this.closedate = closedate;
    }

    public void setCourseaccess(int courseaccess) {
        this.courseaccess = courseaccess;
    }

    public void setCoursecompletedtimestamp(long coursecompletedtimestamp) {
        this.coursecompletedtimestamp = coursecompletedtimestamp;
    }

    public void setCoursecompletionrule(int coursecompletionrule) {
        this.coursecompletionrule = coursecompletionrule;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setCourseplanid(int courseplanid) {
        this.courseplanid = courseplanid;
    }

    public void setDaysofaccessaftercourseends(int daysofaccessaftercourseends) {
        this.daysofaccessaftercourseends = daysofaccessaftercourseends;
    }

    public void setEnddate(long enddate) {
        this.enddate = enddate;
    }

    public void setFGI(boolean FGI) {
        fgi = FGI;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public void setGradetype(int gradetype) {
        this.gradetype = gradetype;
    }

    public void setHas_access(boolean has_access) {
        this.has_access = has_access;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public void setIspackcourse(boolean ispackcourse) {
        this.ispackcourse = ispackcourse;
    }

    public void setIsresume(boolean isresume) {
        this.isresume = isresume;
    }

    public void setLastAccessedTimestamp(long lastAccessedTimestamp) {
        this.lastAccessedTimestamp = lastAccessedTimestamp;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public void setMaxactivation(int maxactivation) {
        this.maxactivation = maxactivation;
    }

    public void setNumberofcourses(int numberofcourses) {
        this.numberofcourses = numberofcourses;
    }

    /**
     * Expects JSON array text of book objects; it is not checked here, so bad text surfaces later
     * as null from getOmbooklist.
     */
    public void setOmbooklist(String Ombooklist) {
        ombooklist = Ombooklist;
    }

    public void setOpen_course_default(int open_course_default) {
        this.open_course_default = open_course_default;
    }

    public void setOverview_text(String overview_text) {
        this.overview_text = overview_text;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setScheduledetails(String scheduledetails) {
        this.scheduledetails = scheduledetails;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedombookid(int selectedombookid) {
        this.selectedombookid = selectedombookid;
    }

    public void setSelectoneombook(boolean selectoneombook) {
        this.selectoneombook = selectoneombook;
    }

    public void setSelf_study_expiry_date(String self_study_expiry_date) {
        this.self_study_expiry_date = self_study_expiry_date;
    }

    public void setShowcoursecontentbeforecoursestart(boolean showcoursecontentbeforecoursestart) {
        this.showcoursecontentbeforecoursestart = showcoursecontentbeforecoursestart;
    }

    public void setStartdate(long startdate) {
        this.startdate = startdate;
    }

    public void setSubscriptionid(int subscriptionid) {
        this.subscriptionid = subscriptionid;
    }

    /**
     * Writes tablist, not tabs; the parameter name does not pick the field.
     */
    public void setTabList(String tabs) {
        this.tablist = tabs;
    }

    /**
     * Stores the bracketed tab name text that getTabs splits.
     */
    public void setTabs(String tabs) {
        this.tabs = tabs;
    }

    public void setTeachkitid(int teachkitid) {
        this.teachkitid = teachkitid;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalpackcourses(int totalpackcourses) {
        this.totalpackcourses = totalpackcourses;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    @Override
    public String toString() {
        return "Course{" +
                "showcoursecontentbeforecoursestart=" + showcoursecontentbeforecoursestart +
                ", gradetype=" + gradetype +
                ", ombooklist='" + ombooklist + '\'' +
                ", enddate=" + enddate +
                ", title='" + title + '\'' +
                ", tabs='" + tabs + '\'' +
                ", ispackcourse=" + ispackcourse +
                ", gradeid=" + gradeid +
                ", teachkitid=" + teachkitid +
                ", coursecompletionrule=" + coursecompletionrule +
                ", scheduledetails='" + scheduledetails + '\'' +
                ", startdate=" + startdate +
                ", selectoneombook=" + selectoneombook +
                ", courseid=" + courseid +
                ", progress=" + progress +
                ", subscriptionid=" + subscriptionid +
                ", courseplanid=" + courseplanid +
                ", thumbnail='" + thumbnail + '\'' +
                ", daysofaccessaftercourseends=" + daysofaccessaftercourseends +
                ", closedate=" + closedate +
                ", isresume=" + isresume +
                ", selected=" + selected +
                ", selectedombookid=" + selectedombookid +
                ", numberofcourses=" + numberofcourses +
                ", activated=" + activated +
                ", totalpackcourses=" + totalpackcourses +
                ", limited=" + limited +
                ", id=" + getId() +
                ", coursecompletedtimestamp=" + coursecompletedtimestamp +
                '}';
    }

    /**
     * Compares last access times in reverse. Example: this at 200 and the other at 100 gives -1,
     * so this course sorts first; equal times give 0.
     */
    @Override
    public int compareTo(Course course) {
        if (getLastAccessedTimestamp() < course.getLastAccessedTimestamp()) {
            return 1;
        }
        if (getLastAccessedTimestamp() > course.getLastAccessedTimestamp()) {
            return -1;
        }
        return 0;
    }

    /**
     * Element type of the ombooklist JSON; Jackson fills it through the setters, so property names
     * must match the JSON keys.
     */
    public static class CourseOmbook implements Serializable {
        private int ombook_id;
        private String ombook_title;
        private int ombook_version;

        public int getOmbook_id() {
            return ombook_id;
        }

        public String getOmbook_title() {
            return ombook_title;
        }

        public int getOmbook_version() {
            return ombook_version;
        }

        public void setOmbook_id(int ombook_id) {
            this.ombook_id = ombook_id;
        }

        public void setOmbook_title(String ombook_title) {
            this.ombook_title = ombook_title;
        }

        public void setOmbook_version(int ombook_version) {
            this.ombook_version = ombook_version;
        }
    }
}
