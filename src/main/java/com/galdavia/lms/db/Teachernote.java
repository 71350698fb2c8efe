/*
 * Keeps one note tied to a course, grade, batch and schedule, with a start time and a cancelled
 * flag, as a Sugar ORM record in the local database. The class only holds values. Its accessors
 * store and return them unchanged, and it has no logic of its own.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

import java.io.Serializable;

public class Teachernote extends SugarRecord implements Serializable {

    /**
     * Package-private id declared in this class; getId below returns this field.
     */
    Long id;
    private int courseid;
    private String batchname;
    private int gradeid;
    private long starttime;
    private int scheduleid;
    private boolean iscancelled;
    private String teachernotes;

    public String getBatchname() {
        return batchname;
    }

    public void setBatchname(String batchname) {
        this.batchname = batchname;
    }

    public int getCourseid() {
        return courseid;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public int getGradeid() {
        return gradeid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    /**
     * Overrides SugarRecord's getId to return the id field declared in this class.
     */
    @Override
    public Long getId() {
        return id;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public String getTeachernotes() {
        return teachernotes;
    }

    public void setTeachernotes(String teachernotes) {
        this.teachernotes = teachernotes;
    }

    /**
     * scheduleid can be set here, but this class has no getter for it.
     */
    public void setScheduleid(int scheduleid) {
        this.scheduleid = scheduleid;
    }

    /**
     * The getter is named after the field itself, iscancelled, not isCancelled, so look for that
     * exact name.
     */
    public boolean iscancelled() {
        return iscancelled;
    }

    public void setIscancelled(boolean iscancelled) {
        this.iscancelled = iscancelled;
    }
}
