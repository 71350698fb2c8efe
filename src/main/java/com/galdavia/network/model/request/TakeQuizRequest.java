/*
 * Holds quiz, grade and type fields set through setters, and a public session_id read via
 * SMAPreference at construction; no getters are defined.
 */
package com.galdavia.network.model.request;

import com.galdavia.util.SMAPreference;

public class TakeQuizRequest {
    private int quiz_id;
    private int grade_id;
    private String type;
    public String session_id = SMAPreference.getFromPref("PREF_IS_SESSION_ID", "");

    public void setGrade_id(int grade_id) {
        this.grade_id = grade_id;
    }

    public void setQuiz_id(int quiz_id) {
        this.quiz_id = quiz_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
