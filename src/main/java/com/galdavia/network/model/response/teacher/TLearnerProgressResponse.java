/*
 * Binds a learner-progress response: student name and photo, course name and end, an int progress
 * value, a batch grade name, a nested CourseContentInfo and a list of AssessmentPlan entries.
 * Jackson fills each field through setters named after the snake_case keys and skips unknown keys.
 * The nested objects are bound by those classes' own setters. No accessor derives or checks
 * anything.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TLearnerProgressResponse extends ValueObject implements Serializable {

    private String batch_grade_name;
    private CourseContentInfo course_content_info;
    /**
     * course_ends is a raw string, and no date parsing happens here.
     */
    private String course_ends;
    private String course_name;
    /**
     * has_assessment_plan is an int received separately from the assessment_plan list, and nothing
     * here keeps the two consistent; a missing key reads as 0, while a missing list stays null.
     */
    private int has_assessment_plan;
    private int progress;
    private String student_name;
    private String student_photo;
    private List<AssessmentPlan> assessment_plan;

    public List<AssessmentPlan> getAssessment_plan() {
        return assessment_plan;
    }

    public String getBatch_grade_name() {
        return batch_grade_name;
    }

    public CourseContentInfo getCourse_content_info() {
        return course_content_info;
    }

    public String getCourse_ends() {
        return course_ends;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getHas_assessment_plan() {
        return has_assessment_plan;
    }

    public int getProgress() {
        return progress;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getStudent_photo() {
        return student_photo;
    }

    public void setAssessment_plan(List<AssessmentPlan> assessment_plan) {
        this.assessment_plan = assessment_plan;
    }

    public void setBatch_grade_name(String batch_grade_name) {
        this.batch_grade_name = batch_grade_name;
    }

    public void setCourse_content_info(CourseContentInfo course_content_info) {
        this.course_content_info = course_content_info;
    }

    public void setCourse_ends(String course_ends) {
        this.course_ends = course_ends;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setHas_assessment_plan(int has_assessment_plan) {
        this.has_assessment_plan = has_assessment_plan;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setStudent_photo(String student_photo) {
        this.student_photo = student_photo;
    }
}
