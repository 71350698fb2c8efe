/*
 * Sugar ORM record for a teachkit usage entry, storing its start time, teachkit, teacher name,
 * course, batch, user and location. The fields lastupdated and uploaded are public and have no
 * accessors, so callers set them directly. Apart from storage inherited from SugarRecord, the
 * class has no behaviour.
 */
package com.galdavia.lms.db.teacher;

import com.orm.SugarRecord;

public class Teachkitlog extends SugarRecord {
    public String lastupdated;
    public int uploaded;
    /**
     * A boxed Long, so it can be null, and getStarttime returns null when it was never set; its
     * unit is not defined in this class.
     */
    Long starttime;
    int teackitid;
    String teachername;
    int courseid;
    int batchid;
    long userid;
    String location;

    public int getBatchid() {
        return batchid;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getLocation() {
        return location;
    }

    public Long getStarttime() {
        return starttime;
    }

    public String getTeachername() {
        return teachername;
    }

    public int getTeackitid() {
        return teackitid;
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

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStarttime(Long starttime) {
        this.starttime = starttime;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public void setTeackitid(int teackitid) {
        this.teackitid = teackitid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }


}
