/*
 * Holds string codes for assessment and assignment settings as constants, with nested interfaces
 * for assignment kit states, grading types, post-submission views, show/hide flags and
 * submission-view timings.
 */
package com.galdavia.lms.base.enums;

public interface ADSettings {


    /**
     * The top-level codes "0" to "49" are each used once except "44", which no constant takes.
     * They are strings, so "5" and "05" would not match.
     */
    String FULL_SCREEN_MODE = "24";
    String SHOW_HINTS = "21";
    String SHUFFLE_QUESTIONS = "22";
    String SHUFFLE_ANSWERS = "23";
    String TIME_LIMIT = "25";
    String ATTEMPTS_ALLOWED = "26";
    String GRADING_SCHEME = "27";
    String ALLOW_PARTIAL_CREDIT = "28";
    String SKIP_INFO_PAGE = "29";
    String SAVE_AND_RESUME = "30";
    String ONLY_TOTAL_SCORE = "31";
    String DETAILED_SCORE = "32";
    String DETAILED_SCORE_AND_CORRECT_ANSWER = "33";
    String DETAILED_SCORE_CORRECT_ANSWER_FEEDBACK = "34";

    String AFTER_EACH_ATTEMPT = "35";
    String AFTER_FINAL_ATTEMPT = "36";
    String AFTER_END_DATE = "37";

    String MULTI_ATTEMPT_SCORING = "38";

    String SUBMISSION_VIEW = "39";
    String SHOW_SUBMISSION = "40";
    String NO_SCORE = "41";
    String PASS_SCORE = "42";
    String RANDOM_QUESTION = "43";

    String MESSAGE_PASSED = "45";
    String MESSAGE_NOT_PASSED = "46";
    String NEXT_MODULE = "47";

    String PEER_VIEW = "48";
    String ALLOW_STUDENTS_TO_RESUBMIT = "49";


    // correct, wrong Question
    String CORRECT_QUESTION_AFTER_EACH_ATTEMPT = "0";
    /**
     * Each display category takes three consecutive codes in the order each attempt, final
     * attempt, end date; correct-question codes are "0" to "2" and incorrect-question codes are
     * "3" to "5".
     */
    String CORRECT_QUESTION_AFTER_FINAL_ATTEMPT = "1";
    String CORRECT_QUESTION_AFTER_END_DATE = "2";
    String INCORRECT_QUESTION_AFTER_EACH_ATTEMPT = "3";
    String INCORRECT_QUESTION_AFTER_FINAL_ATTEMPT = "4";
    String INCORRECT_QUESTION_AFTER_END_DATE = "5";

    //Response
    String RESPONSES_AFTER_EACH_ATTEMPT = "6";
    String RESPONSES_AFTER_FINAL_ATTEMPT = "7";
    String RESPONSES_AFTER_END_DATE = "8";

    //Question and Answer
    String ANSWERS_AFTER_EACH_ATTEMPT = "9";
    String ANSWERS_AFTER_FINAL_ATTEMPT = "10";
    String ANSWERS_AFTER_END_DATE = "11";


    //Answer Feedback
    String ANSWER_FEEDBACK_AFTER_EACH_ATTEMPT = "12";
    String ANSWER_FEEDBACK_AFTER_FINAL_ATTEMPT = "13";
    String ANSWER_FEEDBACK_AFTER_END_DATE = "14";

    //General feedback
    String GENERAL_FEEDBACK_AFTER_EACH_ATTEMPT = "15";
    String GENERAL_FEEDBACK_AFTER_FINAL_ATTEMPT = "16";
    String GENERAL_FEEDBACK_AFTER_END_DATE = "17";


    /**
     * Score timings follow the same pattern with "18", "19" and "20".
     */
    String SCORE_AFTER_EACH_ATTEMPT = "18";
    String SCORE_AFTER_FINAL_ATTEMPT = "19";
    String SCORE_AFTER_END_DATE = "20";


    /**
     * Values 0 to 7 are each used once, but declaration order differs from value order:
     * IN_NEXT_ATTEMPT is 5, while IN_PROGRESS and NEEDS_EVALUATION below it are 3 and 4.
     */
    interface AssignmentKitState {
        int DUE = 0;
        int COMPLETED = 1;
        int EVALUATED = 2;
        int IN_NEXT_ATTEMPT = 5;
        int IN_PROGRESS = 3;
        int NEEDS_EVALUATION = 4;
        int MISSED = 6;
        int NOT_STARTED = 7;
    }

    interface GradingType {
        /**
         * Codes "0" to "3" each come with a display label; they repeat values of the top-level
         * constants, so a code has meaning only within its own group.
         */
        String BEST_ATTEMPT = "0";
        String BEST_ATTEMPT_Display = "Best Attempt";
        String AVERAGE_OF_ATTEMPTS = "1";
        String AVERAGE_OF_ATTEMPTS_Display = "Average of Attempts";
        String FIRST_ATTEMPT = "2";
        String FIRST_ATTEMPT_Display = "First Attempt";
        String LAST_ATTEMPT = "3";
        String LAST_ATTEMPT_Display = "Last Attempt";
    }

    interface QuizPostSubmissionDict {
        String NS = "ns";
        String DS = "ds";
        String TS = "ts";
        String DS_CA = "ds_ca";
        String DS_CA_FD = "ds_ca_fd";
    }

    interface QuizShowHide {
        /**
         * "1" means show and "0" means hide.
         */
        String SHOW = "1";
        String HIDE = "0";
    }

    interface QuizShowSubmissionViewDict {
        /**
         * Two-letter codes, each paired with the label shown for it.
         */
        String Each_Attempt = "ea";
        String Each_Attempt_Display = "Each Attempt";
        String Final_Attempt = "fa";
        String Final_Attempt_Display = "Final Attempt";
        String End_Date = "ed";
        String End_Date_Display = "End Date";
    }
}
