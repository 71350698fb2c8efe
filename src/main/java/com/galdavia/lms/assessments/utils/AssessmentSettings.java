/*
 * Answers questions about a quiz from its server settings map: whether a screen is read only, how
 * much of a submission may be shown, whether resume, shuffle, hints, the timer and reset are on,
 * and display labels for the scoring and visibility choices. Every public method reads through the
 * same private helpers, which accept a null quiz, settings object or map and trim values before
 * comparing them. A missing or unreadable setting reads as off, zero or an empty label, never as
 * an error.
 */
package com.galdavia.lms.assessments.utils;

import android.text.TextUtils;

import com.galdavia.lms.base.enums.ADSettings;
import com.galdavia.lms.base.enums.QuizSubmission;
import com.galdavia.lms.base.enums.QuizType;
import com.galdavia.lms.db.Quiz;
import com.galdavia.network.model.response.SettingsMap;
import com.galdavia.util.DateTimeUtil;

import java.util.Map;

/**
 * Reads the assessment settings (keys of {@link ADSettings}) that the server sends with a quiz.
 */
public final class AssessmentSettings {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private AssessmentSettings() {
    }

    private static Map<String, String> entries(SettingsMap settings) {
        return settings == null ? null : settings.getEntries();
    }

    private static Map<String, String> entries(Quiz quiz) {
        return quiz == null ? null : entries(quiz.getSettings());
    }

    private static String get(Map<String, String> entries, String key) {
        if (entries == null) {
            return null;
        }
        String value = entries.get(key);
        // Trimming lets " 30 " read as 30 and lets padded flags still match.
        return value == null ? null : value.trim();
    }

