/*
 * Stores one pack course row through Sugar ORM and offers two static helpers that clean up the
 * packs and books of a course and grade. The upadted column drives a mark-and-sweep.
 * updatePackStatus sets it to 0 for every pack of a course and grade. Rows later given a non-zero
 * value through setUpadted and saved are kept, while deletePack removes packs still at 0 along
 * with their Ombook chapters and pages. getThumbnail adds a scheme to thumbnails that begin with
 * two slashes.
 */
package com.galdavia.lms.db;

import android.content.Context;
import android.text.TextUtils;

import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public final class PackCourse extends SugarRecord implements Serializable {

    private int active;
    private int subcourseid;
    private String title;
    private int lock;
    private int started;
    private int progress;
    private int gradeid;
    private String thumbnail;
    private int courseid;
    private int limited;
    private int duration;
    private int version;
    private int course_access;
    private int ombookid;

    Long id;
    /**
     * A value of 0 marks the pack as stale; see updatePackStatus and deletePack.
     */
    private int upadted;

    /**
     * Any exception is caught and logged, not rethrown, so a caller cannot tell whether the delete
     * finished.
     */
    public static void deletePack(Course c, Context context, boolean isforDownloadCourse) {
        try {

            List<Ombook> assetList = null;
            // Download mode selects every Ombook of the course and grade; otherwise only books
            // whose upadted is 0 are selected.
            if (isforDownloadCourse) {
                assetList = SugarRecord.find(Ombook.class, " courseid = ? and gradeid = ?   ", "" + c.getCourseid(), "" + c.getGradeid());
            } else
                assetList = SugarRecord.find(Ombook.class, "upadted = ? and courseid = ? and gradeid = ?   ", "" + 0, "" + c.getCourseid(), "" + c.getGradeid());
            for (Ombook ombook : assetList) {
                // Null entries are skipped, and each book's chapters and pages are handled by
                // Ombook.deleteOMBookChapterAandPages with the same mode flag.
                if (ombook != null)
                    Ombook.deleteOMBookChapterAandPages(ombook, isforDownloadCourse, context);
            }
            // In both modes, pack rows are removed only where upadted is 0. Sugar ORM derives the
            // table name from the class name, so PackCourse maps to pack_course.
            SugarRecord.executeQuery("delete from  Pack_course where upadted = 0   and courseid = " + c.getCourseid() + " and gradeid =  " + c.getGradeid());
            // The logged count is the number of Ombook rows found, not the number of pack rows
            // deleted.
            SMALog.d(" deleting  old PackCourse   " + assetList.size());

        } catch (Exception e) {
            SMALog.e("error in deleteCourse ", e);
        }
    }

    /**
     * Marks every pack of the course and grade as stale; a later deletePack removes any of these
     * rows that is not set back to non-zero and saved first.
     */
    public static void updatePackStatus(Course c) {
        SugarRecord.executeQuery("update pack_course set upadted = 0 where  courseid = " + c.getCourseid() + " and gradeid =  " + c.getGradeid());

    }



    public int getActive() {
        return active;
    }

    public int getCourse_access() {
        return course_access;
    }

    public int getCourseid() {
        return courseid;
    }

    public int getDuration() {
        return duration;
    }

    public int getGradeid() {
        return gradeid;
    }

    @Override
    public Long getId() {
        return id;
    }

    public int getLimited() {
        return limited;
    }

    public int getLock() {
        return lock;
    }

    public int getOmbook_id() {
        return ombookid;
    }

    public int getProgress() {
        return progress;
    }

    public int getStarted() {
        return started;
    }

    public int getSubcourseid() {
        return subcourseid;
    }

    /**
     * A value beginning with two slashes gets "http:" in front, and the field itself is rewritten.
     * The next call therefore sees the prefix and adds nothing, and toString shows the prefixed
     * value only after this method has run.
     */
    public String getThumbnail() {
        if (!TextUtils.isEmpty(thumbnail) && thumbnail.startsWith("//"))
            thumbnail = "http:" + thumbnail;

        return thumbnail;
    }

    public String getTitle() {
        return title;
    }


    public int getVersion() {
        return version;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setCourse_access(int course_access) {
        this.course_access = course_access;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setOmbookid(int ombookid) {
        this.ombookid = ombookid;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStarted(int started) {
        this.started = started;
    }

    public void setSubcourseid(int subcourseid) {
        this.subcourseid = subcourseid;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is the only setter for upadted; once a non-zero value is saved, the row stays out of
     * deletePack's delete statement.
     */
    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The output leaves out duration, version, course_access and upadted.
     */
    @Override
    public String toString() {
        return "PackCourse{" +
                "active=" + active +
                ", subcourseid=" + subcourseid +
                ", title='" + title + '\'' +
                ", lock=" + lock +
                ", started=" + started +
                ", progress=" + progress +
                ", gradeid=" + gradeid +
                ", thumbnail='" + thumbnail + '\'' +
                ", courseid=" + courseid +
                ", limited=" + limited +
                ", id=" + getId() +
                ", ombookid=" + ombookid +
                '}';
    }
}
