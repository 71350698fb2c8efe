/*
 * Grades a question offline from its options and reports the outcome as an
 * OMBookCheckAnswerResponse. evaluateAnswer is the only public entry point. It picks a private
 * evaluator by question.type, collects the correct answer texts for display, and then builds the
 * response. The evaluators read fields on each Option: student_answer holds what the student gave,
 * while answer and text hold the key in a form that differs by type. Each call notifies the
 * listener once and also returns the result.
 */
package com.galdavia.lms.offline.manager

import android.text.TextUtils
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.QuestionType
import com.galdavia.lms.db.Option
import com.galdavia.lms.db.Question
import com.galdavia.lms.db.Question.AnswerIntType
import com.galdavia.lms.offline.listener.QuestionEvaluationListener
import com.galdavia.network.model.response.OMBookCheckAnswerResponse
import com.galdavia.uimodule.util.UIUtils

class OfflineQuestionEvaluationManager(val activity: BaseActivity, val question: Question, val listener: QuestionEvaluationListener) {

    /**
     * Each option is one blank: text is the expected word, and matching ignores case. Every blank
     * must match, so one empty or wrong blank fails the question. An empty option list passes
     * because 0 equals 0.
     */
    private fun evaluateBlankQuestion(options: List<Option>): Boolean {
        var correctAnswers = 0
        options.indices.forEach {
            val option = options[it]
            if (!TextUtils.isEmpty(option.student_answer)) {
                if (option.text.toString().equals(option.student_answer, ignoreCase = true)) {
                    correctAnswers++
                }
            }
        }

        return correctAnswers == options.size
    }

    /**
     * A pair matches only when student_answer is exactly the option's oid as a string. As with
     * blanks, every option must match.
     */
    private fun evaluateMatchTheFowlQuestion(options: List<Option>): Boolean {
        var correctAnswers = 0
        options.indices.forEach {
            val option = options[it]
            if (!TextUtils.isEmpty(option.student_answer)) {
                if (option.oid.toString() == option.student_answer) {
                    correctAnswers++
                }
            }
        }

        return correctAnswers == options.size
    }

    /**
     * answer marks a correct option with "true", and student_answer is "true" when the option was
     * selected. Example: with A and B correct, selecting A and C gives 2 correct, 2 selected and 1
     * selected correct, so the last check fails. Selecting A and B gives 2, 2 and 2, so it passes.
     */
    private fun evaluateMultipleQuestion(options: List<Option>): Boolean {
        var totalCorrectAnswers = 0
        var totalSelectedAnswers = 0
        var totalSelectedCurrectAnswers = 0

        options.indices.forEach {
            val option = options[it]
            if (option.answer.equals("true", ignoreCase = true)) {
                totalCorrectAnswers++
            }

            if (!TextUtils.isEmpty(option.student_answer) && "true".equals(option.student_answer, ignoreCase = true)) {
                if (option.student_answer.equals(option.answer, ignoreCase = true)) {
                    totalSelectedCurrectAnswers++
                }

                if ("true".equals(option.student_answer, ignoreCase = true)) {
                    totalSelectedAnswers++
                }
            }
        }

        // More options selected than there are correct options is considered wrong
        if (totalSelectedAnswers > totalCorrectAnswers) {
            return false
        }

        // Correct only when every correct option was selected
        return totalCorrectAnswers == totalSelectedCurrectAnswers
    }

