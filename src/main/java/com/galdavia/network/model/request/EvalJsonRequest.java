/*
 * Holds an evaluation's course id, EvalCriteria list, final score, overall comments and title,
 * each with a getter and setter. Jackson ignores unknown properties when reading it.
 */
package com.galdavia.network.model.request;

import com.galdavia.network.model.request.teacher.EvalCriteria;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvalJsonRequest {

    /**
     * The Long and Float wrappers start as null. Unboxing before a setter runs, such as
     * getFinal_score().floatValue(), throws NullPointerException.
     */
    private  Long  course_id;

    private List<EvalCriteria> eval_criteria;
    private  Float  final_score;
    private  String  overall_comments;
    private  String  title;

    public Long getCourse_id() {
        return course_id;
    }

    public List<EvalCriteria> getEval_criteria() {
        return eval_criteria;
    }

    public Float getFinal_score() {
        return final_score;
    }

    public String getOverall_comments() {
        return overall_comments;
    }

    public String getTitle() {
        return title;
    }

    public void setCourse_id(Long course_id) {
        this.course_id = course_id;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show up here.
     */
    public void setEval_criteria(List<EvalCriteria> eval_criteria) {
        this.eval_criteria = eval_criteria;
    }

    public void setFinal_score(Float final_score) {
        this.final_score = final_score;
    }

    public void setOverall_comments(String overall_comments) {
        this.overall_comments = overall_comments;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
