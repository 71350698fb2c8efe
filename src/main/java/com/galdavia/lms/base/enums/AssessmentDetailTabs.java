/*
 * Names the two assessment detail tabs, each carrying its tab title as a string.
 */
package com.galdavia.lms.base.enums;

public enum AssessmentDetailTabs {
    Instructions("Instructions"),
    Attempts("Attempts");

    final String id;

    AssessmentDetailTabs(String type) {
        id = type;
    }

    public String getType() {
        return id;
    }
}
