/*
 * Stores one row per student in a course batch through Sugar ORM, with display data and progress.
 * updateStudentsStatus and deleteStudents refresh one course and batch. First every row is set to
 * upadted 0, rows the caller saves again with a nonzero flag are kept, and the delete removes the
 * rest.
 */
package com.galdavia.lms.db.teacher;

import com.orm.SugarRecord;

public class TBatchStudent extends SugarRecord {
    Long id;
    private int batchid;
    private int studentid;
    private int courseid;
    /**
     * Must be nonzero on any row meant to survive deleteStudents.
     */
    private int upadted;
    private String name;
    private String profile_pic;
    private String user_name;
    /**
     * Stored as a whole number, unlike TBatch, whose getter rounds a stored fraction into a
     * percentage.
     */
    private int progress;
    /**
     * Kept as text; nothing in this class converts or checks it.
     */
    private String total_time_spent;


    public static void updateStudentsStatus(int courseid, int batchid) {
        executeQuery("update T_Batch_Student  set upadted = 0 where courseid = " + courseid + "  and batchid = " + batchid);
    }

    public static void deleteStudents(int courseid, int batchid) {
        executeQuery("delete  from T_Batch_Student  where  upadted = 0 and courseid = " + courseid + "  and batchid = " + batchid);
    }


    @Override
    public Long getId() {
        return id;
    }

    public int getBatchid() {
        return batchid;
    }

    public void setBatchid(int batchid) {
        this.batchid = batchid;
    }

    public int getStudentid() {
        return studentid;
    }

    public void setStudentid(int studentid) {
        this.studentid = studentid;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getUpadted() {
        return upadted;
    }

    public void setUpadted(int upadted) {
        this.upadted = upadted;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTotal_time_spent() {
        return total_time_spent;
    }

    public void setTotal_time_spent(String total_time_spent) {
        this.total_time_spent = total_time_spent;
    }
}
