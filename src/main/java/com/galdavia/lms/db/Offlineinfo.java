/*
 * Plain final Sugar ORM record that links a course, grade, sub-course and book with a status and a
 * type. It is read and written only through getters and setters, and nothing here checks or
 * interprets status or type.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public final class Offlineinfo extends SugarRecord {
    private String cid;
    private int courseid;
    private int gradeid;

     /**
      * Read by getId; this class declares no setter for it.
      */
     Long id;
    private int ombookid;
    private int status;
    private int subcourseid;
    private int type;

    public String getCid() {
        return this.cid;
    }

    public int getCourseid() {
        return this.courseid;
    }

    public int getGradeid() {
        return this.gradeid;
    }

    public Long getId() {
        return this.id;
    }

    public int getOmbookid() {
        return this.ombookid;
    }

    public int getStatus() {
        return this.status;
    }

    public int getSubcourseid() {
        return this.subcourseid;
    }

    public int getType() {
        return this.type;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setOmbookid(int ombookid) {
        this.ombookid = ombookid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubcourseid(int subcourseid) {
        this.subcourseid = subcourseid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
