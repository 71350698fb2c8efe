/*
 * Codes multiple selection as 0 and single selection as 1.
 */
package com.galdavia.lms.base.enums;

public enum MultipleChoiceType {
    MULTIPLE_SELECTION(0),
    SINGLE_SELECTION(1);

    final int id;

    MultipleChoiceType(int type) {
        id = type;
    }

    public int getType() {
        return id;
    }
}
