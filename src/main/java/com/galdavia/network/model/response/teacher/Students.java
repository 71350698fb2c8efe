/*
 * Holds one assessment row, bound by Jackson from JSON whose keys match the snake_case field
 * names; Observation carries a list of these. Jackson fills it through setters named after the
 * keys and skips keys with no setter. The fields are a subset of those in AssessmentPlan, but
 * marks is a float and max_marks, rubrics and rubrics_info are ints here. Values may therefore
 * need conversion when moved between the two classes.
 */
package com.galdavia.network.model.response.teacher;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Students {

    private long assessment_id;
    private String assessment_name;
    /**
     * grade is free text next to the numeric marks, and nothing computes one from the other.
     */
    private String grade;
    private long id;
    /**
     * marks is a float, so fractional values such as 7.5 are kept, while max_marks is an int; a
     * missing key leaves either at 0.
     */
    private float marks;
    private int max_marks;
    private String name;
    private long of_ak;
    private int rubrics;
    private long rubrics_id;
    private int rubrics_info;
    private long rubrics_record_id;
    private String rubrics_title;

    public long getAssessment_id() {
        return assessment_id;
    }

    public String getAssessment_name() {
        return assessment_name;
    }

    public String getGrade() {
        return grade;
    }

    public long getId() {
        return id;
    }

    public float getMarks() {
        return marks;
    }

    public int getMax_marks() {
        return max_marks;
    }

    public String getName() {
        return name;
    }

    public long getOf_ak() {
        return of_ak;
    }

    public int getRubrics() {
        return rubrics;
    }

    public long getRubrics_id() {
        return rubrics_id;
    }

    public int getRubrics_info() {
        return rubrics_info;
    }

    public long getRubrics_record_id() {
        return rubrics_record_id;
    }

    public String getRubrics_title() {
        return rubrics_title;
    }

    public void setAssessment_id(long assessment_id) {
        this.assessment_id = assessment_id;
    }

    public void setAssessment_name(String assessment_name) {
        this.assessment_name = assessment_name;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public void setMax_marks(int max_marks) {
        this.max_marks = max_marks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOf_ak(long of_ak) {
        this.of_ak = of_ak;
    }

    public void setRubrics(int rubrics) {
        this.rubrics = rubrics;
    }

    public void setRubrics_id(long rubrics_id) {
        this.rubrics_id = rubrics_id;
    }

    public void setRubrics_info(int rubrics_info) {
        this.rubrics_info = rubrics_info;
    }

    public void setRubrics_record_id(long rubrics_record_id) {
        this.rubrics_record_id = rubrics_record_id;
    }

    public void setRubrics_title(String rubrics_title) {
        this.rubrics_title = rubrics_title;
    }
}
