/*
 * Plain holder of quiz answer fields with no accessors and no SugarRecord base.
 */
package com.galdavia.lms.db;

public class Answer {
    Long id;
    private int parentqid, opt_id, gradeid, quizid, qid, score, is_evaluated, correct;
    private String feedback, student_answer, answer_type, answer_fb;
}
