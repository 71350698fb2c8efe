/*
 * Gathers a quiz submission: identifiers for the book, course, grade and quiz record, a resume
 * flag and the time left, plus answers held in nested collections. Single-part answers sit in a
 * map from an integer key to QuestionAnswer, multi-part answers in a two-level map ending in
 * MultiPartQuestionAnswer, and attempt_latter collects integers. These collections start empty
 * rather than null, so callers can fill them through the getters without calling a setter first.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitQuizRequest {

    /**
     * One part's answers within a multi-part question, carrying its own qid and qrid alongside the
     * answer strings; student_answers stays null until it is set.
     */
    public static class MultiPartQuestionAnswer {
        private int qid;
        private int qrid;
        List<String> student_answers;

        public int getQid() {
            return qid;
        }

        public int getQrid() {
            return qrid;
        }

        public List<String> getStudent_answers() {
            return student_answers;
        }

        public void setQid(int qid) {
            this.qid = qid;
        }

        public void setQrid(int qrid) {
            this.qrid = qrid;
        }

        public void setStudent_answers(List<String> student_answers) {
            this.student_answers = student_answers;
        }
    }

    /**
     * Answers to a single-part question, held as a list of strings so more than one answer can be
     * recorded; the list is null until it is set.
     */
    public static class QuestionAnswer {

        List<String> student_answers;

        public List<String> getStudent_answers() {
            return student_answers;
        }

        public void setStudent_answers(List<String> student_answers) {
            this.student_answers = student_answers;
        }
    }


    /**
     * Read through SMAPreference when the request is built, so a session change made afterwards is
     * not seen by an existing instance.
     */
    private String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID","");
    private String chapter_id;
    private long course_id;
    private long grade_id;
    private long ombook_id;
    private long quiz_record_id;
    private int resume;
    private long time_left;
    private List<Integer> attempt_latter = new ArrayList<>();
    Map<Integer, QuestionAnswer> question_answers = new HashMap<>();
    /**
     * Outer and inner keys are both integers; each outer entry needs its inner map created before
     * answers can be put into it.
     */
    Map<Integer, Map<Integer, MultiPartQuestionAnswer>> multi_part_question_answers = new HashMap<>();

    public List<Integer> getAttempt_latter() {
        return attempt_latter;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public long getCourse_id() {
        return course_id;
    }

    public long getGrade_id() {
        return grade_id;
    }

    public Map<Integer, Map<Integer, MultiPartQuestionAnswer>> getMulti_part_question_answers() {
        return multi_part_question_answers;
    }

    public long getOmbook_id() {
        return ombook_id;
    }

    public Map<Integer, QuestionAnswer> getQuestion_answers() {
        return question_answers;
    }

    public long getQuiz_record_id() {
        return quiz_record_id;
    }

    public int getResume() {
        return resume;
    }

    public long getTime_left() {
        return time_left;
    }

    public void setAttempt_latter(List<Integer> attempt_latter) {
        this.attempt_latter = attempt_latter;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public void setGrade_id(long grade_id) {
        this.grade_id = grade_id;
    }

    /**
     * Replaces the whole map reference; the map is stored as given, so later changes the caller
     * makes to it show up in this request too.
     */
    public void setMulti_part_question_answers(Map<Integer, Map<Integer, MultiPartQuestionAnswer>> multi_part_question_answers) {
        this.multi_part_question_answers = multi_part_question_answers;
    }

    public void setOmbook_id(long ombook_id) {
        this.ombook_id = ombook_id;
    }

    public void setQuestion_answers(Map<Integer, QuestionAnswer> question_answers) {
        this.question_answers = question_answers;
    }

    public void setQuiz_record_id(long quiz_record_id) {
        this.quiz_record_id = quiz_record_id;
    }

    public void setResume(int resume) {
        this.resume = resume;
    }

    public void setTime_left(long time_left) {
        this.time_left = time_left;
    }
}
