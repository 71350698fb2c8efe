/*
 * Holds one assessment-plan entry, bound by Jackson from a JSON object whose keys match the
 * snake_case field names; TLearnerProgressResponse carries a list of these. Jackson creates it
 * through the implicit no-argument constructor. It fills each field by calling the setter whose
 * name, with its first letter lowered, equals the JSON key, so setAssessment_id receives
 * assessment_id. Its fields cover every key of Students and of Submission, plus passed and type,
 * though some numeric types differ from theirs. No method does more than read or write one field,
 * and nothing checks or relates values.
 */
package com.galdavia.network.model.response.teacher;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Keys in the JSON that have no matching setter are skipped instead of failing the whole parse, so
 * the server can add fields without breaking this binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentPlan implements Serializable {

    /**
     * Numeric and boolean fields are primitives, so a key absent from the JSON leaves 0 or false
     * and cannot be told apart from a real zero; for example, a plan with no max_marks key reads
     * back 0 from getMax_marks.
     */
    private long assessment_id;
    private String assessment_name;
    private String end_date;
    private String grade;
    private String grade_schemes;
    private long id;
    /**
     * Declared as long here while Students stores marks as float, so the two classes do not hold
     * the same JSON value in the same type.
     */
    private long marks;
    private long max_marks;
    private long max_score;
    private String minimum_pass_grade;
    private String name;
    private long of_ak;
    private boolean passed;
    /**
     * rubrics and rubrics_info are long here but int in Students, so a value moved between the two
     * classes needs a conversion.
     */
    private long rubrics;
    private long rubrics_id;
    private long rubrics_info;
    private long rubrics_record_id;
    private String rubrics_title;
    /**
     * The score is kept as text, unlike the numeric max_score, so a caller doing arithmetic with
     * it must parse it first.
     */
    private String score;
    private String start_date;
    /**
     * Status is an int code and status_name is a separate string; nothing here keeps the two
     * consistent.
     */
    private int status;
    private String status_name;
    private String title;
    private String type;

    public long getAssessment_id() {
        return assessment_id;
    }

    public String getAssessment_name() {
        return assessment_name;
    }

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

    public long getMarks() {
        return marks;
    }

    public long getMax_marks() {
        return max_marks;
    }

    public long getMax_score() {
        return max_score;
    }

    public String getMinimum_pass_grade() {
        return minimum_pass_grade;
    }

    public String getName() {
        return name;
    }

    public long getOf_ak() {
        return of_ak;
    }

    public long getRubrics() {
        return rubrics;
    }

    public long getRubrics_id() {
        return rubrics_id;
    }

    public long getRubrics_info() {
        return rubrics_info;
    }

    public long getRubrics_record_id() {
        return rubrics_record_id;
    }

    public String getRubrics_title() {
        return rubrics_title;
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

    public String getType() {
        return type;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setAssessment_id(long assessment_id) {
        this.assessment_id = assessment_id;
    }

    public void setAssessment_name(String assessment_name) {
        this.assessment_name = assessment_name;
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

    public void setMarks(long marks) {
        this.marks = marks;
    }

    public void setMax_marks(long max_marks) {
        this.max_marks = max_marks;
    }

    public void setMax_score(long max_score) {
        this.max_score = max_score;
    }

    public void setMinimum_pass_grade(String minimum_pass_grade) {
        this.minimum_pass_grade = minimum_pass_grade;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOf_ak(long of_ak) {
        this.of_ak = of_ak;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setRubrics(long rubrics) {
        this.rubrics = rubrics;
    }

    public void setRubrics_id(long rubrics_id) {
        this.rubrics_id = rubrics_id;
    }

    public void setRubrics_info(long rubrics_info) {
        this.rubrics_info = rubrics_info;
    }

    public void setRubrics_record_id(long rubrics_record_id) {
        this.rubrics_record_id = rubrics_record_id;
    }

    public void setRubrics_title(String rubrics_title) {
        this.rubrics_title = rubrics_title;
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

    public void setType(String type) {
        this.type = type;
    }
}