    /**
     * For each option, text is the expected number, answer is the allowed tolerance and
     * student_answer is the given number, all parsed as integers, so non-numeric text throws
     * NumberFormatException. The first option within tolerance makes the question correct.
     * Example: text 50 with tolerance 5 passes 53, since 50 <= 53 <= 55, and fails 44, since 45 >
     * 44.
     */
    private fun evaluateNumbringQuestion(options: List<Option>): Boolean {
        options.indices.forEach {
            val option = options[it]

            // Options with any of the three fields empty are skipped rather than failing the
            // question.
            if (!TextUtils.isEmpty(option.student_answer) && !TextUtils.isEmpty(option.answer) && !TextUtils.isEmpty(option.text)) {

                val seletedStudentAnswer = Integer.parseInt(option.student_answer)
                val correctStudentAnswer = Integer.parseInt(option.answer)
                val questionAnswer = Integer.parseInt(option.text)

                // if value fits in between or Question answer suppose to be in min side that selected student answer then,
                // question answer + corect answer should be >= student selected answer.
                // if value fits in between or Question answer suppose to be in max side that selected student answer then,
                // question answer - corect answer should be <= student selected answer.
                if (questionAnswer <= seletedStudentAnswer && questionAnswer + correctStudentAnswer >= seletedStudentAnswer || questionAnswer >= seletedStudentAnswer && questionAnswer - correctStudentAnswer <= seletedStudentAnswer) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks that option.index never decreases in the order the options are given. Because the
     * check starts from 0, a negative first index fails. Example: indexes 0, 2, 2, 3 pass, while
     * 1, 0 fails at the second option. An empty list passes.
     */
    private fun evaluateOrderingQuestion(options: List<Option>): Boolean {
        var availableIndex = 0
        options.indices.forEach {
            val option = options[it]
            if (availableIndex > option.index) {
                return false
            }
            availableIndex = option.index
        }

        return true
    }

    /**
     * Correct as soon as any answered option's student_answer equals its answer, ignoring case,
     * whether that value is "true" or "false".
     */
    private fun evaluateTrueFalseQuestion(options: List<Option>): Boolean {
        options.indices.forEach {
            val option = options[it]
            if (!TextUtils.isEmpty(option.student_answer) && option.student_answer.equals(option.answer, ignoreCase = true)) {
                return true
            }
        }

        return false
    }

    fun evaluateAnswer(options: List<Option>): Boolean {
        // Filled per type with the texts reported as the correct answer. It does not affect the
        // result.
        val answer = ArrayList<String>()
        val result = if (question.type == QuestionType.MULTIPLE_ANSWER.type || question.type == QuestionType.MULTIPLE_CHOICE.type) {
            options.indices.forEach {
                val option = options[it]
                if (option.answer.equals("true", true)) {
                    answer.add(option.text)
                }
            }
            evaluateMultipleQuestion(options)
        } else if (question.type == QuestionType.TRUE_FALSE.type) {
            options.indices.forEach {
                val option = options[it]
                if (option.answer.equals("true", true)) {
                    answer.add(option.text)
                }
            }
            evaluateTrueFalseQuestion(options)
        } else if (question.type == QuestionType.NUMERICAL.type) {
            options.indices.forEach {
                val option = options[it]
                answer.add(option.text)
            }
            evaluateNumbringQuestion(options)
        } else if (question.type == QuestionType.BLANKS.type) {
            options.indices.forEach {
                val option = options[it]
                answer.add(option.text)
            }
            evaluateBlankQuestion(options)
        } else if (question.type == QuestionType.ORDER.type) {
            // Sorting by index makes the reported answer list the texts in the expected order,
            // while the evaluator still gets the options as given.
            val sortedOption = options.sortedBy { it.index }
            sortedOption.indices.forEach {
                val option = sortedOption[it]
                answer.add(option.text)
            }
            evaluateOrderingQuestion(options)
        } else if (question.type == QuestionType.MATCH.type) {
            options.indices.forEach {
                val option = options[it]
                // For matching, the expected pairing is read from answer, not text.
                answer.add(option.answer)
            }
            evaluateMatchTheFowlQuestion(options)
        } else {
            // Unknown types are graded incorrect and get an empty answer list.
            false
        }

        val response = OMBookCheckAnswerResponse()
        response.status = 1
        response.type = question.type
        response.answer = answer
        // Score fields are set only for a correct answer. An incorrect response leaves them unset
        // here.
        if (result) {
            response.is_evaluated = AnswerIntType.CORRECT.type
            response.answer_type = UIUtils.capitalize(AnswerIntType.CORRECT.name)
            response.score = question.marks
            response.max_score = question.maxscore
        } else {
            response.is_evaluated = AnswerIntType.INCORRECT.type
            response.answer_type = UIUtils.capitalize(AnswerIntType.INCORRECT.name)
        }

        // The listener receives the response before the caller gets the same result.
        listener.onEvaluate(response)
        return result
    }
}
