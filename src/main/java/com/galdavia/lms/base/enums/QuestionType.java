/*
 * Gives each question type an integer code from getType; the codes run 0 to 14 and equal ordinal()
 * only while the declaration order stays unchanged.
 */
package com.galdavia.lms.base.enums;

public enum QuestionType {
    MULTIPLE_CHOICE(0), MULTIPLE_ANSWER(1), TRUE_FALSE(2), ORDER(3), BLANKS(4),
    MATCH(5), SHORT_ANSWER(6), LONG_ANSWER(7), NUMERICAL(8), FILE_RESPONSE(9),
    AUDIO_RECORDING(10), MULTI_PART_QUESTION(11), SURVEY_QUESTION(12),
    RESOURCE_OPTION(13), SUBMIT(14);

    final int id;

    QuestionType(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }

}
