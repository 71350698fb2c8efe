/*
 * Wraps one assessment's details, read from JSON under the assessment_details key, and extends
 * ValueObject. Keys without a setter are skipped at both levels. The nested AssessmentDetails
 * holds String fields such as title, introduction and instructions along with int fields such as
 * attempts_allowed and time_limit.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OmbookAssessmentDetailResponse  extends ValueObject implements Serializable {

    /**
     * Null when the JSON has no assessment_details object, so callers must check it before reading
     * any field.
     */
    private AssessmentDetails assessment_details;

    public AssessmentDetails getAssessment_details() {
        return assessment_details;
    }

    public void setAssessment_details(AssessmentDetails assessment_details) {
        this.assessment_details = assessment_details;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AssessmentDetails {
        /**
         * attempts_allowed, id, no_of_questions and time_limit read 0 when their keys are absent,
         * so a 0 cannot be told apart from a missing value.
         */
        private int attempts_allowed;
        private String attempts_info;
        private String btn_str;
        private int id;
        private String instructions;
        private String introduction;
        /**
         * message and msg are separate fields filled from separate keys; setting one leaves the
         * other unchanged.
         */
        private String message;
        private String msg;
        private int no_of_questions;
        /**
         * score is a String here, so no numeric parsing or rounding happens while reading; the
         * JSON value is kept as text.
         */
        private String score;
        private int time_limit;
        private String title;
        private String type;

        public int getAttempts_allowed() {
            return attempts_allowed;
        }

        public String getAttempts_info() {
            return attempts_info;
        }

        public String getBtn_str() {
            return btn_str;
        }

        public int getId() {
            return id;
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

        public String getScore() {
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

        public void setId(int id) {
            this.id = id;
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

        public void setScore(String score) {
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
}
