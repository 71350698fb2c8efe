/*
 * Stores one question and answer of a course overview as a Sugar ORM row, tagged with gradeid and
 * courseid and exposed only through plain accessors.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public class Overviewfaq extends SugarRecord
{


    private String question;
    private String answer;
    private int gradeid;
    private int courseid;
    /**
     * The accessors do not use this field, since getId returns SugarRecord's id instead.
     */
    Long id;

    @Override
    public Long getId() { return super.getId(); }
    public String getAnswer() {return answer;}

    public int getCourseid() {
        return courseid;
    }

    public int getGradeid() {
        return gradeid;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
