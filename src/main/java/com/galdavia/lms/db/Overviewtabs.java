/*
 * Stores one overview tab as a Sugar ORM row, made of a key and a display name, tagged with
 * gradeid and courseid and exposed through plain accessors.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public class Overviewtabs extends SugarRecord {


    private String key;
    private String displayname;
    private int gradeid;
    private int courseid;
    /**
     * getId returns this local field, not SugarRecord's id, and the class has no setter for it.
     */
    Long id;

    @Override
    public Long getId() {
        return id;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public int getGradeid() {
        return gradeid;
    }

    public String getKey() {
        return key;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
