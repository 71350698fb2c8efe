/*
 * Stores one practice recording submission through Sugar ORM. It holds the student's recorded file
 * and comments, the instructor's comments and audio feedback, and submission counters and flags,
 * tagged with gradeid and courseid. Every method is a plain getter or setter with no checks. The
 * counters are stored independently, and no method derives one from another.
 */
package com.galdavia.lms.db;

import com.orm.SugarRecord;

public class Practicerecording extends SugarRecord {


    private String title;
    private String course;
    private int gradeid;
    private int courseid;
    private String studentphoto;
    private String student;
    private String statusinfo;
    /**
     * Text fields stay null until set, so callers reading feedback, comments or file paths must
     * handle null.
     */
    private String instructor_audio_feedback;
    private String students_recorded_file;
    private String student_comments;
    private String instructor_comments;
    /**
     * can_submit and can_revert are ints, not booleans, and nothing here limits them to 0 and 1.
     */
    private int can_submit;
    /**
     * The three submission counters are set separately, and no method checks that the available
     * and submitted counts agree with the allowed count.
     */
    private int no_of_submission_allowed;
    private int no_of_submission_available;
    private int no_of_practice_record_submitted;
    private int prid;
    /**
     * This is the only long field here, so values past the int range fit; the class does not fix
     * its unit.
     */
    private long recordedon;
    private int can_revert;

    /**
     * This package-private field has no setter here, so only code in the same package or
     * reflection can set it.
     */
    Long id;

    public int getCan_revert() {
        return can_revert;
    }

    public int getCan_submit() {
        return can_submit;
    }

    public String getCourse() {
        return course;
    }

    public int getCourseid() {
        return courseid;
    }



    public int getGradeid() {
        return gradeid;
    }

    /**
     * Returns the local field, not the id SugarRecord assigns on save.
     */
    @Override
    public Long getId() {
        return id;
    }

    public String getInstructor_audio_feedback() {
        return instructor_audio_feedback;
    }

    public String getInstructor_comments() {
        return instructor_comments;
    }

    public int getNo_of_practice_record_submitted() {
        return no_of_practice_record_submitted;
    }

    public int getNo_of_submission_allowed() {
        return no_of_submission_allowed;
    }

    public int getNo_of_submission_available() {
        return no_of_submission_available;
    }

    public int getPrid() {
        return prid;
    }

    public long getRecordedon() {
        return recordedon;
    }

    public String getStatusinfo() {
        return statusinfo;
    }

    public String getStudent() {
        return student;
    }

    public String getStudent_comments() {
        return student_comments;
    }

    public String getStudentphoto() {
        return studentphoto;
    }

    public String getStudents_recorded_file() {
        return students_recorded_file;
    }

    public String getTitle() {
        return title;
    }

    public void setCan_revert(int can_revert) {
        this.can_revert = can_revert;
    }

    public void setCan_submit(int can_submit) {
        this.can_submit = can_submit;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setGradeid(int gradeid) {
        this.gradeid = gradeid;
    }

    public void setInstructor_audio_feedback(String instructor_audio_feedback) {
        this.instructor_audio_feedback = instructor_audio_feedback;
    }

    public void setInstructor_comments(String instructor_comments) {
        this.instructor_comments = instructor_comments;
    }

    public void setNo_of_practice_record_submitted(int no_of_practice_record_submitted) {
        this.no_of_practice_record_submitted = no_of_practice_record_submitted;
    }

    public void setNo_of_submission_allowed(int no_of_submission_allowed) {
        this.no_of_submission_allowed = no_of_submission_allowed;
    }

    public void setNo_of_submission_available(int no_of_submission_available) {
        this.no_of_submission_available = no_of_submission_available;
    }

    public void setPrid(int prid) {
        this.prid = prid;
    }

    public void setRecordedon(long recordedon) {
        this.recordedon = recordedon;
    }

    public void setStatusinfo(String statusinfo) {
        this.statusinfo = statusinfo;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public void setStudent_comments(String student_comments) {
        this.student_comments = student_comments;
    }

    public void setStudentphoto(String studentphoto) {
        this.studentphoto = studentphoto;
    }

    public void setStudents_recorded_file(String students_recorded_file) {
        this.students_recorded_file = students_recorded_file;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
