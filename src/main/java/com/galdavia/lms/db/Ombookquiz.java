/*
 * Holds one quiz record as a Sugar ORM row. The class extends SugarRecord, so its fields map to
 * columns and records are saved and queried through that library. Every method is a plain getter
 * or setter with no checks or conversion. The class keeps its own id field behind overridden getId
 * and setId, and Serializable lets a record pass through Java serialization.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

import java.io.Serializable;

public class Ombookquiz extends SugarRecord implements Serializable {


    private String title;
    /**
     * Numeric fields start at 0 and text fields at null until a setter fills them, so an unset
     * count cannot be told apart from a real zero.
     */
    private int completionrefrence;
    private int courseid;
    private int attempts_allowed;
    private int gradeid;
    private int ombookquizid;
    private int no_of_questions;
    private float score;
    private String instructions;
    private String type;
    private String introduction;
    private int time_limit;
    private String attempts_info;
    private String btn_str;
    private String message;
    private String msg;
    /**
     * This package-private field is separate from the id SugarRecord keeps, and getId and setId
     * below use only this field.
     */
    Long id;

    /**
     * Returns the field declared in this class, not the one held by SugarRecord.
     */
    @Override
    public Long getId() {
        return id;

    }

    /**
     * Writes only this class's field; nothing here copies the value into SugarRecord's own id.
     */
    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public int getAttempts_allowed() {
        return attempts_allowed;
    }

    public String getAttempts_info() {
        return attempts_info;
    }

    public String getBtn_str() {
        return btn_str;
    }

    public int getCompletionrefrence() {
        return completionrefrence;
    }

    public int getCourseid() {
        return courseid;
    }

    public int getGradeid() {
        return gradeid;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public int getNo_of_questions() {
        return no_of_questions;
    }

    public int getOmbookquizid() {
        return ombookquizid;
    }

    /**
     * Score is a float, unlike the other numeric fields, so fractional scores are kept.
     */
    public float getScore() {
        return score;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAttempts_allowed(int attempts_allowed) {
        this.attempts_allowed = attempts_allowed;
    }

    public void setAttempts_info(String attempts_info) {
        this.attempts_info = attempts_info;
    }

    public void setBtn_str(String btn_str) {
        this.btn_str = btn_str;
    }

    public void setCompletionrefrence(int completionrefrence) {
        this.completionrefrence = completionrefrence;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNo_of_questions(int no_of_questions) {
        this.no_of_questions = no_of_questions;
    }

    public void setOmbookquizid(int ombookquizid) {
        this.ombookquizid = ombookquizid;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