    private static int getInt(Map<String, String> entries, String key) {
        String value = get(entries, key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // The value is parsed as a float and then truncated, so "3" and "3.0" give 3 and "2.9"
            // gives 2. An empty or non-numeric value gives 0.
            return (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isOn(Map<String, String> entries, String key) {
        String value = get(entries, key);
        // A missing key reads as off, because null matches neither test. The show constant turns
        // the setting on only with matching case, while "true" turns it on in any case.
        return ADSettings.QuizShowHide.SHOW.equals(value) || "true".equalsIgnoreCase(value);
    }

    private static boolean isEndDatePassed(String endDate) {
        // With no end date the date never passes, so the end-date gate stays closed and reset
        // stays allowed.
        if (TextUtils.isEmpty(endDate)) {
            return false;
        }
        // The end date is compared with the current local time in milliseconds; an equal value
        // counts as not passed.
        return DateTimeUtil.convertINMilliSeconds(endDate) < DateTimeUtil.getCurrentLocalTimeInMilliSecond();
    }

    /** Review modes (an evaluated or submitted attempt) are read only. */
    public static boolean isDisabledClicks(QuizType quizType, String type) {
        if (quizType == QuizType.AFTER_EVALUATION || quizType == QuizType.EVALUATE_QUIZ || quizType == QuizType.VIEW
                || quizType == QuizType.VIEW_CRITERIA || quizType == QuizType.EVALUATING_CRITERIA) {
            return true;
        }
        // When the enum does not decide, the type string is compared with the review types,
        // ignoring case.
        return QuizType.AFTER_EVALUATION.getType().equalsIgnoreCase(type) || QuizType.EVALUATE_QUIZ.getType().equalsIgnoreCase(type)
                || QuizType.VIEW_CRITERIA.getType().equalsIgnoreCase(type) || QuizType.EVALUATING_CRITERIA.getType().equalsIgnoreCase(type);
    }

    /** @return the {@link QuizSubmission} level that may be shown now */
    public static int isShowSubmissionView(SettingsMap settings, int attemptsDone, String endDate, String status) {
        Map<String, String> entries = entries(settings);
        // With no settings, or while the quiz is being taken, resumed or viewed in criteria mode,
        // nothing is shown.
        if (entries == null || QuizType.TAKE_QUIZ.getType().equalsIgnoreCase(status)
                || QuizType.RESUME_QUIZ.getType().equalsIgnoreCase(status) || QuizType.CRITERIA.getType().equalsIgnoreCase(status)) {
            return QuizSubmission.DONT_SHOW_SCORE.getType();
        }
        String after = get(entries, ADSettings.SHOW_SUBMISSION);
        // The final-attempt gate hides results while attempts remain and the end date is still
        // ahead. With a limit of 3, 2 attempts done and a future end date, results are hidden;
        // after 3 attempts, or once the end date passes, the check goes on. A limit of 0
        // (unlimited) never hides here.
        if (ADSettings.QuizShowSubmissionViewDict.Final_Attempt.equalsIgnoreCase(after)) {
            int totalAttempts = getTotalAttempts(entries);
            if (totalAttempts > 0 && attemptsDone < totalAttempts && !isEndDatePassed(endDate)) {
                return QuizSubmission.DONT_SHOW_SCORE.getType();
            }
        } else if (ADSettings.QuizShowSubmissionViewDict.End_Date.equalsIgnoreCase(after)) {
            // The end-date gate hides results until the end date passes, so with no end date they
            // stay hidden.
            if (!isEndDatePassed(endDate)) {
                return QuizSubmission.DONT_SHOW_SCORE.getType();
            }
        }
        String view = get(entries, ADSettings.SUBMISSION_VIEW);
        // Levels are checked from most detailed to least, and the first match wins. Each level
        // matches either the submission view value or its own flag. For example, a view of DS with
        // the feedback flag on gives the feedback level.
        if (ADSettings.QuizPostSubmissionDict.DS_CA_FD.equalsIgnoreCase(view) || isOn(entries, ADSettings.DETAILED_SCORE_CORRECT_ANSWER_FEEDBACK)) {
            return QuizSubmission.Detailed_Score_Correct_Answers_Feedback.getType();
        } else if (ADSettings.QuizPostSubmissionDict.DS_CA.equalsIgnoreCase(view) || isOn(entries, ADSettings.DETAILED_SCORE_AND_CORRECT_ANSWER)) {
            return QuizSubmission.Detailed_Score_Correct_Answers.getType();
        } else if (ADSettings.QuizPostSubmissionDict.DS.equalsIgnoreCase(view) || isOn(entries, ADSettings.DETAILED_SCORE)) {
            return QuizSubmission.Detailed_Score.getType();
        } else if (ADSettings.QuizPostSubmissionDict.TS.equalsIgnoreCase(view) || isOn(entries, ADSettings.ONLY_TOTAL_SCORE)) {
            return QuizSubmission.Total_Score.getType();
        }
        // An each-attempt value or an unknown gate value reaches the level checks without gating.
        // If no level matches, nothing is shown.
        return QuizSubmission.DONT_SHOW_SCORE.getType();
    }

    public static boolean issShowResumeLater(Quiz quiz) {
        return isOn(entries(quiz), ADSettings.SAVE_AND_RESUME);
    }

    public static boolean shuffleAnswer(Quiz quiz) {
        return isOn(entries(quiz), ADSettings.SHUFFLE_ANSWERS);
    }

    public static boolean isShowHint(SettingsMap settings) {
        return isOn(entries(settings), ADSettings.SHOW_HINTS);
    }

    public static boolean showTimer(Quiz quiz) {
        // A missing, zero or unreadable limit means no timer.
        return getTimeLimit(entries(quiz)) > 0;
    }

    /** Time limit in minutes, 0 = none. */
    public static int getTimeLimit(Map<String, String> entries) {
        return getInt(entries, ADSettings.TIME_LIMIT);
    }

    /** Attempts allowed, 0 = unlimited. */
    public static int getTotalAttempts(Map<String, String> entries) {
        return getInt(entries, ADSettings.ATTEMPTS_ALLOWED);
    }

    public static String getFinalScoreBasedOn(Map<String, String> entries) {
        // Values are matched exactly, case included, unlike getViewSubmissionAfter, which ignores
        // case. A missing or unknown value gives an empty label.
        String value = get(entries, ADSettings.MULTI_ATTEMPT_SCORING);
        if (ADSettings.GradingType.BEST_ATTEMPT.equals(value)) {
            return ADSettings.GradingType.BEST_ATTEMPT_Display;
        } else if (ADSettings.GradingType.AVERAGE_OF_ATTEMPTS.equals(value)) {
            return ADSettings.GradingType.AVERAGE_OF_ATTEMPTS_Display;
        } else if (ADSettings.GradingType.FIRST_ATTEMPT.equals(value)) {
            return ADSettings.GradingType.FIRST_ATTEMPT_Display;
        } else if (ADSettings.GradingType.LAST_ATTEMPT.equals(value)) {
            return ADSettings.GradingType.LAST_ATTEMPT_Display;
        }
        return "";
    }

    public static String getViewSubmissionAfter(Map<String, String> entries) {
        // A missing or unknown value gives an empty label.
        String value = get(entries, ADSettings.SHOW_SUBMISSION);
        if (ADSettings.QuizShowSubmissionViewDict.Each_Attempt.equalsIgnoreCase(value)) {
            return ADSettings.QuizShowSubmissionViewDict.Each_Attempt_Display;
        } else if (ADSettings.QuizShowSubmissionViewDict.Final_Attempt.equalsIgnoreCase(value)) {
            return ADSettings.QuizShowSubmissionViewDict.Final_Attempt_Display;
        } else if (ADSettings.QuizShowSubmissionViewDict.End_Date.equalsIgnoreCase(value)) {
            return ADSettings.QuizShowSubmissionViewDict.End_Date_Display;
        }
        return "";
    }

    /** Students may reset a submitted attempt when resubmission is allowed and the end date has not passed. */
    public static boolean isResetEnabled(SettingsMap settings, String endDate) {
        // With the resubmit flag on and no end date, reset stays available.
        return isOn(entries(settings), ADSettings.ALLOW_STUDENTS_TO_RESUBMIT) && !isEndDatePassed(endDate);
    }
}
