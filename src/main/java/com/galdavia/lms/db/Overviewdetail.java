/*
 * Stores one title and description pair of a course overview as a Sugar ORM row, tagged with
 * gradeid and courseid, through plain getters and setters.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public class Overviewdetail extends SugarRecord {


    private String title;
    private String desciption;
    private int gradeid;
    private int courseid;
    /**
     * No method here reads this field; getId delegates to SugarRecord, whose id the ORM sets on
     * save.
     */
    Long id;

    @Override
    public Long getId() {
        return super.getId();
    }



    public int getCourseid() {
        return courseid;
    }

    public String getDesciption() {
        return desciption;
    }

    public int getGradeid() {
        return gradeid;
    }

    public String getTitle() {
        return title;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
