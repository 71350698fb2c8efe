/*
 * Each code from getType equals the constant's ordinal minus one, so DUE is -1 and SUBMIT is 4.
 */
package com.galdavia.lms.base.enums;

public enum QuizRecordType {

    DUE(-1), STARTED(0), SUBMITTED(1), EVALUATED(2), MISSED(3), SUBMIT(4);

    final int id;


    QuizRecordType(int id) {
        this.id = id;
    }

    public int getType() {
        return id;
    }

}
