/*
 * Mutable bean for one evaluation criterion: text fields, a list of requirement strings, a float
 * score, and int bonus and weight, all set and read through plain accessors. It holds no session
 * id and computes nothing from its values, such as a weighted score.
 */
package com.galdavia.network.model.request.teacher;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EvalCriteria {

    private int bonus;

    private String comments;

    private String criteria;

    private List<String> reqs;

    /**
     * Pins the JSON key to scale_text regardless of the Java field name.
     */
    @JsonProperty("scale_text")
    private String scale_text;

    /**
     * A float while bonus and weight are ints, so a score like 2.5 keeps its fraction.
     */
    private float score;

    private int weight;

    public int getBonus() {
        return bonus;
    }

    public String getComments() {
        return comments;
    }

    public String getCriteria() {
        return criteria;
    }

    public List<String> getReqs() {
        return reqs;
    }

    public String getScale_text() {
        return scale_text;
    }

    public float getScore() {
        return score;
    }

    public int getWeight() {
        return weight;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public void setReqs(List<String> reqs) {
        this.reqs = reqs;
    }

    public void setScale_text(String scale_text) {
        this.scale_text = scale_text;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
