package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Result of checking one answer; unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OMBookCheckAnswerResponse extends ValueObject implements Serializable {
    /**
     * Null when the key is absent.
     */
    private List<String> answer;            // correct answer(s) - used to show user the correct answer/s if its wrong
    private String answer_type;             // multiple/single
    private String feedback;                // default feedback if feedback of individual options are absent
    private int is_evaluated;               // mark as 1 if this question needs to be showed to teacher for
    /**
     * Both floats read 0.0 when absent. A score/max_score ratio then divides by zero and gives NaN
     * or Infinity instead of throwing.
     */
    private float max_score;
    private float score;
    private String solution;                // default solution if moreinfo of individual options are absent
    /**
     * Reads 0 when absent, which is neither 1 nor 2, so branches on it need a default case.
     */
    private int type;                       // 1-MCQ/TF, 2-Subjective

    public List<String> getAnswer() {
        return answer;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public String getFeedback() {
        return feedback;
    }

    public int getIs_evaluated() {
        return is_evaluated;
    }

    public float getMax_score() {
        return max_score;
    }

    public float getScore() {
        return score;
    }

    public String getSolution() {
        return solution;
    }

    public int getType() {
        return type;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setAnswer_type(String answer_type) {
        this.answer_type = answer_type;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setIs_evaluated(int is_evaluated) {
        this.is_evaluated = is_evaluated;
    }

    public void setMax_score(float max_score) {
        this.max_score = max_score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setType(int type) {
        this.type = type;
    }
}
