/*
 * Holds a decoded assessment payload: a Jackson 1.x mapper fills an AssessmentResponse whose
 * response property carries a Response, which in turn carries a list of Quiz question-and-answer
 * pairs. Each property binds through a getter/setter pair whose name, once the get or set prefix
 * is dropped and the first letter lowercased, equals the snake_case JSON key, so renaming a method
 * changes which key it binds. The three classes hold no logic and share no state, and all three
 * implement Serializable so the whole tree can also go through Java serialization.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown keys in the incoming object are skipped instead of failing the parse; each nested class
 * repeats the annotation, since the one on this class does not reach them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssessmentResponse extends ValueObject implements Serializable {
    /**
     * Fixed stream version for Java serialization: a stream written with 101 reads back only into
     * a class declaring the same value. The nested classes declare none, so the JVM derives theirs
     * from their shape, and adding or removing a field there changes it and makes older streams
     * unreadable.
     */
    private static final long serialVersionUID = 101;

    /**
     * Left null when the payload has no response key, in which case getResponse returns null.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Attempt and quiz settings of one assessment. A numeric key missing from the payload leaves
     * its field at 0 and a missing text or list key leaves null, so a 0 here cannot be told apart
     * from an absent key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Response implements Serializable {
        private int akit_id;
        private String attempts;
        private String attempts_info;
        private int attempts_left;
        private String btn_str;

        /**
         * Accessors for course and curr_attmpt sit above their fields; Jackson binds by the method
         * names, so where the fields are declared has no effect.
         */
        public int getCourse() {
            return course;
        }

        public void setCourse(int course) {
            this.course = course;
        }

        public String getCurr_attmpt() {
            return curr_attmpt;
        }

        public void setCurr_attmpt(String curr_attmpt) {
            this.curr_attmpt = curr_attmpt;
        }

        private int course;
        private String curr_attmpt;
        private String end_date;
        private int has_resume;
        private String introduction;
        private String marks;
        private String message;
        private int no_of_questions;
        private int qr;
        /**
         * Bound as a plain String, like settings; a JSON object or array under this key cannot
         * fill a String field and fails the parse, and nothing in this class parses the text
         * further.
         */
        private String qr_json;
        /**
         * One Quiz per element of the JSON array, in array order; null when the key is absent and
         * empty for an empty array.
         */
        private List<Quiz> quiz_list;
        private String quiz_type;
        private int score;
        private String settings;
        private int show_recorder;
        private String start_date;
        /**
         * Declared long, so values past the int range still bind; this class applies no unit
         * conversion.
         */
        private long time_limit;
        private String title;
        private int total_marks;
        private String type;

        public int getAkit_id() {
            return akit_id;
        }

        public String getAttempts() {
            return attempts;
        }

        public String getAttempts_info() {
            return attempts_info;
        }

        public int getAttempts_left() {
            return attempts_left;
        }

        public String getBtn_str() {
            return btn_str;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getHas_resume() {
            return has_resume;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMarks() {
            return marks;
        }

        public String getMessage() {
            return message;
        }

        public int getNo_of_questions() {
            return no_of_questions;
        }

        public int getQr() {
            return qr;
        }

        public String getQr_json() {
            return qr_json;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this object.
         */
        public List<Quiz> getQuiz_list() {
            return quiz_list;
        }

        public String getQuiz_type() {
            return quiz_type;
        }

        public int getScore() {
            return score;
        }

        public String getSettings() {
            return settings;
        }

        public int getShow_recorder() {
            return show_recorder;
        }

        public String getStart_date() {
            return start_date;
        }

        public long getTime_limit() {
            return time_limit;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal_marks() {
            return total_marks;
        }

        public String getType() {
            return type;
        }

        public void setAkit_id(int akit_id) {
            this.akit_id = akit_id;
        }

        public void setAttempts(String attempts) {
            this.attempts = attempts;
        }

        public void setAttempts_info(String attempts_info) {
            this.attempts_info = attempts_info;
        }

        public void setAttempts_left(int attempts_left) {
            this.attempts_left = attempts_left;
        }

        public void setBtn_str(String btn_str) {
            this.btn_str = btn_str;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setHas_resume(int has_resume) {
            this.has_resume = has_resume;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setMarks(String marks) {
            this.marks = marks;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNo_of_questions(int no_of_questions) {
            this.no_of_questions = no_of_questions;
        }

        public void setQr(int qr) {
            this.qr = qr;
        }

        public void setQr_json(String qr_json) {
            this.qr_json = qr_json;
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public void setQuiz_list(List<Quiz> quiz_list) {
            this.quiz_list = quiz_list;
        }

        public void setQuiz_type(String quiz_type) {
            this.quiz_type = quiz_type;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSettings(String settings) {
            this.settings = settings;
        }

        public void setShow_recorder(int show_recorder) {
            this.show_recorder = show_recorder;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setTime_limit(long time_limit) {
            this.time_limit = time_limit;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_marks(int total_marks) {
            this.total_marks = total_marks;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * One question with its answer, both bound as strings; a missing key leaves the matching
         * field null.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Quiz implements Serializable {
            private String answer;

            public String getAnswer() {
                return answer;
            }

            public String getQuestion() {
                return question;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            private String question;

        }
    }
}
