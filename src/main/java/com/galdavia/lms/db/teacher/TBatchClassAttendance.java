/*
 * Stores per-student attendance for scheduled classes in T_Batch_Class_Attendance through Sugar
 * ORM. Rows of one course and batch are refreshed in three steps. updateClassAttendanceStatus
 * zeroes upadted, the caller saves current rows with a nonzero flag, and deleteClassAttendance
 * removes what is still zero. getTBatchClassAttendance finds or creates the row for one student in
 * one class.
 */
package com.galdavia.lms.db.teacher;

import com.galdavia.util.SMALog;
import com.orm.SugarRecord;

import java.util.List;

public class TBatchClassAttendance extends SugarRecord {
    Long id;
    private int courseid;
    private int scheduleid;
    private int batchid;
    private int studentid;
    private boolean present;
    /**
     * Refresh marker read by deleteClassAttendance; rows at zero are deleted.
     */
    private int upadted;
    private String name;
    private String profile_pic;

    /**
     * Resets every schedule of the batch at once, not a single class, so the later delete removes
     * attendance of any class that was not re-saved.
     */
    public static void updateClassAttendanceStatus(int courseid, int batchid) {
        executeQuery("update T_Batch_Class_Attendance  set upadted = 0 where courseid = " + courseid + "  and batchid = " + batchid);
    }

    public static void deleteClassAttendance(int courseid, int batchid) {
        executeQuery("delete  from T_Batch_Class_Attendance  where  upadted = 0 and courseid = " + courseid + "  and batchid = " + batchid);
    }

    /**
     * The arguments are bound in query order: batchid, courseid, scheduleid, studentid, which
     * differs from the parameter order. A new instance comes back with every id at 0 and present
     * false, so set them before save. Null means the query threw.
     */
    public static TBatchClassAttendance getTBatchClassAttendance(int courseid, int batchid, int scheduleid, int studentid) {
        try {
            List<TBatchClassAttendance> list = SugarRecord.find(TBatchClassAttendance.class, " batchid = ? and courseid = ? and  scheduleid = ?  and studentid = ? ", batchid + "", courseid + "", scheduleid + "", studentid + "");
            TBatchClassAttendance tbc;
            if (list.size() == 0) {
                tbc = new TBatchClassAttendance();
                SMALog.d("creating new TBatchClassAttendance ");
            } else {
                tbc = list.get(0);
            }
            return tbc;
        } catch (Exception e) {
            e.printStackTrace();
            SMALog.e(e);
            return null;
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getScheduleid() {
        return scheduleid;
    }

    public void setScheduleid(int scheduleid) {
        this.scheduleid = scheduleid;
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

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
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
}
