/*
 * Deserialization target for one assessment's details: ids and counters as ints, descriptive text
 * and dates as strings, total marks as a float, plus a status object, a list of attempt records
 * and a settings object. Unknown keys are ignored in this class and in its two nested classes, and
 * missing keys leave defaults, so callers must allow for null strings and lists. Values pass
 * through unchanged; the class computes nothing.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentDetailsResponse extends ValueObject implements Serializable{
    /**
     * Counts and ids arrive as ints; when a key is absent the value is 0, which callers cannot
     * tell apart from a real zero.
     */
    private int akit_id,akit_state,attempts_done,no_of_questions;
    /**
     * Score, grade and both dates stay as strings; no parsing or date handling happens here, so
     * their format is whatever the reply holds.
     */
    private String title,course_name,introduction,score,grade,start_date,end_date,assessment_status;
    /**
     * A float, while score above is a string, so comparing the two needs a conversion by the
     * caller.
     */
    private float total_marks;

    /**
     * Separate from the int akit_state: this nested object carries an action name, a url and its
     * own status code.
     */
    private AkitStatus akit_status;
    /**
     * Holds one QR entry per record in the reply and is null when the key is missing, so check for
     * null before iterating.
     */
    private List<QR> qrlist;
    /**
     * Package-private, yet bound through getSettings and setSettings like the other fields.
     */
    SettingsMap settings;

    public int getAkit_id() {
        return akit_id;
    }

    public int getAkit_state() {
        return akit_state;
    }

    public AkitStatus getAkit_status() {
        return akit_status;
    }

    public String getAssessment_status() {
        return assessment_status;
    }

    public int getAttempts_done() {
        return attempts_done;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getGrade() {
        return grade;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getNo_of_questions() {
        return no_of_questions;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<QR> getQrlist() {
        return qrlist;
    }

    public String getScore() {
        return score;
    }

    public SettingsMap getSettings() {
        return settings;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTitle() {
        return title;
    }

    public float getTotal_marks() {
        return total_marks;
    }

    public void setAkit_id(int akit_id) {
        this.akit_id = akit_id;
    }

    public void setAkit_state(int akit_state) {
        this.akit_state = akit_state;
    }

    public void setAkit_status(AkitStatus akit_status) {
        this.akit_status = akit_status;
    }

    public void setAssessment_status(String assessment_status) {
        this.assessment_status = assessment_status;
    }

    public void setAttempts_done(int attempts_done) {
        this.attempts_done = attempts_done;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNo_of_questions(int no_of_questions) {
        this.no_of_questions = no_of_questions;
    }

    public void setQrlist(List<QR> qrlist) {
        this.qrlist = qrlist;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSettings(SettingsMap settings) {
        this.settings = settings;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_marks(float total_marks) {
        this.total_marks = total_marks;
    }

    /**
     * One attempt record: attempt number, record id and status as ints, score and total as floats,
     * and feedback and submission time as text.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QR{
        private int attempt,quiz_rec_id,status;
        private String feedback,submitted_on;
        /**
         * Score and total are separate floats, so any ratio is left to the caller. For example,
         * 7.5 out of 10 gives 0.75, but a total of 0 would make that division yield infinity or
         * NaN.
         */
        private float score,total;

        public int getAttempt() {
            return attempt;
        }

        public String getFeedback() {
            return feedback;
        }

        public int getQuiz_rec_id() {
            return quiz_rec_id;
        }

        public float getScore() {
            return score;
        }

        public int getStatus() {
            return status;
        }

        public String getSubmitted_on() {
            return submitted_on;
        }

        public float getTotal() {
            return total;
        }

        public void setAttempt(int attempt) {
            this.attempt = attempt;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public void setQuiz_rec_id(int quiz_rec_id) {
            this.quiz_rec_id = quiz_rec_id;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubmitted_on(String submitted_on) {
            this.submitted_on = submitted_on;
        }

        public void setTotal(float total) {
            this.total = total;
        }
    }

    /**
     * Status block of the assessment kit; actionName keeps camel case, so its accessors bind the
     * key actionName rather than a snake_case one.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AkitStatus{
        private String actionName,url;
        /**
         * An int code that defaults to 0 when absent, with no meaning attached here.
         */
        private int status;

        public String getActionName() {
            return actionName;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
