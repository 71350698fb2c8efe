/*
 * Sugar ORM record for time spent on a teachkit, with the teachkit, teacher name, course, batch,
 * user, location and an uploaded flag. It contains no logic: every field has a plain getter and
 * setter, and storage comes from SugarRecord. The fields are package-private, so classes in this
 * package can also access them directly.
 */
package com.galdavia.lms.db.teacher;

import com.orm.SugarRecord;

public class TTeackittimespend extends SugarRecord {
    /**
     * Stored as a String rather than a date type, so its format depends entirely on what callers
     * pass to setLastupdated.
     */
    String lastupdated;
    int teackitid;
    String teachername;
    int courseid;
    int batchid;
    /**
     * A long, so large accumulated values do not overflow the way an int could.
     */
    long timespend;
    long userid;
    String location;
    /**
     * An int flag; this class neither sets nor checks it, so its meaning depends on the code that
     * writes it.
     */
    int uploaded;

    public int getBatchid() {
        return batchid;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getLastupdated() {
        return lastupdated;
    }

    public String getLocation() {
        return location;
    }

    public String getTeachername() {
        return teachername;
    }

    public int getTeackitid() {
        return teackitid;
    }

    public long getTimespend() {
        return timespend;
    }

    public int getUploaded() {
        return uploaded;
    }

    public long getUserid() {
        return userid;
    }

    public void setBatchid(int batchid) {
        this.batchid = batchid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setLastupdated(String lastupdated) {
        this.lastupdated = lastupdated;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public void setTeackitid(int teackitid) {
        this.teackitid = teackitid;
    }

    public void setTimespend(long timespend) {
        this.timespend = timespend;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }


}
