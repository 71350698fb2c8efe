/*
 * Gives each score-display option an integer code from 0 to 4 through getType, in declaration
 * order starting at DONT_SHOW_SCORE.
 */
package com.galdavia.lms.base.enums;

public enum QuizSubmission {

    DONT_SHOW_SCORE(0), Total_Score(1), Detailed_Score(2),
    Detailed_Score_Correct_Answers(3), Detailed_Score_Correct_Answers_Feedback(4);

    final int id;


    QuizSubmission(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }

}
