/*
 * Binds one submission record from a JSON object whose keys match the snake_case field names,
 * skipping unknown keys. Its fields match the submission-related part of AssessmentPlan, except
 * that max_score is an int here rather than a long. Each accessor only reads or writes its field,
 * and no validation or derived value is computed.
 */
package com.galdavia.network.model.response.teacher;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Submission {

    private String end_date;
    private String grade;
    private String grade_schemes;
    private long id;
    /**
     * max_score is numeric but score and minimum_pass_grade are strings, so comparing a score with
     * its maximum needs a parse first.
     */
    private int max_score;
    private String minimum_pass_grade;
    private String score;
    /**
     * Start and end dates stay as raw strings; no format is parsed or checked here, and a missing
     * key leaves null.
     */
    private String start_date;
    private int status;
    private String status_name;
    private String title;

    public String getEnd_date() {
        return end_date;
    }

    public String getGrade() {
        return grade;
    }

    public String getGrade_schemes() {
        return grade_schemes;
    }

    public long getId() {
        return id;
    }

    public int getMax_score() {
        return max_score;
    }

    public String getMinimum_pass_grade() {
        return minimum_pass_grade;
    }

    public String getScore() {
        return score;
    }

    public String getStart_date() {
        return start_date;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTitle() {
        return title;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGrade_schemes(String grade_schemes) {
        this.grade_schemes = grade_schemes;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMax_score(int max_score) {
        this.max_score = max_score;
    }

    public void setMinimum_pass_grade(String minimum_pass_grade) {
        this.minimum_pass_grade = minimum_pass_grade;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
